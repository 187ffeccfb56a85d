/*
 * Executor that posts each task to the wrapped media3 HandlerWrapper instead of running it inline.
 * Tasks therefore run later, on that handler's thread.
 */
package unnamed;

import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final HandlerWrapper handler;
    public final int flags;

    public HandlerExecutor(HandlerWrapper handlerWrapper, int flags) {
        this.flags = flags;
        this.handler = handlerWrapper;
    }

    @Override
    public final void execute(Runnable runnable) {
        int flags = this.flags;
        this.handler.post(runnable);
    }
}
