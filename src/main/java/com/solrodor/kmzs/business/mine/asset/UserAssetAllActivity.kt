/*
 * Host activity that shows a UserAssetActivity as its content fragment, creates no view model, and
 * takes the AssetPageHost role with a default tab of zero.
 */
package com.solrodor.kmzs.business.mine.asset

import androidx.lifecycle.ViewModel

import unnamed.AssetPageHost
import unnamed.BaseBindingFragment2
import unnamed.HostActivity
import unnamed.UserAssetActivity

class UserAssetAllActivity : HostActivity(), AssetPageHost {
    companion object {
        const val defaultTab = 0
    }

    override fun createFragment(): BaseBindingFragment2 {
        return UserAssetActivity()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
