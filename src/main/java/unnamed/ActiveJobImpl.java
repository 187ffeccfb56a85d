/*
 * A list node that always reports itself as active, returns itself from getSelf and prints as its
 * list head does.
 */
package unnamed;

public final class ActiveJobImpl extends LockFreeListHead implements Config2 {
    @Override
    public final ActiveJobImpl getSelf() {
        return this;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
