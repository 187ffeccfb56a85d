package com.solrodor.kmzs.business.main.histroy

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseBindingFragment

/**
 * Thin host fragment. Its view logic lives in unnamed.InterAgentFragment, and it has no ViewModel.
 */
class InterAgentFragment : BaseFragment() {
    override fun createContent(): BaseBindingFragment {
        return unnamed.InterAgentFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }

}
