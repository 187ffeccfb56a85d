/*
 * Wraps one of four EventDispatcher static calls as a Runnable, chosen by an index fixed at
 * construction, so a single class can carry any of these dispatch actions. The dispatcher and
 * listener are captured up front and passed unchanged to the chosen call, so run needs no
 * arguments.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable
implements Runnable {
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final int index;
    public final DrmSessionEventListener listener;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int index) {
        this.index = index;
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        int index = this.index;
        DrmSessionEventListener drmSessionEventListener = this.listener;
        DrmSessionEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // Index 0, 1 and 2 pick f, a and d; 3 or any other value, including negatives, falls to b.
        switch (index) {
            case 0: {
                DrmSessionEventListener.EventDispatcher.f(eventDispatcher, drmSessionEventListener);
                return;
            }
            case 1: {
                DrmSessionEventListener.EventDispatcher.a(eventDispatcher, drmSessionEventListener);
                return;
            }
            case 2: {
                DrmSessionEventListener.EventDispatcher.d(eventDispatcher, drmSessionEventListener);
                return;
            }
            default: {
                DrmSessionEventListener.EventDispatcher.b(eventDispatcher, drmSessionEventListener);
                return;
            }
        }
    }
}
