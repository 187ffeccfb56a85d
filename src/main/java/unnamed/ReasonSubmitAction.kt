/*
 * Runs as a View click callback. It reads the selected reasons and the current answer from
 * FloatWindowService and launches MultiSolveVoteDownCoroutine in the service scope. It then
 * dismisses the panel without waiting for the send to finish.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import kotlinx.coroutines.launch

/**
 * 反馈原因提交回调：组装所选原因与回答文本并上报，然后关闭面板。
 */
internal class ReasonSubmitAction(
    private val service: FloatWindowService,
    private val config: ProblemUi,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val svc = service
        val reasons = svc.selectedReasons()
        // Only the reason codes are sent, and an empty selection sends an empty list.
        val codes = reasons.map { it.code }

        val answer = svc.currentAnswer
        // Blank or missing answer text is sent as an empty string.
        val feedbackText = answer?.text.takeIf { !it.isNullOrBlank() }

        val user = svc.viewModel
        val msgId = config.number

        val scope = svc.scope
        // With no scope nothing is sent, but the panel is still dismissed below.
        if (scope != null) {
            scope.launch(block = MultiSolveVoteDownCoroutine(user, msgId, codes, feedbackText?.toString().orEmpty()))
        }

        svc.dismissFeedbackPanel()
    }
}
