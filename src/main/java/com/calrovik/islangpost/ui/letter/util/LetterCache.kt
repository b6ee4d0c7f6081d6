/*
 * Keeps up to 32 letters in memory by id in an access-ordered map; get and put both count as
 * access, and inserting a 33rd entry evicts the least recently used one.
 */
package com.calrovik.islangpost.ui.letter.util

import com.calrovik.islangpost.data.bean.Letter

/**
 * Letter 的内存缓存，超出容量时移除最久未访问的 Letter
 */
object LetterCache {

    private val capacity = 32

    private class LetterLruMap
        : LinkedHashMap<Long, Letter>(capacity, 0.75f, true) {

        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Letter>): Boolean =
            size > capacity
    }

    private val cache = LetterLruMap()

    fun get(key: Long): Letter? = cache[key]

    fun put(key: Long, value: Letter) {
        cache.put(key, value)
    }
}
