/*
 * Stores the task detail, then removes that task id from PptTaskPoller.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

suspend fun PptTaskDetailWorker(detail: PptTaskDetail, taskId: String) {
    PptTaskPoller.saveDetail(detail)
    PptTaskPoller.removeTask(taskId)
}
