/*
 * Builds a flow from the files and the input view's ASR helper, then collects it with a kind-26
 * FlowDispatcher bound to that view.
 */
package unnamed

import com.solrodor.kmzs.widget.CommInputView

class FilesCollectorCoroutine(private val view: CommInputView, private val files: List<Any>) {
    suspend fun run() {
        val asr = view.asrHelper
        CoroutineLauncher.buildFlow(TaskLaunchLambda(files, asr, null))
            .collect(FlowDispatcher(kind = 26, owner = view))
    }
}
