/*
 * Adapts a TaskDispatcher to Executor. Each command is dispatched when the dispatcher says
 * dispatch is needed for an empty coroutine context; otherwise it runs at once on the calling
 * thread.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

public final class DispatchedExecutor implements Executor {
    public final TaskDispatcher dispatcher;

    public DispatchedExecutor(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        EmptyCoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;
        TaskDispatcher taskDispatcher = this.dispatcher;
        if (taskDispatcher.isDispatchNeeded(coroutineContext)) {
            taskDispatcher.dispatch(coroutineContext, command);
        } else {
            // Running inline means the command finishes before execute returns.
            command.run();
        }
    }

    @Override
    public final String toString() {
        return this.dispatcher.toString();
    }
}
