/*
 * Wraps the default MMKV instance in static calls. Each call fetches defaultMMKV() again, and when
 * that is null, writes do nothing and reads return 0, 0L, false or "".
 */
package storage

import com.tencent.mmkv.MMKV

object MmkvStore {
    @JvmStatic
    fun containsKey(key: String): Boolean {
        return MMKV.defaultMMKV()?.containsKey(key) ?: false
    }

    @JvmStatic
    fun getInt(key: String): Int =
        MMKV.defaultMMKV()?.decodeInt(key) ?: 0

    @JvmStatic
    fun putInt(key: String, value: Int) {
        MMKV.defaultMMKV()?.encode(key, value)
    }

    @JvmStatic
    fun getString(key: String): String =
        MMKV.defaultMMKV()?.decodeString(key) ?: ""

    @JvmStatic
    fun putString(key: String, value: String) {
        MMKV.defaultMMKV()?.encode(key, value)
    }

    @JvmStatic
    fun remove(key: String): Boolean {
        // Returns true whether or not the key existed or MMKV was available.
        MMKV.defaultMMKV()?.remove(key)
        return true
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        MMKV.defaultMMKV()?.encode(key, value)
    }

    @JvmStatic
    fun getLong(key: String): Long =
        MMKV.defaultMMKV()?.decodeLong(key) ?: 0L

    @JvmStatic
    fun getIntOr(key: String, default: Int): Int =
        MMKV.defaultMMKV()?.decodeInt(key, default) ?: 0

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        MMKV.defaultMMKV()?.encode(key, value)
    }
}
