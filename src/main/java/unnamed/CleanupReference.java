/*
 * Phantom reference that ties a TrackedResource to a reference queue and keeps a cleanup action
 * plus a shared set of references.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference {

    public final Runnable cleanupAction;

    public final Set references;

    public CleanupReference(TrackedResource resource, ReferenceQueue referenceQueue, Set set) {
        // The queue receives this reference once the resource is only phantom-reachable; get() on
        // a phantom reference always returns null.
        super(resource, referenceQueue);
        this.references = set;
        this.cleanupAction = EmptyAction.INSTANCE;
    }
}
