package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The polling of one link import of the carry-video product page (product link or reference video
 * link): its scope, its time limit with [onTimeout] (which takes the page out of its loading
 * state), the result callbacks, and the result codes that still count as processing (9513 for
 * reference links). [job] is the poll that is running; the page cancels it when its view goes.
 */
class PollingController(
    val scope: CoroutineScope,
    val timeoutMs: Long,
    val onTimeout: () -> Unit,
    val onSuccess: () -> Unit,
    val onFailure: () -> Unit,
    val onCancel: () -> Unit,
    val processingCodes: Set<Int>,
) {
    var job: Job? = null
}
