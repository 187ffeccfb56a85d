/*
 * Keeps the app's OAID under the key setAppOaId in the sub_sp file, and reading gives an empty
 * string until one has been saved.
 */
package com.base.subscribe.sp

import unnamed.SubSharePrefsFactory

class SubSharePrefs : BaseSharePrefs() {

    override val sPName: String
        get() = "sub_sp"

    val oAId: String
        get() = getString("setAppOaId", "")

    /**
     * A null oaid is ignored, so the value already saved is kept.
     */
    fun saveOAId(oaid: String?) {
        oaid?.let {
            putString("setAppOaId", it)
        }
    }

    companion object {
        private val prefsFactory by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = SubSharePrefsFactory,
        )
    }
}
