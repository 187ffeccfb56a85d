package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

/**
 * This OutlineResult case carries the detail of a failed task.
 */
internal data class TaskFailed(val detail: PptTaskDetail) : OutlineResult()
