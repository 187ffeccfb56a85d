/*
 * An effect carrying one SSE update for a PPT task: its id, state, progress and pages.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskPage

data class TrackerOnSse(
    val taskId: String,
    val state: Int,
    val progress: Int,
    val pages: List<PptTaskPage>
) : PptEffect
