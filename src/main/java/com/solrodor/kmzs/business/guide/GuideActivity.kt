/*
 * Opens the guide screen, whose content comes from a GuideActivity2 task; pageConfig is a single
 * shared ClawTaskLauncher built with 0x17 and 0.
 */
package com.solrodor.kmzs.business.guide

import androidx.lifecycle.ViewModel

import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ClawTaskLauncher
import unnamed.GuideActivity2

class GuideActivity : BaseViewBindingActivity() {

    companion object {
        val pageConfig: ClawTaskLauncher = ClawTaskLauncher(0x17, 0)
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return GuideActivity2()
    }

    override fun getViewModel(): ViewModel? {
        return null
    }
}
