/*
 * Fold operation that adds one per context element, so folding from 0 counts them.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CountAccumulator {
    companion object {
        val COUNTER: (
            Int, CoroutineContext.Element,
        ) -> Int = { accumulator, _ -> accumulator + 1 }
    }
}
