/*
 * Activity with no ViewModel whose page task is a new BrowseModelPage; it has no start helper, so
 * callers build the Intent themselves.
 */
package com.solrodor.kmzs.business.set.browse

import androidx.lifecycle.ViewModel

import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.BrowseModelPage

class BrowseModelActivity : BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return BrowseModelPage()
    }
}
