/*
 * Fans one Lifecycle's start, stop and destroy events out to a set of LifecycleListeners. The
 * constructor adds this object as an observer. The ON_DESTROY handler removes it after the
 * listeners have been told. A listener registered later is brought into line with the current
 * state straight away.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashSet;
import java.util.Iterator;

public final class LifecycleObserverSet implements ObserverRegistry, LifecycleObserver {
    /**
     * A HashSet, so each listener is held once and notified in no fixed order.
     */
    public final HashSet observers = new HashSet();
    public final Lifecycle lifecycle;

    public LifecycleObserverSet(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @Override // unnamed.ObserverRegistry
    public final void unregister(LifecycleListener lifecycleListener) {
        this.observers.remove(lifecycleListener);
    }

    @Override // unnamed.ObserverRegistry
    public final void register(LifecycleListener lifecycleListener) {
        // Catch-up rule: DESTROYED gets onDestroy, STARTED or RESUMED gets onStart, and
        // INITIALIZED or CREATED gets onStop.
        this.observers.add(lifecycleListener);
        Lifecycle lifecycle = this.lifecycle;
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleListener.onDestroy();
        } else if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleListener.onStart();
        } else {
            lifecycleListener.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        Iterator it = MainThreadHost.snapshot(this.observers).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onDestroy();
        }
        // After this no further events arrive, although the set itself is not cleared.
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(@NonNull LifecycleOwner lifecycleOwner) {
        Iterator it = MainThreadHost.snapshot(this.observers).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(@NonNull LifecycleOwner lifecycleOwner) {
        Iterator it = MainThreadHost.snapshot(this.observers).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onStop();
        }
    }
}
