/*
 * Returns whatever IBinder is stored in the public field, or null until someone sets it.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper implements BinderInterface {
    public IBinder binder;

    @Override // unnamed.BinderInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
