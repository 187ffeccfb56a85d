package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * What the AI PPT (v1) effect runner and fetchers need from the model that owns the reducer:
 * its scope and shared store, the persistence steps, the analytics bookkeeping and the way back
 * into the reducer ([emitEvent]).
 */
interface PptModelContract {
    val scope: CoroutineScope
    val store: PptTaskManager

    /** Whether the feature-use report was already sent for this model. */
    var finishReported: Boolean

    /** Analytics source (function type) and scene (home entry) of the reports. */
    val reportFrom: String
    val reportScene: HomePreChildObj?

    suspend fun finishOutline(itemId: Long, outline: PptOutline, failed: Boolean)

    suspend fun persistTaskTerminal(task: PptTaskEntity)

    suspend fun syncTaskId(localId: Long, taskId: String)

    /** Milliseconds since the task started; 0 when no start was recorded. */
    fun elapsedMillis(): Long

    /** Feeds an event into the reducer, as stream and poller events are. */
    suspend fun emitEvent(event: PptEvent)

    suspend fun observeTask(flow: Flow<Any>, outlineLocalId: Long, taskLocalId: Long, baseTask: PptTaskEntity)
}
