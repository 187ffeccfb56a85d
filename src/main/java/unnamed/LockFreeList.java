/*
 * List wrapper that keeps its current LockFreeListCore in one volatile field and replaces it only
 * by compare-and-set, without taking locks. Each operation first tries the current core. When that
 * core cannot take the request, the wrapper moves the field to curr.next() and retries on the new
 * core.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeList {
    // The field name is looked up reflectively by the updater.
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeList.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile = new LockFreeListCore(8, false);

    public final boolean addLast(Object node) {
        while (true) {
            AtomicReferenceFieldUpdater updater = UPDATER;
            LockFreeListCore curr = (LockFreeListCore) updater.get(this);
            int result = curr.addLast(node);
            // Core result codes: 0 returns true, 1 advances to the next core and retries, and 2
            // returns false. Any other value retries on the same field.
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                LockFreeListCore next = curr.next();
                // Spins until this thread installs next or sees that another thread has already
                // replaced curr, so a single core is skipped only once.
                while (!updater.compareAndSet(this, curr, next) && updater.get(this) == curr) {
                }
            } else if (result == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater updater = UPDATER;
            LockFreeListCore curr = (LockFreeListCore) updater.get(this);
            // A true result finishes closing. Otherwise the core is advanced as in addLast, and
            // closing is retried on the new core.
            if (curr.close()) {
                return;
            }
            LockFreeListCore next = curr.next();
            while (!updater.compareAndSet(this, curr, next) && updater.get(this) == curr) {
            }
        }
    }

    public final int size() {
        LockFreeListCore curr = (LockFreeListCore) UPDATER.get(this);
        // Throws NullPointerException if the field is null.
        curr.getClass();
        long state = LockFreeListCore.STATE.get(curr);
        // Subtracts bits 0-29 from bits 30-59 and keeps 30 bits, so the count survives wraparound.
        // For example, an upper field of 1 and a lower field of 0x3fffffff yield 2.
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state) & 0x3fffffff;
    }

    public final Object removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater updater = UPDATER;
            LockFreeListCore curr = (LockFreeListCore) updater.get(this);
            Object result = curr.removeFirstOrNull();
            if (result != LockFreeListCore.FROZEN) {
                return result;
            }
            LockFreeListCore next = curr.next();
            while (!updater.compareAndSet(this, curr, next) && updater.get(this) == curr) {
            }
        }
    }
}
