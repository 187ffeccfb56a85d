package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

/**
 * Resubmitting the same prompt with the same refers gives an equal event.
 */
internal data class SubmitAction(
    val prompt: String,
    val refers: List<HomeFileBean>
) : PptEvent {
    // Creation time; not part of equality
    val time: Long = System.currentTimeMillis()
}
