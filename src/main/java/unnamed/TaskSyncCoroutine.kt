/*
 * Syncs one session identified by key, then loads its dialog cards only when the sync reported
 * success. Afterwards it records the outcome in the fragment's status map and on the matching
 * session entry, and refreshes the adapter.
 */
package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository

import kotlinx.coroutines.CoroutineScope

class TaskSyncCoroutine(
	val key: String,
	val fragment: HistoryFragment,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val loaded = SyncDialogRepository.ensureSessionSynced(key)
		val items = if (loaded) SessionListLoader.fetchDialogCards(UserDbManager.currentUid(), key).toMutableList() else null
		// Checked after both loads complete. While binding is null, neither the status nor the
		// entry is updated.
		if (fragment.binding == null) {
			return
		}
		fragment.sessionStatusMap[key] = if (loaded) LoadState4.SUCCESS else LoadState4.FAILED
		// If no entry matches, the status is kept but the list is not refreshed.
		val entry = fragment.findSession(-1, key) ?: return
		if (loaded && items != null) {
			entry.rounds = items
			entry.roundsLoadState = LoadState4.SUCCESS
		} else {
			entry.roundsLoadState = LoadState4.FAILED
		}
		fragment.adapter.notifyDataChanged()
	}
}
