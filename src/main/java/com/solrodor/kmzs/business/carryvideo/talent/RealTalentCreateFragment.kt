package com.solrodor.kmzs.business.carryvideo.talent

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.TalentRealNameFragment

/** Page 2 of the talent create pager: creates a talent from a real photo (TalentRealNameFragment). */
class RealTalentCreateFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder {
        return TalentRealNameFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
