package com.solrodor.kmzs.business.home.tools

import androidx.lifecycle.ViewModel
import unnamed.BaseActivityBinder
import unnamed.BaseViewBindingActivity
import unnamed.ViewBindingPage

class RecToolsListActivity : BaseViewBindingActivity() {
    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    /**
     * A new ViewBindingPage is built on every call. Nothing here keeps a reference to it.
     */
    override fun getTask(): BaseActivityBinder {
        return ViewBindingPage(2, 0)
    }
}
