package unnamed;

import android.os.IBinder;

public final class BinderProxy implements RemoteInterface {
    /**
     * Returned as-is by asBinder, and null until assigned.
     */
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
