package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.solrodor.kmzs.bean.GenVideoChatContent

class VideoChatLoader(
    private val fragment: GenVideoFragment2,
    private val content: GenVideoChatContent,
    private val enabled: Boolean
) {
    suspend fun load() {
        // A null sessionJob means nothing to wait for; otherwise sending waits until that job
        // finishes.
        fragment.sessionJob?.join()

        // Suspends until the fragment reaches RESUMED, so the points check and send run only then.
        fragment.fragment.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
            val capabilities = VideoConfigViewModel.modelCache?.capabilityModels ?: emptyList()
            val points = ChatModelUtils.calculatePoints(content, capabilities)

            PointGuard.checkPointsAndProceedFromFragment(fragment.fragment, points.toLong(), "AIvideos") {
                // The points were checked just above; the content goes to generation in the account
                // scope, which is replaced when the account changes.
                CoroutineLauncher.launch(
                    fragment.accountTaskScope, null, null,
                    { ChatContentCollectLambda(fragment, content, enabled).invoke() }, 3
                )
            }
        }
    }
}
