/*
 * Copies the agent manager's shortcuts and selected agent into the view model. When the manager is
 * ready but has no shortcuts, it refreshes them for the last known agent.
 */
package unnamed

import kotlinx.coroutines.flow.combine

suspend fun shortcutSync(owner: ClawChatViewModel) {
    combine(ClawAgentManager.snapshot, ClawAgentManager.pending) { snapshot, pending ->
        ShortcutSyncState(pendingShortcuts = snapshot.pendingShortcuts, selectedAgentId = snapshot.selectedAgent?.id, isReady = pending.isReady)
    }.collect { (shortcuts, selectedAgentId, isReady) ->
        owner._shortcuts.value = shortcuts
        // A null selected agent keeps the earlier id, so the refresh still targets the last agent
        // that was seen.
        selectedAgentId?.let { owner._availableShortcutAgentId.value = it }
        if (isReady) {
            if (shortcuts.isEmpty()) {
                val _agentId = owner._availableShortcutAgentId.value
                if (_agentId != null) ParcelUtils.refreshShortcuts(owner, _agentId)
            }
        }
    }
}
