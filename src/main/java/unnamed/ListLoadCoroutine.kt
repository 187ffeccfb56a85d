/*
 * Loads records starting from 0L, merges them into the view model's sessions, saves them as
 * history and posts a ChatListRefresh. If the newest loaded record already heads the list, the
 * scope is cancelled before the merge.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ListLoadCoroutine(

    private val viewModel: VideoSessionManager

) : suspend (CoroutineScope) -> Unit {



    override suspend operator fun invoke(scope: CoroutineScope) {

        val records = viewModel.load(0L)

        // 云端最新记录与当前列表首条相同时，取消当前作用域

        if (records.isNotEmpty() && viewModel.sessions.isNotEmpty() && viewModel.sessions.first() == records.first()) {

            CoroutineScopes.cancelScope(scope)

        }

        // 无论 records 是否为空，都要调用 mergeSessions

        viewModel.mergeSessions(records)

        VideoGenPrefs.getInstance().saveHistory(records)

        viewModel.sessionsLiveData.value = ChatListRefresh()

    }

}
