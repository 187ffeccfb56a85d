/*
 * Pairs a state listener with the executor it should run on. Equality and hashing use only the
 * listener, so two pairs with the same listener and different executors count as duplicates in
 * sets or maps.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutorPair {
    public final StateListener key;
    public final Executor executor;

    public TaskExecutorPair(StateListener key, Executor executor) {
        this.key = key;
        this.executor = executor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaskExecutorPair)) {
            return false;
        }

        TaskExecutorPair that = (TaskExecutorPair) o;
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
