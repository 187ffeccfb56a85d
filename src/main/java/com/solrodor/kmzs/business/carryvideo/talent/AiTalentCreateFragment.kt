package com.solrodor.kmzs.business.carryvideo.talent

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.TalentAiFragment

/** Page 1 of the talent create pager: creates an AI-generated talent (TalentAiFragment). */
class AiTalentCreateFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder {
        return TalentAiFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
