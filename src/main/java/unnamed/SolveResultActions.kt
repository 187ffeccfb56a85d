/*
 * Handles the solve result screen's back press, its clicks and its votes. Each action is picked by
 * the case index stored with the presenter. Clicks and votes read the view model's current state,
 * the presenter's currentIndex and the repository. They either finish the host activity or change
 * data through the repository.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.camera.solve.history.SolveHistoryActivity
import kotlinx.coroutines.launch

/** Back, click and vote handlers of the solve result screen, selected by case index. */
class SolveResultActions(
    private val presenter: SolveResultPage,
    private val caseIndex: Int,
) {
    /**
     * The callback argument is ignored, and the host is finished on every back press.
     */
    fun onBackPressed(callback: OnBackPressedCallback) = presenter.host().finish()
    operator fun invoke(view: View) {
        val f = presenter; val m = f.host(); when (caseIndex) {
            // Case 1 only closes the screen.
            1 -> m.finish()
            2 -> {
                Analytics.trackEvent(
                    "solvehistory_click",
                    mapOf("from" to "solve")
                )
                // Opens the history screen on top of this one, with no options bundle. The host
                // stays open.
                ContextCompat.startActivity(m, Intent(m, SolveHistoryActivity::class.java), null)
            }

            // Retry records two analytics events, then finishes the host.
            3 -> {
                Analytics.trackEvent("resolve_retry_click")
                Analytics.trackEvent(
                    "solvecamera_show",
                    mapOf("from" to "retry")
                )
                m.finish()
            }

            // Case 4 asks the repository to reload the problems.
            4 -> f.viewModel.repository.reload()
            else -> {
                // The else branch copies the current answer. getOrNull returns null for an index
                // out of range, so with two problems and currentIndex 3 nothing is copied.
                val item = f.viewModel.state.value.problems.getOrNull(f.currentIndex)
                if (item != null && item.status != ItemStatus.Error && item.answer.isNotEmpty()) {
                    // When no clipboard manager is returned, nothing happens: no copy, no event
                    // and no toast.
                    val manager = m.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    if (manager != null) {
                        manager.setPrimaryClip(
                            ClipData.newPlainText("solve_answer", item.answer)
                        )
                        Analytics.trackEvent("resolve_copy_click")
                        ToastUtils2.showResource(R.string.string_copy_suc)
                    }
                }
            }
        }
    }

    /**
     * Case 6 toggles the up vote: UP goes to UNKNOWN, anything else goes to UP. Otherwise a DOWN
     * vote is cleared through the repository, and any other status opens the down-vote reasons sheet.
     */
    fun onVote(pp: ProblemItem) {
        val f = presenter; when (caseIndex) {
            6 -> f.viewModel.repository.updateVote(
                pp.id,
                if (pp.voteStatus == VoteStatus.UP.status) VoteStatus.UNKNOWN.status else VoteStatus.UP.status
            )

            else -> if (pp.voteStatus == VoteStatus.DOWN.status) f.viewModel.repository.updateVote(
                pp.id,
                VoteStatus.UNKNOWN.status
            )
            else f.host().lifecycleScope.launch { SolveDownVoteDialogCoroutine(f, pp).show() }
        }
    }
}
