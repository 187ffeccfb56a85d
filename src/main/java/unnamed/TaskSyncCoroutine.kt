package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository

import kotlinx.coroutines.CoroutineScope

class TaskSyncCoroutine(
	val key: String,
	val fragment: HistoryFragment,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val loaded = SyncDialogRepository.ensureSessionSynced(key)
		val items = if (loaded) SessionListLoader.load(key).toMutableList() else null
		// The view may be gone after the fetch, so nothing is touched then.
		if (fragment.binding == null) {
			return
		}
		// The state is recorded even when no list entry matches.
		fragment.loadStates[key] = if (loaded) LoadState4.SUCCESS else LoadState4.FAILED
		val entry = fragment.findItem(-1, key) ?: return
		if (loaded && items != null) {
			entry.items = items
			entry.loadState = LoadState4.SUCCESS
		} else {
			entry.loadState = LoadState4.FAILED
		}
		fragment.adapter().refresh()
	}
}
