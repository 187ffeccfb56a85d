/*
 * Reads the OAID from a device id service through raw Binder transactions. The first getOaid call
 * creates the AppComponents holder, binds to the service with a DeviceIdServiceConnection, and
 * records whether binding worked; later calls reuse that state. Each call then asks the service
 * whether the id is supported before reading it. It returns null when binding failed, when no
 * service proxy is stored in config, when the id is unsupported, or when a transaction fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

public final class ZuiOaidProvider implements OaidProvider {
    public AppComponents connector;
    public boolean initialized;
    public boolean bound;

    @Override
    public final String getOaid(Context context) {
        // Runs only once, whether or not binding works, so a failed bind is never tried again.
        if (!this.initialized) {
            AppComponents components = new AppComponents();
            this.connector = components;
            components.context = context;
            components.registry = new DeviceIdServiceConnection(0, components);
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            // Flag value 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not yet
            // running.
            this.bound = components.context.bindService(intent, components.registry, 1);
            this.initialized = true;
        }

        String oaid = null;
        if (this.bound) {
            AppComponents connected = this.connector;
            try {
                ConfigStore service = connected.config;
                if (service == null) {
                    return null;
                }

                DeviceIdServiceProxy proxy = (DeviceIdServiceProxy) service;
                // Parcels come from the shared pool and are recycled in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported;

                // Transaction 3 asks the service whether the id is supported.
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    proxy.remote.transact(3, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply,
                    // before the result is read.
                    reply.readException();
                    // Any nonzero int counts as supported.
                    supported = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                if (!supported) {
                    return null;
                }
            } catch (RemoteException e) {
                return null;
            }

            AppComponents current = this.connector;
            if (current.context == null) {
                throw new IllegalArgumentException("Context is null, must be new OpenDeviceId first");
            }

            try {
                // config is read again instead of reusing the earlier proxy, so if it is null now,
                // oaid stays null and null is returned.
                ConfigStore service = current.config;
                if (service != null) {
                    DeviceIdServiceProxy proxy = (DeviceIdServiceProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    String result;

                    // Transaction 1 reads the id itself.
                    try {
                        data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        proxy.remote.transact(1, data, reply, 0);
                        reply.readException();
                        result = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    oaid = result;
                }
            } catch (RemoteException e) {
                // A failed read is logged and leaves oaid null, while a failed support check
                // returns null without logging.
                e.printStackTrace();
            }

            return oaid;
        }
        // Reached whenever the bind on the first call failed, because bound is never set again
        // after that.
        return null;
    }
}
