/*
 * Three functions in one class, chosen by mode: read the taskEntity of a PptDraftState, test
 * whether a task is active (state 0 and non-blank taskId), or read a task's taskId. The companion
 * holds one shared instance of each.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * PPT 任务相关的选择器与过滤器，[mode] 决定返回的内容。
 */
class PptTaskSelectors(private val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(
        arg: Any?
    ): Any? {
        return when (mode) {
            0 -> { val ds = arg as PptDraftState; ds.taskEntity }
            1 -> { val te = arg as PptTaskEntity; te.state == 0 && te.taskId.isNotBlank() }
            else -> { val te = arg as PptTaskEntity; te.taskId }
        }
    }

    companion object {
        val DEFAULT_FIELD_SELECTOR = PptTaskSelectors(0)
        val ACTIVE_TASK_FILTER = PptTaskSelectors(1)
        val TASK_ID_SELECTOR = PptTaskSelectors(2)
    }
}
