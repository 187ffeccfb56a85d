/*
 * A PPT action that carries the latest task detail.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail

internal data class TaskProgress(val detail: PptTaskDetail) : PptAction
