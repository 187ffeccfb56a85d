/*
 * Hosts the second guide indicator page through an IndicatorTwoFragment binder and provides no
 * view model.
 */
package com.solrodor.kmzs.business.guide.frag

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.IndicatorTwoFragment

class IndicatorTwoFrag : BaseFragment() {
    override fun createContent(): BaseFragmentBinder {
        return IndicatorTwoFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
