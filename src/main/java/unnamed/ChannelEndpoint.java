/*
 * Declares a closable endpoint that takes values either through a suspending Kotlin call or a
 * non-suspending attempt, plus a handler hook.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ChannelEndpoint {
    boolean close(Throwable th);

    boolean isClosed();

    Object sendSuspend(Object obj, Continuation continuation);

    void setHandler(DispatchLambda2 dispatchLambda2);

    Object trySend(Object obj);
}
