/*
 * Holds one numbered problem with its answer, error state, vote status and thinking flag, and
 * serves as a FeedbackTarget identified by its number.
 */
package unnamed

import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.bean.VoteStatus

data class ProblemUi(
    val number: Int,
    val type: String,
    val content: String,
    val answer: String,
    val state: ProblemErrorState,
    val errCode: String = "",
    val praiseState: Int = VoteStatus.UNKNOWN.status,
    val isThinking: Boolean = false,
    @Transient
    val nodeViews: MutableList<NodeViewEntity> = mutableListOf(),
) : FeedbackTarget {
    /** The problem's number names it in reports (SelectionCallbackLambda mode 1). */
    override val id: Int get() = number
}
