/*
 * Fragment that gives the base fragment an AgentGatherFragment as content and creates no view
 * model; defaultMode is a constant zero.
 */
package com.solrodor.kmzs.business.agent

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.AgentGatherFragment
import unnamed.BaseFragmentBinder

class AgentGatherFrag : BaseFragment() {

    companion object {
        const val defaultMode = 0
    }

    override fun createContent(): BaseFragmentBinder {
        return AgentGatherFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
