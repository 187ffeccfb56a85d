/*
 * Declares a suspend-style collect that pushes values into a FlowCollector, with a Continuation as
 * its last argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface Flow2 {
    public abstract Object collect(FlowCollector collector, Continuation continuation);
}
