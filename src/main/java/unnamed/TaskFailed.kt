package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

/**
 * This PptEvent case carries the detail of a failed task.
 */
data class TaskFailed(val detail: PptTaskDetail) : PptEvent
