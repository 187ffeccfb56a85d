/*
 * A single three-argument callback whose behaviour is fixed by kind. Kind 0 opens the item menu
 * for a row, kind 1 expands or collapses a session group, and any other kind reloads a session's
 * rounds. invoke casts the untyped arguments: for kind 0 they are a view, a session id and a round
 * number, and otherwise an adapter, a session id and a group index. Arguments of other types throw
 * ClassCastException. The host fragment does all the work, and loading runs in coroutines on its
 * lifecycleScope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope

/**
 * 历史会话的弹出菜单、展开/收起与重新加载操作，均委托给 host。
 */
class SessionActionLambda(
    private val host: HistoryFragment,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

        override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
                when (kind) {
                        0 -> {
                                val view = p1 as View
                                val sessionId = p2 as String
                                val roundId = (p3 as Number).toInt()
                                host.showItemMenu(view, sessionId, roundId, -1)
                        }
                        else -> {
                                handleSessionAction(p1 as ModelHistoryAdapter, p2 as String, (p3 as Number).toInt())
                        }
                }
        }

        fun handleSessionAction(adapter: ModelHistoryAdapter, sessionId: String, groupIndex: Int) {
                when (kind) {
                        1 -> {
                                val flatIdx = host.findSessionPosition(groupIndex, sessionId)
                                // A stale group index or session id gives a position outside the
                                // adapter's list, and the call ends without a change.
                                val session = adapter.items.getOrNull(flatIdx) ?: return
                                // Collapsing happens at once; expanding loads the page in a
                                // coroutine bound to the fragment's lifecycle.
                                if (session.isExpand) {
                                        host.loadingSessionIds.remove(sessionId)
                                        // The group's child rows leave the screen with it; the
                                        // counts are read before and after the flag changes.
                                        val start = adapter.getGroupStart(flatIdx)
                                        val oldRows = adapter.getGroupRowCount(flatIdx)
                                        session.isExpand = false
                                        val newRows = adapter.getGroupRowCount(flatIdx)
                                        // Example: a group showing 6 rows before collapsing and 1
                                        // after loses 5 rows starting at start + 1. Its header at
                                        // start is then redrawn.
                                        if (oldRows > newRows) {
                                                adapter.notifyItemRangeRemoved(start + newRows, oldRows - newRows)
                                        }
                                        adapter.notifyItemChanged(start)
                                } else {
                                        CoroutineLauncher.launch(host.fragment.lifecycleScope) {
                                                host.loadPage(sessionId, flatIdx, adapter)
                                        }
                                }
                        }
                        else -> {
                                val session = host.findSession(groupIndex, sessionId) ?: return
                                // LOADING is stored on both the session and the host's map, and
                                // the list is redrawn before the sync starts, so the row shows its
                                // loading state at once.
                                session.roundsLoadState = LoadState4.LOADING
                                host.sessionStatusMap[sessionId] = LoadState4.LOADING
                                host.adapter.notifyDataChanged()
                                CoroutineLauncher.launch(host.fragment.lifecycleScope) { TaskSyncCoroutine(sessionId, host).invoke(this) }
                        }
                }
        }
}
