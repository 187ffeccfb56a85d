/*
 * PptEvent for a stopped task, with its detail when available.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

data class TaskStopped(val detail: PptTaskDetail?) : PptEvent
