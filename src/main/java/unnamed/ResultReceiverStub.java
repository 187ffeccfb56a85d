/*
 * Exposes a ResultReceiver over Binder. An incoming transaction with code 1 is read into a result
 * code and an optional Bundle and handed to the wrapped receiver through send, which local callers
 * may also call directly. attachInterface in the constructor registers this object under the
 * descriptor, so a same-process interface lookup gets this object itself.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements ResultReceiverInterface {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final ResultReceiver receiver;

    public ResultReceiverStub(ResultReceiver receiver) {
        super();
        this.receiver = receiver;
        attachInterface(this, ResultReceiverInterface.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void send(int i10, Bundle bundle) {
        receiver.b(i10, bundle);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return onTransactInternal(code, data, reply, flags);
    }

    public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = ResultReceiverInterface.DESCRIPTOR;
        // Codes from 1 to 16777215 are the user transaction range, whose parcels must start with
        // the interface token; enforceInterface throws SecurityException on a mismatch.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }

        // INTERFACE_TRANSACTION
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }

        // Only code 1 is handled here, and any other code goes to Binder's default handling.
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }

        int i10 = data.readInt();
        Bundle bundle = null;
        // A nonzero marker int means a Bundle follows in the parcel; zero leaves bundle null, so
        // send can receive null.
        if (data.readInt() != 0) {
            bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
        }
        // Code 1 returns true without writing anything to the reply.
        send(i10, bundle);
        return true;
    }
}
