package unnamed

import android.os.IBinder
import android.os.Parcel

// Library internals moved out of DeviceIdServiceHelper (a vendor device-id service binder and the
// datatransport providers, with the interfaces they implement): nothing in the app calls them;
// they need library-internal classes no file holds.
object DeviceIdServiceHelperLibraryCopy {

    class Provider(var type: Int) : DeviceIdInterface, ComponentProvider {

        override fun asInterface(binder: IBinder?): Any? {
            val service: DeviceIdRemote?
            if (binder == null) {
                service = null
            } else {
                // A binder from the same process already implements the interface; otherwise wrap it in a proxy
                val local = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService")
                if (local != null && local is DeviceIdRemote) {
                    service = local
                } else {
                    val proxy = DeviceIdRemoteProxy()
                    proxy.remote = binder
                    service = proxy
                }
            }
            return service
        }

        /**
         * o must be the proxy built by asInterface. A same-process DeviceIdRemote that is not a
         * DeviceIdRemoteProxy fails the cast.
         */
        override fun getDeviceId(o: Any?): Any? {

            val impl = o as DeviceIdRemoteProxy

            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            var result: Any?
            try {
                // The token must match the descriptor used in asInterface, or the remote side rejects
                // the call.
                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService")
                // Transaction code 1 with flags 0 is a blocking call that waits for the reply.
                impl.remote.transact(1, data, reply, 0)
                // Rethrows an exception from the remote side before the string is read. The result may
                // still be null.
                reply.readException()
                result = reply.readString()

            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle()
                data.recycle()
            }
            return result
        }

        override fun get(): Any {
            return when (type) {
                1 -> {
                    "com.google.android.datatransport.events"
                }

                2 -> {
                    // Throws NullPointerException when TransportConfig.instance is not set.
                    val proxy = TransportConfig.instance ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                    proxy
                }

                else -> {
                    ClockSource(0)
                }
            }
        }

    }

    @JvmStatic
    fun getSingleton(): ItemInfo {
        return ItemInfo.lazyInstance.value
    }
}
