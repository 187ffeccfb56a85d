/*
 * Concrete BinderProxyBase that passes its binder, descriptor and type straight through.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteProxy extends BinderProxyBase {
    public RemoteProxy(IBinder binder, String descriptor, int type) {
        super(binder, descriptor, type);
    }
}
