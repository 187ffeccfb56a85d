/*
 * Client-side binder proxy for NotificationSideChannel. Each method writes the interface token and
 * its arguments into a pooled Parcel and sends it to the remote object. Flag 1 is
 * IBinder.FLAG_ONEWAY, so calls return without waiting and no reply parcel is used. remote must be
 * assigned before any method is called.
 */
package unnamed;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotificationManagerProxy implements NotificationSideChannel {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void cancel(String packageName, int id, String tag) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
            parcel.writeString(packageName);
            parcel.writeInt(id);
            parcel.writeString(tag);
            // Transaction code 2 is used for cancel. Codes and argument order must match what the
            // receiving side reads.
            this.remote.transact(2, parcel, null, 1);
        } finally {
            // Returns the Parcel to the pool even if transact throws.
            parcel.recycle();
        }
    }

    @Override
    public final void cancelAll(String packageName) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
            parcel.writeString(packageName);
            this.remote.transact(3, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final void notify(String packageName, int id, String tag, Notification notification) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
            parcel.writeString(packageName);
            parcel.writeInt(id);
            parcel.writeString(tag);
            // A 1 or 0 marker comes before the optional notification so the receiver knows whether
            // a Notification follows.
            if (notification != null) {
                parcel.writeInt(1);
                notification.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            this.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
