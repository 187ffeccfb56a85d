/*
 * Lets an implementer supply the Kotlin CoroutineContext that its coroutines run in.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScopeOwner {
   CoroutineContext getCoroutineContext();
}
