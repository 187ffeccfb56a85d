/*
 * Gathers unrelated Android helpers: sharing a Uri through ACTION_SEND, status-bar styling, debug
 * logging, an in-place byte cipher, reflective system-property reads, RenderScript blurring, QR
 * bitmaps, rounded GradientDrawables and thin wrappers over MirrorApi calls. The network, Wi-Fi
 * and string getters all go through DeviceInfoCache.getOrLoad, each with its own numeric key, a
 * type predicate and a ContextTask built on the application context, and cast the result back. The
 * top-level factories array is the only shared value declared here. Apart from the fixed step
 * order inside blurBitmap, the helpers need no call order.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Network
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiInfo
import android.os.Environment
import android.provider.Settings
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.king.logx.LogX
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.nio.Buffer
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.CoroutineContext

/**
 * Ten EmulatorCheck instances: ViewConfigDispatcher with arguments 25 to 29, then
 * RuntimeEnvironmentProbe with arguments 0 to 4, kept in that array order.
 */
val factories: Array<EmulatorCheck> = arrayOf(
    ViewConfigDispatcher(25),
    ViewConfigDispatcher(26),
    ViewConfigDispatcher(27),
    ViewConfigDispatcher(28),
    ViewConfigDispatcher(29),
    RuntimeEnvironmentProbe(0),
    RuntimeEnvironmentProbe(1),
    RuntimeEnvironmentProbe(2),
    RuntimeEnvironmentProbe(3),
    RuntimeEnvironmentProbe(4)
)

/**
 * Check if video is in progress
 */
fun CarryVideoRecordBean.isInProgress(): Boolean =
    getNormalizedStatus() == "PENDING" || getNormalizedStatus() == "PROCESSING"

/**
 * Get normalized status
 */
fun CarryVideoRecordBean.getNormalizedStatus(): String = status?.uppercase() ?: ""

/**
 * Passes fixed 0L and 100 after the generation type, so callers choose only the type.
 */
suspend fun loadRecords(api: MirrorApi, generationType: String) =
    api.listHomepageGroupItems(generationType, 0L, 100)

/**
 * Sends the receiver Uri as EXTRA_STREAM with no chooser and grants the receiving app read access
 * to it; any exception from building or launching the intent is ignored, so failure shows nothing.
 */
fun Uri.shareUri(context: Context, mimeType: String) {
    try {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, this@shareUri)
            type = mimeType
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ContextCompat.startActivity(context, sendIntent, null)
    } catch (e: Exception) {
    }
}

fun Uri.shareMedia(context: Context, mediaType: MediaType2) {
    try {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, this@shareMedia)
            type = if (mediaType == MediaType2.IMAGE) "image/*" else "video/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser =
            Intent.createChooser(sendIntent, "使用以下方式打开")
        ContextCompat.startActivity(context, chooser, null)
    } catch (e: Exception) {
    }
}

fun Uri.shareImage(context: Context) = shareMedia(context, MediaType2.IMAGE)

/**
 * The application context is used, so the cached ContextTask does not hold the caller's Activity;
 * a cached value that is neither null nor a NetworkInfo would make the final cast throw.
 */
fun getNetworkInfo(context: Context?): NetworkInfo? {
    val appContext: Context? = context?.applicationContext
    val getter = ContextTask(appContext, 2)
    val timeUnit: TimeUnit = TimeUnit.SECONDS
    return DeviceInfoCache.getOrLoad(
        2,
        10L,
        timeUnit,
        { it is NetworkInfo? },
        getter,
        false,
        10L,
        timeUnit,
        null,
        false
    ) as NetworkInfo?
}

/**
 * Locale.US keeps the result independent of the device locale, for example "I" becomes "i" even on
 * a Turkish device.
 */
fun String?.toLowerOrNull(): String? = this?.lowercase(Locale.US)

/**
 * 设置状态栏样式
 *
 * @param window 窗口
 * @param dark   状态栏字体是否为暗色
 */
fun setStatusBarStyle(window: Window, dark: Boolean) {
    // Translucent status must be cleared and system-bar drawing enabled, or the transparent
    // statusBarColor set below has no effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    if (dark) {
        // LIGHT_STATUS_BAR gives dark status icons on a light background; each branch replaces the
        // whole systemUiVisibility value, dropping any flags set earlier.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    window.statusBarColor = Color.TRANSPARENT
}

fun logDebug(msg: String) {
    //如果允许log
    if (AnalyticsConfig.isLogEnabled()) {
        Log.d("XHReportSdk", msg)
    }
}

