/*
 * Passes each syncState value from the sheet's AutomationListViewModel to onAgentStatusChanged.
 */
package unnamed

import com.solrodor.kmzs.business.claw.ClawAutomationCreateSheet

private suspend fun ClawAutomationCreateSheet.collectFlow() {
    (viewModel as AutomationListViewModel).syncState.collect { status ->
        onAgentStatusChanged(status)
    }
}
