/*
 * Wraps a Runnable and runs it in one of three modes picked by kind. Kind 0 runs the task and logs
 * any Exception instead of letting it escape. Kind 1 installs a fresh per-thread deque in
 * ThreadLocalHolder.threadLocal and then runs the task. Every other kind uses that deque to
 * serialize nested submissions on one thread, so on any thread a kind 1 task must run before tasks
 * of those kinds.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Runnable task;

    public BackgroundTask(final Runnable task, final int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Runnable task = this.task;
        execution:
        {
            switch (kind) {
                default: {
                    // Queue the task on this thread; only the outermost call drains the queue in order
                    final Deque deque = (Deque) ThreadLocalHolder.threadLocal.get();
                    CryptoHttpUtils.checkNotNull(deque);
                    deque.add(task);
                    if (deque.size() > 1) {
                        break;
                    }
                    // Example: A runs with [A]; A submits B, which sees [A,B], size 2, and
                    // returns; after A ends, A is removed, B is peeked and run.
                    do {
                        try {
                            task.run();
                        } catch (Throwable t) {
                            // A failing task empties the queue, so tasks queued behind it are
                            // dropped and the next outermost call starts from an empty deque.
                            deque.clear();
                            throw t;
                        }
                        // The running task stays at the head until it finishes, which keeps nested
                        // calls seeing a size above 1.
                        deque.removeFirst();
                        task = (Runnable) deque.peekFirst();
                    } while (task != null);
                    break;
                }
                case 1: {
                    ThreadLocalHolder.threadLocal.set(new ArrayDeque<Runnable>());
                    task.run();
                    break;
                }
                case 0: {
                    try {
                        task.run();
                        break execution;
                    } catch (Exception ex) {
                        // Only Exception is caught here; an Error still propagates out of run.
                        Log.e("TransportRuntime." + "Executor", "Background execution failure.", ex);
                        break execution;
                    }
                }
            }
        }
    }
}
