/*
 * Resets the poll counter and runs the query loop to its end. If the coroutine was not cancelled
 * in the meantime, it handles that end as a timeout and posts an EventMsg with code 35 carrying
 * the chat content.
 */
package unnamed

import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.greenrobot.eventbus.EventBus

class LaunchLoopContinuation(
    private val querying: QueryLooper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(ch: CoroutineScope) {
        querying.pollCount = 0
        querying.loopQuery()
        // 轮询结束后协程仍处于活动状态时，按超时处理并发出事件
        if (!ch.isActive) return
        QueryLooper.handleTimeout(querying)
        EventBus.getDefault().post(EventMsg(35, querying.chatContent))
    }
}
