/*
 * Loads one native library through System.loadLibrary when compareAndSet flips loaded from false
 * to true, then resets the flag to false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeLibLoader {
    public static final AtomicBoolean loaded = new AtomicBoolean(false);

    public static void load() {
        AtomicBoolean loaded = NativeLibLoader.loaded;
        if (loaded.compareAndSet(false, true)) {
            System.loadLibrary("pns-2.13.10-LogOnlineStandardCuumRelease_alijtca_plus");
            loaded.set(false);
        }
    }
}
