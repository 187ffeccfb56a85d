package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.media.picker.ui.ImageMediaFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ImageMediaFlowCollector(
    private val fragment: ImageMediaFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects only while the fragment is at least CREATED. Repeated values are skipped. Every
        // later action (folders loaded, each media batch, a folder switch) must reach the page, so
        // collection does not stop after the first ones.
        fragment.getViewModel().selectionFlow.flowWithLifecycle(
            fragment.lifecycle,
            Lifecycle.State.CREATED
        ).distinctUntilChanged().collect(MediaListCollector(fragment))
    }
}
