/*
 * Hosts the third guide page with a GuideThreeFragmentDelegate, and gives that delegate a fresh
 * EvaluateAdapter before returning it to the base class.
 */
package com.solrodor.kmzs.business.guide.frag

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.EvaluateAdapter
import unnamed.GuideThreeFragmentDelegate

class IndicatorThreeFrag : BaseFragment() {
    override fun createContent(): BaseFragmentBinder {
        return GuideThreeFragmentDelegate().also {
            it.adapter = EvaluateAdapter()
        }
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
