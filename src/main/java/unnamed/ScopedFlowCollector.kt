/*
 * Relays each emitted value into a new child coroutine launched in launchScope. Before each launch
 * it cancels the previous child and waits for it, so an older child ends before the next one
 * starts. jobRef holds the current job between emissions.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Collector implementation for scopedFlow relay.
    class ScopedFlowCollector(
        private val jobRef: Ref.ObjectRef<CoroutineJob?>,
        private val launchScope: CoroutineScope,
        private val flow: VideoFlowSource,
        private val collector: FlowCollector<Any?>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Cancel previous child coroutine if present.
            jobRef.element?.let { previous ->
                previous.cancelInternal(ChildCancelledException("Child of the scoped flow was cancelled"))
                // Waiting here keeps the old child's work from overlapping the new child's.
                previous.awaitCompletion()
            }
            // UNDISPATCHED runs the child in the current thread until its first suspension.
            jobRef.element = CoroutineLauncher.launch(
                launchScope,
                start = CoroutineStart.UNDISPATCHED,
                block = ScopedFlowChildLambda(flow, collector, value, null)
            )
        }
    }
