/*
 * Activity that supplies an AppViewModel and returns ObsGlideDebugFragment(4) as its page task; it
 * has no start helper.
 */
package com.solrodor.kmzs.business.set.msg.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import unnamed.AppViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ObsGlideDebugFragment

class MsgDetailActivity : BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel? {
        // Activity-scoped, so a recreated activity gets the existing AppViewModel back.
        return ViewModelProvider(this@MsgDetailActivity)[AppViewModel::class.java]
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return ObsGlideDebugFragment(4)
    }
}
