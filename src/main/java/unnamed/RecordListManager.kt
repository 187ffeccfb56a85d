/*
 * Keeps one polling coroutine alive while any record is in progress, and computes each record's
 * position within its batch.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoRecordBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

/**
 * 列表轮询调度器
 */
class RecordListManager(
    /** 列表轮询协程作用域。 */
    private val scope: AppScope,
    /** 当前列表源数据。 */
    val records: ArrayList<CarryVideoRecordBean>,
    /** 列表状态变化后的 UI 刷新回调。 */
    val onChanged: () -> Unit,
    /** 执行单任务状态拉取逻辑。 */
    val fetchStatus: suspend (List<Long>) -> List<CarryVideoRecordBean>,
) {
    var pollJob: Job? = null

    /**
     * 列表中有进行中的任务时启动轮询，否则取消轮询。
     */
    fun syncPollJob() {
        // Repeated calls while polling is active leave the existing job in place.
        if (records.any { AndroidUtils.isInProgress(it) }) {
            // 已有活跃轮询任务时直接复用。
            if (pollJob?.isActive != true) {
                // Polls until no record is in progress (CarryVideoPollCoroutine).
                pollJob = scope.launch { CarryVideoPollCoroutine(this@RecordListManager)(this) }
            }
        } else {
            // Clearing the reference lets a later in-progress record start a fresh job.
            pollJob?.cancel()
            pollJob = null
        }
    }

    /**
     * 计算同批次任务的展示序号。
     *
     * 同一 batchId 下，按列表顺序从 0 开始编号。
     */
    fun indexInBatch(bean: CarryVideoRecordBean): Int {
        // A batchId of 0 always yields 0.
        if (bean.batchId == 0L) return 0
        val inBatch = records.filter { it.batchId == bean.batchId }
        // Example: batch ids 7, 9, 4 give id 9 the index 1. A missing id (-1) is clamped to 0.
        return inBatch.indexOfFirst { it.id == bean.id }
            .coerceAtLeast(0)
    }
}
