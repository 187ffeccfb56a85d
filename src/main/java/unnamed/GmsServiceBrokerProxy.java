/*
 * Client-side binder proxy that sends a GetServiceRequest and a callbacks binder in one Binder
 * transaction and waits for the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class GmsServiceBrokerProxy
implements IInterface {
    public final IBinder bridge;

    public GmsServiceBrokerProxy(IBinder iBinder) {
        this.bridge = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.bridge;
    }

    public final void getService(IGmsCallbacks callbacks, GetServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must be written first so the receiving side can check that
                // the call is meant for this interface.
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callbacks);
                // The 1 marks that a non-null request follows, the convention AIDL proxies use
                // before writing a Parcelable.
                data.writeInt(1);
                ParcelHelper.writeToParcel(request, data, 0);
                // Flag 0 makes this a blocking two-way call, so the reply parcel is filled before
                // transact returns.
                this.bridge.transact(46, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            }
            finally {
                // Runs even when transact or readException throws, so both pooled parcels are
                // returned to the pool.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
