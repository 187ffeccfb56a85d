/*
 * Reads a boolean preference by key, using false when no default is given.
 */
package com.tools.pay

class BooleanPrefReader(private val store: PayPreferences, private val defaultValue: Boolean?) :
    (String) -> Boolean {
    override fun invoke(key: String) =
        store.sharedPreferences.getBoolean(key, defaultValue ?: false)
}
