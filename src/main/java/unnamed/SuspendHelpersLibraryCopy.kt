package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.widget.Toast
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.session.model.MessageMapper
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import okio.Buffer
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest

// Moved out of SuspendHelpers: copies of Glide (bitmap pool, keys, loaders), Lottie (color parser),
// Retrofit (platform) and ZUI device-id binder internals that nothing in the app calls; they need
// library-internal classes no file holds.
object SuspendHelpersLibraryCopy {

    class Helper : DeviceIdReader, BitmapRecycler, ResponseConverter, LoaderFactory, ComponentCreator,
        ByteArrayFunction, CacheKeyWriter, JsonValueParser, BinderConverter {

        @Throws(RemoteException::class)
        override fun readDeviceId(service: Any?): String? {
            // A null service returns null without a transaction. A non-null service must also be a
            // DeviceIdProxy, or the next cast throws.
            val stub = service as DeviceIdStub? ?: return null
            val proxy = stub as DeviceIdProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface")
                proxy.remote.transact(1, data, reply, 0)
                // readException must come before readString so that an exception thrown by the remote
                // side is rethrown here instead of being read as the string.
                reply.readException()
                reply.readString()
            } finally {
                // The parcels are recycled in finally so they go back to the pool even when transact
                // or readException throws.
                reply.recycle()
                data.recycle()
            }
        }

        override fun recycleBitmap(bitmap: Bitmap) {
            bitmap.recycle()
        }

        override fun apply(value: Any?): Any {
            // The value must be a ByteArray or this throws ClassCastException. It is returned as is.
            return value as ByteArray
        }

        override fun updateKey(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        }

        /**
         * Both methods always allocate a new bitmap, since nothing is pooled.
         */
        override fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
            return Bitmap.createBitmap(width, height, config)
        }

        override fun obtainDirtyBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
            return Bitmap.createBitmap(width, height, config)
        }

        override fun create(container: Payload): Any {
            return container.get(ComponentDependency::class.java).let { Helper() }
        }

        override fun transform(value: Any?): Any {
            // Reads the whole body into memory so it can be consumed after the original is closed.
            return (value as ResponseBody).use { body ->
                val buffer = Buffer()
                val source = body.source()
                source.readAll(buffer)
                ResponseBody.create(body.contentType(), body.contentLength(), buffer)
            }
        }

        override fun toDeviceIdInterface(binder: IBinder?): Any? {
            if (binder == null) {
                return null
            }
            // Inside the same process the binder returns the local stub, which is used directly; any
            // other binder is wrapped in a proxy that sends calls through transact. This descriptor
            // must match the interface token written in readDeviceId.
            val iInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface")
            return (if (iInterface != null && iInterface is DeviceIdStub) {
                iInterface
            } else {
                val proxy = DeviceIdProxy()
                proxy.remote = binder
                proxy
            })
        }

        override fun trimMemory(level: Int) {
            // Nothing is pooled, so there is nothing to trim.
        }

        override fun clearMemory() {
            // Nothing is pooled, so there is nothing to clear.
        }


        override fun parseColor(reader: JsonTokenReader, scale: Float): Int {
            // When the next token is of kind 1, the components are wrapped in an array that is opened
            // here and closed once they are read.
            val isArray = reader.peekToken() == 1
            if (isArray) {
                reader.beginArray()
            }
            val red = reader.nextDouble()
            val green = reader.nextDouble()
            val blue = reader.nextDouble()
            // Alpha is read only when the next token is of kind 7. Otherwise it defaults to 1.0.
            val alpha = if (reader.peekToken() == 7) reader.nextDouble() else 1.0
            if (isArray) {
                reader.endArray()
            }
            var scaledRed = red
            var scaledGreen = green
            var scaledBlue = blue
            var scaledAlpha = alpha
            // Components given in the 0..1 range are scaled up to 0..255.
            if (red <= 1.0) {
                if (green <= 1.0) {
                    scaledRed = red
                    scaledGreen = green
                    scaledBlue = blue
                    scaledAlpha = alpha
                    if (blue <= 1.0) {
                        scaledRed = red * 255.0
                        scaledGreen = green * 255.0
                        scaledBlue = blue * 255.0
                        scaledAlpha = alpha
                        if (alpha <= 1.0) {
                            scaledAlpha = alpha * 255.0
                        }
                    }
                }
            }
            return Color.argb(scaledAlpha.toInt(), scaledRed.toInt(), scaledGreen.toInt(), scaledBlue.toInt())
        }

        override fun createLoader(factories: LoaderFactoryRegistry): DataLoader {
            // The registry is not consulted, and the same NoOpDataLoader is always returned.
            return NoOpDataLoader
        }


        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun invokeUnsupported(method: Method, declaringClass: Class<*>?, proxy: Any?, args: Array<Any?>?): Any {
            throw AssertionError()
        }

        /**
         * This is always false, and invokeUnsupported always throws AssertionError.
         */
        fun supportsMethod(method: Method): Boolean = false
    }
}
