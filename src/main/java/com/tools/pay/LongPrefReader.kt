/*
 * Reads a long preference by key, falling back to 0 when no default is given.
 */
package com.tools.pay

class LongPrefReader(private val store: PayPreferences, private val defaultValue: Long?) :
    (String) -> Long {
    override fun invoke(key: String): Long {
        return store.sharedPreferences.getLong(key, defaultValue ?: 0L)
    }
}
