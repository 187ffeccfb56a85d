/*
 * PPT event that carries a finished task's detail.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

data class TaskDone(
    val detail: PptTaskDetail,
) : PptEvent