fun logDebugAll(vararg msg: Any?) {
    //如果允许log
    if (AnalyticsConfig.isLogEnabled()) {
        val sb = StringBuilder()
        msg.forEach {
            sb.append("$it ")
        }
        Log.d("XHReportSdk", sb.toString())
    }
}

/**
 * True for both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, so a true result does not mean storage
 * is writable.
 */
val isExternalStorageAvailable: Boolean
    get() {
        val state = Environment.getExternalStorageState()
        var availableSD: Boolean? = null
        if (state != null && !state.isEmpty()) {
            if (Environment.MEDIA_MOUNTED == state) {
                availableSD = true
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY == state) {
                availableSD = true
            }
        }
        return availableSD != null && availableSD!! && null != Environment.getExternalStorageDirectory()
    }

/**
 * Encrypts or decrypts the receiver in place and returns the same array; the keystream is rebuilt
 * from the fixed key on every call, so applying it twice restores the original bytes.
 */
fun ByteArray.rc4Transform(): ByteArray? {
    var x: Int
    var y: Int
    val key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK"
    val s = IntArray(256)
    x = 0
    y = 0
    for (i in 0..255) {
        s[i] = i
    }
    try {
        // Key scheduling reads key[x] for x from 0 to 255, so a key shorter than 256 characters
        // throws here and the function returns null with the data untouched.
        for (i in 0..255) {
            y = ((key[x].code) + s[i] + y) % 256
            //交换s[i]和s[y]
            val temp = s[i]
            s[i] = s[y]
            s[y] = temp
            x++
            x %= 256
        }
    } catch (e: Exception) {
        return null
    }
    // The keystream generation starts from fresh indices.
    x = 0
    y = 0
    var i = 0
    // Each byte is XORed with one keystream byte taken from the swapped state; an empty array is
    // returned unchanged.
    while (i < size) {
        x++
        x %= 256
        y = (y + s[x]) % 256
        //交换s[x]和s[y]
        val temp = s[x]
        s[x] = s[y]
        s[y] = temp
        val t = (s[x] + s[y]) % 256
        this[i] = (this[i].toInt() xor s[t]).toByte()
        i++
    }
    return this
}

/**
 * android.os.SystemProperties is hidden from the public SDK, so get(String) is reached by
 * reflection; a reflection failure and an empty value both give null.
 */
fun getSystemProperty(key: String?): String? {
    var value: String? = null
    try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        value = get.invoke(null, key) as String?
    } catch (e: java.lang.Exception) {
    }
    return if (TextUtils.isEmpty(value)) null
    else value
}

/**
 * Blurs [bitmap] in place with the given [radius].
 */
fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int) {
    var rs: RenderScript? = null
    var overlayInAlloc: Allocation? = null
    var overlayOutAlloc: Allocation? = null
    var blurScript: ScriptIntrinsicBlur? = null
    try {
        // RenderScript.create needs a valid context; any Throwable from here to copyTo releases
        // what was built so far and is rethrown.
        rs = RenderScript.create(context)
        rs.messageHandler = RenderScript.RSMessageHandler()
        overlayInAlloc = Allocation.createFromBitmap(
            rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
            Allocation.USAGE_SCRIPT
        )
        overlayOutAlloc =
            Allocation.createTyped(rs, overlayInAlloc!!.getType())
        blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blurScript.setInput(overlayInAlloc)
        blurScript.setRadius(radius.toFloat())
        blurScript.forEach(overlayOutAlloc)
        // The blur writes into a separate output allocation and is then copied over the source
        // pixels, which is what makes the blur in place.
        overlayOutAlloc!!.copyTo(bitmap)
    } catch (e: Throwable) {
        if (rs != null) {
            // releaseAllContexts releases every RenderScript context in the process, not only rs.
            RenderScript.releaseAllContexts()
        }
        if (overlayInAlloc != null) {
            overlayInAlloc!!.destroy()
        }
        if (overlayOutAlloc != null) {
            overlayOutAlloc!!.destroy()
        }
        if (blurScript != null) {
            blurScript!!.destroy()
        }
        throw e
    }
    RenderScript.releaseAllContexts()
    overlayInAlloc!!.destroy()
    overlayOutAlloc!!.destroy()
    blurScript!!.destroy()
}

/**
 * Same cache path as getNetworkInfo, with key 3, durations of one day and three seconds, and the
 * caller's PayLogSession passed through.
 */
fun getCachedStringShortTtl(
    context: Context?,
    getter: PayLogSession?
): String? {
    val appContext: Context? = context?.applicationContext
    return DeviceInfoCache.getOrLoad(
        3,
        1L,
        TimeUnit.DAYS,
        { it is String? },
        ContextTask(appContext, 3),
        true,
        3L,
        TimeUnit.SECONDS,
        getter,
        false
    ) as String?
}

