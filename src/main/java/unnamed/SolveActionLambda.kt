/*
 * Routes result-page actions by the kind fixed at construction: back, retake photo, copy the
 * current answer, and toggling the up or down vote of the ProblemUi passed as the event. Copy
 * reads the current problem from the view model state at the fragment's current position. Votes
 * are sent by launching PageRangeLoader in the view model scope, except a new down vote, which
 * launches ShowDownVoteLambda in the activity's lifecycle scope.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.camera.CameraActivity

import kotlinx.coroutines.launch

/**
 * 通过 when 表达式将多种交互事件（返回、重新拍照、复制答案、点赞、点踩）分发到具体的处理逻辑。
 */
class SolveActionLambda(
    private val fragment: SolveResultFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(event: Any?) {
        val mode = this.kind
        when (mode) {
            0, 1 -> {
                // 0: 系统返回；1: 点击返回
                fragment.activity.finish()
            }
            2 -> {
                // 重新拍照

                val intent = Intent(fragment.activity, CameraActivity::class.java).apply {
                    // SINGLE_TOP with CLEAR_TOP reuses a camera activity already on the back stack
                    // and clears the activities above it, instead of stacking a new one.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("key_count", 1)

                    putExtra("key_retry", true)

                    putExtra("key_target_type", 2)
                }

                ContextCompat.startActivity(fragment.activity, intent, null)

                // Finishing after the start removes this page from the back stack.
                fragment.activity.finish()
            }
            3 -> {
                // copy answer and notify user

                // logic:
                // 1. get current ProblemUi from ViewModel
                // 2. skip on error state or empty answer
                // 3. write answer into clipboard
                // 4. toast success message
                val problems = fragment.viewModel.solveDetailFlow.state.value.problems

                val currentPosition = fragment.currentPosition

                // getOrNull yields null when the position is past the list, and the check below
                // then skips copying.
                val problem = problems.getOrNull(currentPosition)

                if (null != problem && problem.state != ProblemErrorState.Error && problem.answer.isNotEmpty()) {
                    // A null service from the safe cast also skips the copy and the toast, with no
                    // message to the user.
                    val clipboard = fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

                    if (clipboard != null) {
                        val clip = ClipData.newPlainText("solve_answer", problem.answer)

                        clipboard.setPrimaryClip(clip)

                        ToastUtils.showResource(R.string.string_copy_suc)
                    }
                }
            }
            4 -> {
                // Toggle 点赞逻辑:
                // 1. 根据当前点赞状态判断
                // 2. 已点赞 → 取消点赞 (UNKNOWN)
                // 3. 未点赞 → 执行点赞 (UP)
                val problem = event as ProblemUi

                // The cast above throws ClassCastException if the event is not a ProblemUi, for
                // kind 4 and every other kind.
                performUpVote(problem)
            }
            else -> {
                // Toggle 踩逻辑:
                // 1. 已点踩 → 取消点踩，恢复未知状态
                // 2. 未点踩 → 进入点踩流程
                val problem = event as ProblemUi

                performDownVote(problem)
            }
        }
    }

    private fun performUpVote(problemUi: ProblemUi) {
        // UP becomes UNKNOWN; any other state, including DOWN, becomes UP.
        val targetVote = if (problemUi.praiseState == VoteStatus.UP.status) {
            VoteStatus.UNKNOWN.status
        } else {
            VoteStatus.UP.status
        }

        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(block = PageRangeLoader(viewModel, problemUi.number, targetVote))
    }

    private fun performDownVote(problemUi: ProblemUi) {
        // Only an existing DOWN is cleared directly; from UP or UNKNOWN the down-vote flow is
        // shown and no vote is sent here.
        if (problemUi.praiseState == VoteStatus.DOWN.status) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch(block = PageRangeLoader(viewModel, problemUi.number, VoteStatus.UNKNOWN.status))
        } else {
            fragment.activity.lifecycleScope.launch(block = ShowDownVoteLambda(fragment, problemUi))
        }
    }
}
