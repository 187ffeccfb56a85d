package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch

class ScopedLaunchTask(val scopeMode: Int) : DownVoteReasonsSheet() {
    override fun startReasonLoad(scope: LifecycleCoroutineScope) {
        when (scopeMode) {
            // Any value other than 0, negatives included, launches the feedback coroutine.
            0 -> scope.launch(block = DownVoteSubmitLambda(this@ScopedLaunchTask, null))
            else -> scope.launch(block = SubmitFeedbackCoroutine(this@ScopedLaunchTask, null))
        }
    }
}
