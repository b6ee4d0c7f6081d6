/*
 * Builds a ContentValues from key/value pairs, choosing the typed put overload from each value's
 * runtime class.
 */
package app.contentvalues

import android.content.ContentValues

/**
 * 将[pairs]放入[ContentValues]
 * @return 新建的[ContentValues]
 */
fun toContentValues(vararg pairs: Pair<String, Any?>): ContentValues = ContentValues(pairs.size).apply {
    for ((key, value) in pairs) {
        // A null value goes to putNull; any other type, such as Char or a List, throws, so no
        // ContentValues is returned.
        when (value) {
            null -> putNull(key)
            is String -> put(key, value)
            is Byte -> put(key, value)
            is Short -> put(key, value)
            is Int -> put(key, value)
            is Long -> put(key, value)
            is Float -> put(key, value)
            is Double -> put(key, value)
            is Boolean -> put(key, value)
            is ByteArray -> put(key, value)
            else ->
                throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
        }
    }
}
