/*
 * Saves a boolean preference by key; apply() writes to disk asynchronously.
 */
package com.tools.pay

class BooleanPrefWriter(private val store: PayPreferences) : (String, Boolean) -> Unit {
    override fun invoke(key: String, value: Boolean) {
        store.sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
