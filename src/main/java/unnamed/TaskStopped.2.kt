package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

/**
 * Wraps the stopped task's detail as a PptEvent. Equality compares the detail.
 */
data class TaskStopped(val detail: PptTaskDetail) : PptEvent
