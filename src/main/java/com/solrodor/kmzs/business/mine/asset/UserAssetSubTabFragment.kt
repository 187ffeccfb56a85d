/*
 * Base fragment whose content is a new UserAssetSubTabFragment2 on each createContent call; it
 * creates no view model of its own.
 */
package com.solrodor.kmzs.business.mine.asset

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseBindingFragment
import unnamed.UserAssetSubTabFragment2

class UserAssetSubTabFragment : BaseFragment() {
    override fun createContent(): BaseBindingFragment {
        return UserAssetSubTabFragment2()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
