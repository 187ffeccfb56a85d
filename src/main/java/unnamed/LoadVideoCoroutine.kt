package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * The video result page's loading spinner: the page loads until the view model reports the result
 * ready (ActionLambda7 kind 14 then calls showResult), and the spinner only turns while the page is
 * resumed; a pause pauses it, a resume continues it.
 */
class LoadVideoCoroutine(
    private val fragment: GenVideoDetailPage,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loading = !fragment.isResultReady
        fragment.requireActivity().repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.visible = true
            fragment.updateLoadingAnimation()
            try {
                awaitCancellation()
            } finally {
                fragment.visible = false
                fragment.updateLoadingAnimation()
            }
        }
    }
}

/**
 * Follows the result overlay's visibility in the shared view model (a back press posts false): the
 * page switches its preview layout with it, keeping the bottom padding to restore afterwards.
 */
class CollectHistorySuspendLambda(
    private val fragment: GenVideoDetailPage,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel().visibleState.asFlow().collect { showPreview ->
            if (showPreview && fragment.backCallback.isEnabled.not()) {
                fragment.savedPadding = fragment.binding.root.paddingBottom
            }
            fragment.applyPreviewLayout(showPreview)
        }
    }
}
