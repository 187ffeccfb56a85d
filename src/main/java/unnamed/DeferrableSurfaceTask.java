/*
 * Runnable that acts on a stored DeferrableSurface: mode 0 closes it, and any other mode
 * decrements its use count.
 */
package unnamed;

import androidx.camera.core.impl.DeferrableSurface;

public final class DeferrableSurfaceTask implements Runnable {
    public final int mode;
    public final DeferrableSurface surface;

    public DeferrableSurfaceTask(DeferrableSurface deferrableSurface, int mode) {
        this.mode = mode;
        this.surface = deferrableSurface;
    }

    @Override
    public final void run() {
        // Mode 0 falls through the empty case to close.
        switch (this.mode) {
            default: {
                this.surface.decrementUseCount();
                return;
            }
            case 0: 
        }
        this.surface.close();
    }
}
