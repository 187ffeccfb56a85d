/*
 * Builds the agent session fragment: createContent supplies AgentSessionFragment2, and
 * createViewModel gets the AgentViewModel scoped to this fragment.
 */
package com.solrodor.kmzs.business.agent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.AgentSessionFragment2
import unnamed.AgentViewModel
import unnamed.BaseFragmentBinder
import unnamed.ChatAgentEntity

class AgentSessionFragment : BaseFragment() {

    companion object {
        const val defaultFlag = 0
    }

    @JvmField
    var gatherDetail: AgentGatherDetail? = null
    @JvmField
    var sessionState: ChatAgentEntity? = null

    override fun createContent(): BaseFragmentBinder {
        return AgentSessionFragment2()
    }

    /**
     * gatherDetail and sessionState are copied into the view model only when this is called, so
     * they must be set beforehand to take effect.
     */
    override fun createViewModel(): ViewModel? {
        val viewModel = ViewModelProvider(this)[AgentViewModel::class.java]
        viewModel.agentDetail = gatherDetail
        viewModel.session = sessionState
        return viewModel
    }
}
