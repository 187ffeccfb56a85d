/*
 * Runnable that passes a consumer and a surface to one of two static SurfaceRequest helpers chosen
 * by kind: 0 picks f and any other value picks e, so one class serves both calls.
 */
package unnamed;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

public final class SurfaceRequestRunnable implements Runnable {
    public final int kind;
    public final Consumer consumer;
    public final Surface surface;

    public SurfaceRequestRunnable(Consumer consumer, Surface surface, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceRequest.f(this.consumer, this.surface);
                return;
            default:
                SurfaceRequest.e(this.consumer, this.surface);
                return;
        }
    }
}
