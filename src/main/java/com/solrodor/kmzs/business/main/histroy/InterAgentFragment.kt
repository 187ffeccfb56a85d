package com.solrodor.kmzs.business.main.histroy

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseBindingFragment
import unnamed.InterAgentView

/**
 * Thin host fragment. Its view logic lives in InterAgentView, and it has no ViewModel.
 */
class InterAgentFragment : BaseFragment() {
    override fun createContent(): BaseBindingFragment {
        return InterAgentView()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }

}
