/*
 * Coroutine dispatcher backed by its own TaskExecutor, created from the idle timeout, pool sizes
 * and name given to the constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;

public abstract class ExecutorDispatcher extends ChildCoroutineElement {
    public final TaskExecutor executor;

    public ExecutorDispatcher(long idleTimeout, int corePoolSize, int maxPoolSize, String name) {
        this.executor = new TaskExecutor(idleTimeout, corePoolSize, maxPoolSize, name);
    }

    @Override
    public final Executor getExecutor() {
        // Returns the same executor that dispatch feeds, so plain Executor use and coroutine
        // dispatch share one pool.
        return this.executor;
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        TaskExecutor.enqueue(this.executor, runnable, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        // Differs from dispatch only in passing true and 2 to enqueue instead of false and 6.
        TaskExecutor.enqueue(this.executor, runnable, true, 2);
    }
}
