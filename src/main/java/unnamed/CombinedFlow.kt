package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The first [size] of [sources] combined (kotlinx.coroutines combine): [transform] gets their
 * latest values, in source order, whenever one of them emits.
 */
fun <R> CombinedFlow(size: Int, sources: Array<Flow<*>>, transform: suspend (Array<Any?>) -> R): Flow<R> =
    combine(sources.take(size)) { values -> transform(values) }
