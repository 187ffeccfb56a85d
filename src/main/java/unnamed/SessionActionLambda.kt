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

        /**
         * kind 0 opens the popup menu; any other kind goes to handleSessionAction with adapter,
         * session id and group index.
         */
        override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
                when (kind) {
                        0 -> {
                                val view = p1 as View
                                val sessionId = p2 as String
                                val roundId = (p3 as Number).toInt()
                                host.showPopupMenu(view, sessionId, roundId, -1)
                        }
                        else -> {
                                handleSessionAction(p1 as ModelHistoryAdapter, p2 as String, (p3 as Number).toInt())
                        }
                }
        }

        /**
         * kind 1 toggles expand or collapse; any other kind reloads the session's rounds.
         */
        fun handleSessionAction(adapter: ModelHistoryAdapter, sessionId: String, groupIndex: Int) {
                when (kind) {
                        1 -> {
                                val flatIdx = host.indexOfSession(groupIndex, sessionId)
                                // Collapsing happens at once; expanding loads the page in a
                                // coroutine bound to the activity's lifecycle.
                                if ((adapter.getItems()[flatIdx] as HistoryUiSession).isExpanded()) {
                                        host.getLoadingSessionIds().remove(sessionId)
                                        (adapter.getItems()[flatIdx] as HistoryUiSession).setExpanded(false)
                                        val oldRounds = adapter.getRows()
                                        // Rows may be shorter than the flat index; a negative
                                        // child position means no children are on screen to
                                        // remove.
                                        if (flatIdx < oldRounds.size) {
                                                val firstChPos = adapter.getGroupPosition(flatIdx, 0)
                                                if (firstChPos >= 0) {
                                                        // Read the child count before zeroing it so the
                                                        // removed range matches the screen: 4 children at
                                                        // position 7 removes 7 to 10.
                                                        val oldCh = (oldRounds[flatIdx] as RowItem).getChildCount()
                                                        (oldRounds[flatIdx] as RowItem).setChildCount(0)
                                                        adapter.notifyItemRangeRemoved(firstChPos, oldCh)
                                                }
                                        }
                                        // Groups are rebuilt before the header position is looked
                                        // up, so the position is current.
                                        adapter.refreshGroups()
                                        val headerChanged = adapter.getHeaderPosition(flatIdx)
                                        if (headerChanged >= 0) {
                                                adapter.notifyItemChanged(headerChanged)
                                        }
                                } else {
                                        val activity = host.getActivity()
                                        CoroutineLauncherKt.`launch$default`(
                                                activity.lifecycleScope,
                                                null,
                                                null,
                                                LoadPageCoroutine(sessionId, host, flatIdx, adapter, null),
                                                3
                                        )
                                }
                        }
                        else -> {
                                // Unknown session: nothing to reload.
                                val session = host.findSession(groupIndex, sessionId) ?: return
                                // Loading is marked on the session and in the status map, and the
                                // row refreshed, before the sync starts, so it shows at once.
                                session.setRoundsLoadState(LoadState4.LOADING)
                                host.getSessionStatusMap()[sessionId] = LoadState4.LOADING
                                host.getAdapter().refreshItem(host.indexOfSession(groupIndex, sessionId))
                                val activity = host.getActivity()
                                CoroutineLauncherKt.`launch$default`(
                                        activity.lifecycleScope,
                                        null,
                                        null,
                                        TaskSyncCoroutine(sessionId, host, null),
                                        3
                                )
                        }
                }
        }
}
