package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

/**
 * This event carries the detail of a PPT task that failed.
 */
data class TaskFailed(val detail: PptTaskDetail) : PptEvent
