/*
 * Refreshes channel binding from the current agent snapshot, waits on the request's state, then
 * shows the channel sheet unless the host is dismissing.
 */
package unnamed

internal suspend fun syncSuspendLambda(host: ClawSettingsActivity2, request: Platform) {
    try {
        // Resolve the view model before binding the channel.
        host.viewModel
        val binding = ChannelBindManager
        binding.onAgentSnapshot(ClawAgentManager.snapshot.value)
        CoroutineLauncher.await(binding.stateHolderFor(request), ChannelBindLambdas(2, null))
        if (!host.dismissing) {
            host.showChannelSheet(request)
        }
    } finally {
        // Loading is cleared even when waiting fails or is cancelled.
        host.loading = false
    }
}
