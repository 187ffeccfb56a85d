package unnamed

private suspend fun ClawAutomationCreateSheet.collectFlow() {
    // Suspends until the flow completes or the coroutine is cancelled. Statuses are handled one at
    // a time, in order.
    viewModel.value.agentStatus.collect { status ->
        onAgentStatusChanged(status)
    }
}
