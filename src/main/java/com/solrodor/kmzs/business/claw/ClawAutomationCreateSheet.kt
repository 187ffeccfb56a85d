package com.solrodor.kmzs.business.claw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import unnamed.AgentStatus
import unnamed.AutomationListViewModel
import unnamed.BottomSheetDialogController
import unnamed.ClawAutomationCreateSheet2
import unnamed.StateFlowCollector3

/** The bottom sheet that creates or edits an automation; [ClawAutomationCreateSheet2] runs it. */
class ClawAutomationCreateSheet : BaseBottomSheetFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun createController(): BottomSheetDialogController = ClawAutomationCreateSheet2()

    /** The automation list's view model, scoped to the activity so the sheet reads the seed the list set. */
    override fun createViewModel(): ViewModel = ViewModelProvider(requireActivity()).get(AutomationListViewModel::class.java)

    /** The create panel follows the agent status: loading while submitting, the submit button refreshed. */
    suspend fun onAgentStatusChanged(status: AgentStatus) {
        val panel = (fragmentView as? ClawAutomationCreateSheet2)?.controller ?: return
        StateFlowCollector3(panel, 0).emit(status)
    }
}
