package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.solrodor.kmzs.widget.CommInputView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale

/** Library internals moved out of [AiPptArgsFactory]: nothing in the app calls them; they need library-internal classes no file holds. */
class AiPptArgsFactoryLibraryCopy(@JvmField var kind: Int) : s11, mZ0, FR, VN, XW, aQ, pS, qV0, W80, SU, IR, T41, MB0, W50, RU0 {

    @Throws(RemoteException::class)
    override fun a(o: Any?): Any? {
        when (kind) {
            // These kinds only type-check the argument and return a Boolean.
            6, 7, 8 -> return transactReadString(o)
            else -> {
                // With no service, null is returned without a transaction.
                val service = o as S31?
                var id: String? = null
                if (service != null) {
                    val proxy = service as D31
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.bun.lib.MsaIdInterface")
                        // Code 1 is sent with the interface token written first. readException
                        // rethrows any error the remote side reported.
                        if (!proxy.a.transact(1, data, reply, 0)) {
                            F31.a
                        }
                        reply.readException()
                        id = reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                }
                return id
            }
        }
    }

    @Throws(S20::class)
    override fun o(reader: L70, scale: Float): Any {
        val data = ArrayList<Float>()
        // When the reader reports 1, the values are wrapped. The wrapper is opened here and closed
        // once all floats are read.
        val indexed = reader.z() == 1
        if (indexed) reader.a()
        while (reader.m()) data.add(reader.s().toFloat())
        // A four-value gradient starting with 1 is one solid color. It becomes two stops,
        // [0,r,g,b,1,r,g,b], so the code below always has a start and an end color.
        if (data.size == 4 && data[0] == 1f) {
            data[0] = 0f
            data += 1f
            data += data[1]
            data += data[2]
            data += data[3]
            kind = 2
        }
        if (indexed) reader.c()

        // The count is stored in kind, so it stays on this instance for later calls. A kind of -1
        // takes the count from the data, for example 12 values give 3 color stops.
        if (kind == -1) kind = data.size / 4
        val colorCount = kind
        val positions = FloatArray(colorCount)
        val colors = IntArray(colorCount)
        var red = 0
        var green = 0
        for (i in 0 until kind * 4) {
            val q = i / 4
            val c = data[i].toDouble()
            when (i % 4) {
                // A position that does not exceed the one before it gets 0.01 added, so 0.5 after
                // 0.5 becomes 0.51. This keeps binarySearch on positions usable.
                0 -> positions[q] = if (q > 0 && positions[q - 1] >= c.toFloat()) c.toFloat() + 0.01f else c.toFloat()
                // Channels arrive as 0..1 and are truncated after scaling, so 1.0 gives 255 and
                // 0.5 gives 127.
                1 -> red = (c * 255.0).toInt()
                2 -> green = (c * 255.0).toInt()
                3 -> colors[q] = Color.argb(255, red, green, (c * 255.0).toInt())
            }
        }
        val colorEnd = kind * 4
        var stops = HX(positions, colors)
        // Values after the color block are (position, opacity) pairs. colorEnd is a multiple of 4,
        // so an even absolute index always marks a pair's position.
        if (data.size > colorEnd) {
            val n = (data.size - colorEnd) / 2
            val opacityStops = FloatArray(n)
            val opacityColors = FloatArray(n)
            var filled = 0
            for (i in colorEnd until data.size) {
                if (i % 2 == 0) {
                    opacityStops[filled] = data[i]
                } else {
                    opacityColors[filled] = data[i]
                    filled++
                }
            }

            // 合并颜色停靠点与透明度停靠点（去重、保持有序）
            var allStops = stops.a
            if (allStops.isEmpty()) {
                allStops = opacityStops
            } else if (n != 0) {
                val newN = allStops.size + n
                val newStops = FloatArray(newN)
                var src = 0
                var opa = 0
                var dst = 0

                // This merges two sorted arrays. When both hold the same value it is written once
                // and counted in dst. Once both arrays are used up, the leftover slots hold NaN.
                for (i in 0 until newN) {
                    val colorStop = if (src < allStops.size) allStops[src] else Float.NaN
                    val opacityStop = if (opa < n) opacityStops[opa] else Float.NaN

                    if (opacityStop.isNaN() || colorStop < opacityStop) {
                        newStops[i] = colorStop
                        src++
                    } else if (colorStop.isNaN() || opacityStop < colorStop) {
                        newStops[i] = opacityStop
                        opa++
                    } else {
                        newStops[i] = colorStop
                        src++
                        opa++
                        dst++
                    }
                }
                // For example, color stops [0,1] and opacity stops [0,0.5,1] give newN 5 with two
                // shared values. Cutting off the last dst slots drops the trailing NaNs and leaves
                // [0,0.5,1].
                allStops = if (dst == 0) newStops else newStops.copyOf(newN - dst)
            }
            val finalColors = IntArray(allStops.size)
            for (i in allStops.indices) {
                val pos = allStops[i]
                val colorIndex = Arrays.binarySearch(positions, pos)
                var opacityIndex = Arrays.binarySearch(opacityStops, pos)
                val currentColors = stops.b
                // Stops missing from the color positions, or found past the first opacity stop,
                // take the opacity stop's alpha. Their color is interpolated from the neighbouring
                // color stops.
                if (colorIndex < 0 || opacityIndex > 0) {
                    // 仅透明度停靠点：在颜色停靠点之间插值颜色
                    if (opacityIndex < 0) opacityIndex = -(opacityIndex + 1)
                    val currentOpacity = opacityColors[opacityIndex]
                    val resultColor = if (currentColors.size < 2 || pos == positions[0]) {
                        currentColors[0]
                    } else {
                        var k = 1
                        var blended: Int? = null
                        // This walks to the first color position at or after pos. If there is
                        // none, it stops at the last pair.
                        while (k < colorCount) {
                            val start = positions[k]
                            if (start < pos && k != colorCount - 1) {
                                k++
                                continue
                            }
                            blended = if (k == colorCount - 1 && pos >= start) {
                                // 最后一对直接取末端颜色
                                Color.argb(
                                    (currentOpacity * 255f).toInt(),
                                    Color.red(currentColors[k]),
                                    Color.green(currentColors[k]), Color.blue(currentColors[k])
                                )
                            } else {
                                val prev = positions[k - 1]
                                // The fraction is the position within the pair. For example, pos
                                // 0.25 between 0 and 0.5 gives 0.5.
                                val blend = Y50.n((pos - prev) / (start - prev), currentColors[k - 1], currentColors[k])
                                Color.argb(
                                    (currentOpacity * 255f).toInt(),
                                    Color.red(blend),
                                    Color.green(blend),
                                    Color.blue(blend)
                                )
                            }
                            break
                        }
                        blended ?: throw IllegalArgumentException("Unreachable code.")
                    }
                    finalColors[i] = resultColor
                } else {
                    // 颜色停靠点：在透明度停靠点之间插值透明度
                    val color = currentColors[colorIndex]
                    // With fewer than two opacity stops, or pos at or before the first one, the
                    // first opacity applies unchanged.
                    val finalColor = if (n < 2 || pos <= opacityStops[0]) {
                        Color.argb(
                            (opacityColors[0] * 255f).toInt(),
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    } else {
                        var k = 1
                        var faded: Int? = null
                        while (k < n) {
                            val opacityStop = opacityStops[k]
                            if (opacityStop < pos && k != n - 1) {
                                k++
                                continue
                            }
                            // At or past this stop its opacity is used as is. Otherwise it is
                            // interpolated from the previous stop.
                            val alpha = if (opacityStop <= pos) {
                                opacityColors[k]
                            } else {
                                val prev = opacityStops[k - 1]
                                uf0.e(opacityColors[k - 1], opacityColors[k], (pos - prev) / (opacityStop - prev))
                            }
                            // Opacity 0..1 is scaled to 0..255 and truncated, so 0.5 gives alpha
                            // 127.
                            faded = Color.argb(
                                (alpha * 255f).toInt(),
                                Color.red(color),
                                Color.green(color),
                                Color.blue(color)
                            )
                            break
                        }
                        faded ?: throw IllegalArgumentException("Unreachable code.")
                    }
                    finalColors[i] = finalColor
                }
            }
            stops = HX(allStops, finalColors)
        }
        return stops
    }

    @Throws(IOException::class)
    override fun close(o: Any?) {
        (o as InputStream).close()
    }

    @Throws(FileNotFoundException::class)
    override fun f(file: File): Any {
        return FileInputStream(file)
    }

    override fun a(): Class<*> {
        return InputStream::class.java
    }

    fun transactReadString(value: Any?): Boolean {
        return when (kind) {
            // Kinds 6 and 7 accept a String or null. Every other kind accepts a WifiInfo or null.
            6, 7 -> value is String || value == null
            else -> value is WifiInfo || value == null
        }
    }

    override fun j(o: Any?, file: File, options: zj0): Boolean {
        val buffer = o as ByteBuffer
        // A write failure is logged at debug level and reported as false instead of being thrown.
        return try {
            Fe.d(buffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    override fun create(): Any {
        return P90()
    }

    override fun k(key: W70): File? {
        return null
    }

    override fun c(key: W70, writer: rK) {}

    override fun b(listener: b90) {}

    override fun e(listener: b90) {
        // The listener is started at once, while b leaves it untouched.
        listener.onStart()
    }

    override fun d(activity: Activity) {}

    override fun i(o: Any?) {}

    override fun g(binder: IBinder?): Any? {
        F31.a
        val service: S31?
        if (binder == null) {
            service = null
        } else {
            // A binder in the same process yields its local interface directly. Otherwise the
            // binder is wrapped in a proxy.
            val local = binder.queryLocalInterface("com.bun.lib.MsaIdInterface")
            if (local != null && local is S31) {
                service = local
            } else {
                val proxy = D31()
                proxy.a = binder
                service = proxy
            }
        }
        return service
    }

    override fun h(extractor: MediaExtractor, o: Any?) {
        val descriptor = o as AssetFileDescriptor
        // The offset and length limit reading to the asset's slice of the shared file descriptor.
        extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun r(retriever: MediaMetadataRetriever, o: Any?) {
        val descriptor = o as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun p(e: Throwable?) {
        if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", e)
        }
    }


    override fun a(context: Context): String? {
        var oaid: String? = null

        when (kind) {
            2 -> {
                val conn = M01()
                val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
                intent.setPackage("com.huawei.hwid")
                // A failed bind returns null. The service is unbound in finally whether the
                // transaction succeeds or throws.
                if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    oaid = try {
                        val service = conn.a()
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        try {
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                            service.transact(1, data, reply, 0)
                            reply.readException()
                            reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    } catch (e: Exception) {
                        // 服务不可用时不返回 OAID
                        return oaid
                    } finally {
                        context.unbindService(conn)
                    }
                }
            }
            3 -> {
                val uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")

                // Only the first row is read. A null cursor leaves the result null.
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        val oaidString = cursor.getString(cursor.getColumnIndex("device_ids_grndid"))
                        oaid = oaidString
                    }
                    cursor.close()
                }
            }
            else -> {
                H11.a(context)
                if (H11.b) {
                    H11.a(context)
                    if (H11.b) {
                        oaid = H11.h
                        if (oaid == null) {
                            H11.b(0, null)
                            // The observer is registered only while none is held, so repeated
                            // calls do not register it twice.
                            if (H11.c == null) {
                                val appContext = H11.a
                                H11.c = o21(0, 0, H11.i)
                                appContext
                                    .contentResolver
                                    .registerContentObserver(
                                        Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                        true,
                                        H11.c
                                    )
                            }
                            oaid = H11.h
                        }
                    }
                }
            }
        }
        return oaid
    }
}
