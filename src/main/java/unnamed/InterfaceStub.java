/*
 * Base Binder object that acts as its own IInterface and passes each transaction to
 * dispatchTransaction, which subclasses override; the default returns false, reporting the code as
 * unhandled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceStub extends Binder implements IInterface {

    public InterfaceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        // Codes above 0xFFFFFF lie past the user call range and are offered to Binder's own
        // handling first.
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Parcel.enforceInterface checks the descriptor the caller wrote into the parcel and
            // throws SecurityException if it differs.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(code, data, reply);
    }
}
