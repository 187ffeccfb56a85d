package com.solrodor.kmzs.business.mine.account

import androidx.lifecycle.ViewModel

import unnamed.BaseBindingFragment2
import unnamed.HostActivity
import unnamed.Navigation2
import unnamed.ObsGlideDebugFragment

/**
 * The screen content comes entirely from ObsGlideDebugFragment, and no view model is created.
 */
class UserAccountActivity : HostActivity() {
    override fun createBinding(): BaseBindingFragment2 = ObsGlideDebugFragment()
    override fun createViewModel(): ViewModel? {
        return null
    }
    companion object {
        val launchParams = Navigation2(17, 0)
    }
}
