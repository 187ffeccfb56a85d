/*
 * Wraps a remote IBinder and hands it back unchanged from asBinder.
 */
package unnamed;

import android.os.IBinder;

public final class AidlProxy implements AidlProxyInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
