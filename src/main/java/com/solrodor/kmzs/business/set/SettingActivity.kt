package com.solrodor.kmzs.business.set

import androidx.lifecycle.ViewModel

import unnamed.AccountPageLifecycleObserver
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2

class SettingActivity : BaseViewBindingActivity() {
    /**
     * This page works without a ViewModel, so the base class gets null.
     */
    override fun createViewModel(): ViewModel? {
        return null
    }

    override fun createPage(): BaseViewBindingActivity2 {
        return AccountPageLifecycleObserver()
    }

    companion object
}
