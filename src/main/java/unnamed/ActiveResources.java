/*
 * Tracks resources currently in use, keyed by CacheContext, each wrapped in an ActiveReference
 * tied to one shared ReferenceQueue. activate stores or replaces an entry under the instance lock.
 * cleanupActiveReference removes an entry and, if it is monitored and still holds a resource,
 * reports that resource to the listener as released. The constructor starts a single-thread
 * executor and gives it one task built with this instance.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ActiveResources {
    public final HashMap activeEntries;
    public ResourceListener listener;
    public final boolean monitorClearedResources;
    public final ReferenceQueue referenceQueue;

    public ActiveResources() {
        Executor executor = Executors.newSingleThreadExecutor(new ResourceThreadFactory(0));
        this.activeEntries = new HashMap();
        this.referenceQueue = new ReferenceQueue();
        this.monitorClearedResources = false;
        executor.execute(new TaskRunnable(4, this));
    }

    public final synchronized void activate(CacheContext cacheContext, ResourceResult resourceResult) {
        ActiveReference activeReference = new ActiveReference(cacheContext, resourceResult, this.referenceQueue, this.monitorClearedResources);
        // put returns any entry already stored under the same key. That old wrapper has its
        // resource set to null and is cleared, so it no longer holds the resource.
        ActiveReference activeReference2 = (ActiveReference) this.activeEntries.put(cacheContext, activeReference);
        if (activeReference2 != null) {
            activeReference2.resource = null;
            activeReference2.clear();
        }
    }

    public final void cleanupActiveReference(ActiveReference activeReference) {
        DecodedResource decodedResource;
        synchronized (this) {
            this.activeEntries.remove(activeReference.key);
            // The map removal and the monitored and resource checks run under the lock. The
            // listener call below runs outside it, so listener code never runs while this instance
            // is locked.
            if (!activeReference.monitored || (decodedResource = activeReference.resource) == null) {
                return;
            }
        }
        // listener must be set before a monitored entry is cleaned up, because it is passed into
        // the result and also cast to ListenerDispatcher.
        ResourceResult resourceResult = new ResourceResult(decodedResource, true, false, activeReference.key, this.listener);
        ResourceListener resourceListener = this.listener;
        CacheContext cacheContext = activeReference.key;
        ((ListenerDispatcher) resourceListener).onResourceReleased(cacheContext, resourceResult);
    }
}
