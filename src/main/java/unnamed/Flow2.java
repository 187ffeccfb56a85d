package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Suspending-style collect: values go to the collector, and the Continuation carries the caller's
 * coroutine.
 */
public interface Flow2 {
    public abstract Object collect(FlowCollector2 flowCollector2, Continuation continuation);
}
