/*
 * Screen that gives its base activity an IntegralPanel as its task and no view model; defaultMode
 * is a constant zero.
 */
package com.solrodor.kmzs.business.agent

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.IntegralPanel

class AgentGatherActivity : BaseViewBindingActivity() {

    companion object {
        const val defaultMode = 0
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return IntegralPanel()
    }

    override fun getViewModel(): ViewModel? {
        return null
    }
}
