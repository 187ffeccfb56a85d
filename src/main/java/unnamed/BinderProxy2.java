/*
 * Remote-service proxy that passes the binder, interface descriptor and integer straight to
 * BaseBinderProxy and adds nothing of its own.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy2 extends BaseBinderProxy implements RemoteService {
    public BinderProxy2(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
