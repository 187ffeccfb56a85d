/*
 * Screen that gives its base activity an AboutFragment as its task and no view model; defaultMode
 * is a constant zero.
 */
package com.solrodor.kmzs.business.about

import androidx.lifecycle.ViewModel
import unnamed.AboutFragment
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2

class AboutUsActivity : BaseViewBindingActivity() {

    companion object {
        const val defaultMode = 0
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return AboutFragment()
    }

    override fun getViewModel(): ViewModel? {
        return null
    }
}
