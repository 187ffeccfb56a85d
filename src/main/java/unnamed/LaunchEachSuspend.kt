/*
 * Launches a separate coroutine in the given scope for each item, and each one calls processItem.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun HistoryChatListPopRight.launchEach2(scope: CoroutineScope){
    for (item in items){
        scope.launch {
            processItem(item)
        }
    }
}
