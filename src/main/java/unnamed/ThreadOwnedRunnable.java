/*
 * Runnable whose run does nothing. It acts as an ownable synchronizer: setOwner records a thread
 * as exclusive owner, and toString reports the held task's describe() text.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class ThreadOwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {
    public final RunnableHolder task;

    public ThreadOwnedRunnable(final RunnableHolder task) {
        this.task = task;
    }

    public static void setOwner(final ThreadOwnedRunnable blocker, final Thread thread) {
        blocker.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        // task must be non-null, or toString throws NullPointerException.
        return this.task.describe();
    }
}
