/*
 * For each reference missing content or time, launches a background coroutine that fetches it,
 * passing the reference and its list index.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun BlankReferLambda(scope: CoroutineScope, dialog: ReferenceSourceDialog) {
    dialog.references.forEachIndexed { index, entity ->
        if (entity.content.isNullOrBlank() || entity.time.isNullOrBlank()) {
            scope.launch(AppDispatchers.background) {
                WebReferFetchTask(entity, dialog, index)
            }
        }
    }
}
