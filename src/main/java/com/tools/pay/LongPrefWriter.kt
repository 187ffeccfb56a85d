/*
 * Saves a long preference by key; apply() writes to disk asynchronously.
 */
package com.tools.pay

class LongPrefWriter(private val store: PayPreferences) : (String, Long) -> Unit {
    override fun invoke(key: String, value: Long) {
        store.sharedPreferences.edit().putLong(key, value).apply()
    }
}
