/*
 * Flow that builds a child flow from a coroutine context, an int start value and a buffer overflow
 * policy.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineChildFactory extends Flow2 {
    Flow2 createChild(CoroutineContext context, int coroutineStart, BufferOverflow onBufferOverflow);
}
