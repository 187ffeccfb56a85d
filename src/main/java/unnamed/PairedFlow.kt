package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Two flows combined (kotlinx.coroutines combine): [transform] gets the latest value of each. */
fun <A, B, R> PairedFlow(first: Flow<A>, second: Flow<B>, transform: suspend (A, B) -> R): Flow<R> =
    combine(first, second, transform)
