package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class FlagCollector : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = FlagStore.flag
        // Start from the current value before collecting further updates.
        val last = Ref.BooleanRef()
        last.element = flow.value
        // last is shared with FlagChangeCollector, which receives each emitted value.
        flow.collect(FlagChangeCollector(last))
    }
}
