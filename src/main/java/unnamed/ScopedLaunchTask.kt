package unnamed

import android.app.Dialog
import androidx.lifecycle.LifecycleCoroutineScope
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import kotlinx.coroutines.launch

class ScopedLaunchTask(val scopeMode: Int) : DownVoteReasonsSheet() {
    override fun startReasonLoad(scope: LifecycleCoroutineScope) {
        when (scopeMode) {
            // Any value other than 0, negatives included, launches the feedback coroutine.
            0 -> scope.launch(block = DownVoteSubmitLambda(this@ScopedLaunchTask, null))
            else -> scope.launch(block = SubmitFeedbackCoroutine(this@ScopedLaunchTask, null))
        }
    }

    /** The sheet's fragment (a DownVoteFragment: its answer, its reason groups). */
    fun sheet(): BaseBottomSheetFragment = fragment

    /** The sheet's dialog. */
    fun sheetDialog(): Dialog = dialog

    /** The codes of the reasons picked on the sheet. */
    fun selectedReasonCodes(): List<String> = getSelectedCodes()

    /** The reason list's adapter; its input row holds the typed supplement ([FeedbackAdapter.input]). */
    val supplement: FeedbackAdapter? get() = reasonAdapter

    /** The typed supplement as SubmitFeedbackCoroutine reads it ([FeedbackAdapter.text]). */
    val feedbackInput: FeedbackAdapter? get() = reasonAdapter
}
