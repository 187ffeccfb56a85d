/*
 * Tracks whether the app is in the foreground through lifecycle callbacks, keeping the state in an
 * AtomicBoolean and a StateFlow that FlowHolder exposes. On start it drains PendingChatQueue.
 * Chats with TIMEOUT image entries get those entries reset to PROCESSING and are posted as event
 * 30, and every queued chat is polled again with QueryLooper. On resume it posts a home
 * recommendation refresh when more than a minute has passed since HomeFragment2.lastSessionTime.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solrodor.kmzs.bean.NotifyHomeRecommentEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.abs

class AppLifecycleObserver : DefaultLifecycleObserver {
    companion object {
        val observerHelper = SlidesExportManager(0)
        val isForeground = AtomicBoolean(true)
        val foregroundFlow = MutableStateFlow(true)

        val foregroundState = FlowHolder(foregroundFlow)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val currentTime: Long = System.currentTimeMillis()
        // abs also fires for a lastSessionTime that lies in the future. For example, a 90,000 ms
        // gap exceeds the 60,000 ms limit and posts the event.
        if (abs(currentTime - HomeFragment2.lastSessionTime) > 1 * 60 * 1000) {
            val eventMsg = EventMsg(24, NotifyHomeRecommentEvent())
            EventBusHolder.getInstance().post(eventMsg)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        LogHelper.e("application", "onStart")
        isForeground.compareAndSet(false, true)
        foregroundFlow.value = true
        if (!PendingChatQueue.pendingChats.isEmpty()) {
            val old = PendingChatQueue.pendingChats.iterator()
            while (old.hasNext()) {
                val chat = old.next()
                // Each chat is removed as it is taken, so the queue is empty once the loop ends.
                old.remove()
                val hasTimeout = chat.genImageEntries.find { it.status == "TIMEOUT" } != null
                if (hasTimeout) {
                    for (entry in chat.genImageEntries) {
                        if (entry.status == "TIMEOUT") {
                            entry.status = "PROCESSING"
                        }
                    }
                    EventBusHolder.getInstance().post(EventMsg(30, chat))
                }
                QueryLooper(chat).start()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        LogHelper.e("application", "onStop")
        isForeground.compareAndSet(true, false)
        foregroundFlow.value = false
    }
}
