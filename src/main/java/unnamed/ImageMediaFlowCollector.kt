package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.media.picker.ui.ImageMediaFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.take

class ImageMediaFlowCollector(
    private val fragment: ImageMediaFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects only while the fragment is at least CREATED. Repeated values are skipped, and
        // collection stops after two distinct values.
        fragment.getViewModel().selectionFlow.flowWithLifecycle(
            fragment.lifecycle,
            Lifecycle.State.CREATED
        ).distinctUntilChanged().take(2).collect(MediaListCollector(fragment))
    }
}