/**
 * A null message is allowed and gives an exception without text.
 */
fun requireNonNull(obj: Any?, message: String?) {
    if (obj == null) {
        throw NullPointerException(message)
    }
}

/**
 * size为二维码宽度，单位px
 */
fun String.createQrCodeBitmap(size: Int): Bitmap {
    val hints: HashMap<EncodeHintType, Any> = HashMap()
    hints[EncodeHintType.CHARACTER_SET] = "utf-8" //字符
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //容错级别
    // A margin of 1 keeps a one-module quiet zone; level H lets the code survive heavy damage at
    // the cost of density.
    hints[EncodeHintType.MARGIN] = 1 //边缘大小
    try {
        val bitMatrix: BitMatrix =
            QRCodeWriter().encode(this, BarcodeFormat.QR_CODE, size, size, hints) //生成矩阵
        val pixels = IntArray(size * size) //像素数组
        for (y in 0 until size) {
            for (x in 0 until size) {
                if (bitMatrix.get(x, y)) {
                    // -0x1000000 is opaque black (0xFF000000) and -0x1 is opaque white; the
                    // row-major index for size 200 at x=3, y=2 is 2*200+3 = 403.
                    pixels[y * size + x] = -0x1000000
                } else {
                    pixels[y * size + x] = -0x1
                }
            }
        }
        val bitmap: Bitmap =
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888) //创建Bitmap
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size) //设置像素数组, 宽高
        return bitmap
    } catch (e: Exception) {
        // An encoding failure is only logged here, then the throw below reports it to the caller.
        LogX.w(e)
    }
    // No bitmap could be created, but the result is declared non-null.
    throw NullPointerException("createQRCode(...) must not be null")
}

fun createRoundedDrawable(backgroundColor: Int, cornerRadius: Float): GradientDrawable {
    // GradientDrawable reads eight values as x/y radius pairs for the top-left, top-right,
    // bottom-right and bottom-left corners, so all four corners get the same round radius.
    val outterRadius = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, cornerRadius, cornerRadius, cornerRadius)
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    shape.setColor(backgroundColor)
    shape.cornerRadii = outterRadius
    return shape
}

fun createStrokedRoundedDrawable(
    color: String,
    cornerRadius: Float,
    strokeColor: String = "#00000000",
    strokeWidth: Float = 0f
): GradientDrawable {
    // A color string that Color.parseColor rejects, such as "red1" or "", falls back to
    // transparent instead of throwing.
    var bgColor = try {
        Color.parseColor(color)
    } catch (e: Throwable) {
        Color.TRANSPARENT
    }
    val strokeColor = try {
        Color.parseColor(strokeColor)
    } catch (e: Throwable) {
        Color.TRANSPARENT
    }
    // The width is truncated, so 0.9f becomes 0 and no stroke is drawn, while 1.9f gives a 1 px
    // stroke.
    val strokeSize = strokeWidth.toInt()
    val outterRadius = floatArrayOf(
        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, cornerRadius, cornerRadius, cornerRadius
    )
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE

    shape.setColor(bgColor)
    shape.cornerRadii = outterRadius
    if (strokeSize > 0) {
        shape.setStroke(strokeSize, strokeColor)
    }
    return shape
}

/**
 * Same cache path as getNetworkInfo, with key 5, ContextTask kind 0 and the caller's
 * PayLogSession; the cast throws if a non-WifiInfo value is cached.
 */
fun getWifiInfo(
    context: Context?,
    getter: PayLogSession?
): WifiInfo? {
    val appContext: Context? = context?.applicationContext
    val timeUnit: TimeUnit = TimeUnit.SECONDS
    return DeviceInfoCache.getOrLoad(
        5,
        10L,
        timeUnit,
        { it is WifiInfo? },
        ContextTask(appContext, 0),
        false,
        10L,
        timeUnit,
        getter,
        false
    ) as WifiInfo?
}

/**
 * Every filter defaults to null, so callers can give only the conversation id.
 */
suspend fun MirrorApi.queryWithDefaults(
    conversationId: String,
    startTime: Long? = null,
    endTime: Long? = null,
    limit: Int? = null
) = listClawChatMessages(conversationId, startTime, endTime, limit)

/**
 * The page size is fixed at 20; a null page is passed to the API as is.
 */
suspend fun MirrorApi.fetchWithDefaults(
    userId: Long,
    page: Int? = null
) = listPointTransactions(userId, 20, page)
