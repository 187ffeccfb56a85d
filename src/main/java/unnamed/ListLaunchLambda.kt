/*
 * Acts as a coroutine block that fans out work. It starts a parse coroutine for each item in the
 * caller's scope, and all of them share the same lists, flag and splitter.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ListLaunchLambda(
    private val items: List<Any>,
    private val results: List<Any>,
    private val flag: Boolean,
    private val splitter: MarkdownNodeSplitter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = items
        val results = results
        val flag = flag
        val splitter = splitter
        val size = items.size
        // One coroutine per item index
        for (i in 0 until size) {
            // launch does not wait, so invoke returns once every coroutine has started. An empty
            // list launches nothing.
            scope.launch(block = MarkdownParseCoroutine(i, results, items, flag, splitter))
        }
    }
}
