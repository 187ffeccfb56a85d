package unnamed

import com.solrodor.kmzs.bean.ClawWebUrlRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the missing description and time of [ref] (row [index] of [dialog]) from its page off the
 * main thread, then shows them in the dialog. Nothing changes when the page gives no details.
 */
class ReferenceLoadTask(
    private val dialog: ReferenceBottomSheetDialog,
    private val ref: ClawWebUrlRef,
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loaded = withContext(Dispatchers.IO) { UrlMetaFetcher(ref).fetch() } ?: return
        dialog.onReferenceLoaded(index, loaded)
    }
}
