package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiInfo
import android.os.Environment
import android.view.Window
import com.solrodor.kmzs.bean.CarryVideoRecordBean

/**
 * The top-level helpers of AndroidUtils.kt reached through one name, the way their callers
 * (Kotlin and Java) write them.
 */
object AndroidUtils {
    @JvmStatic
    fun logDebug(msg: String) = unnamed.logDebug(msg)

    @JvmStatic
    fun logDebugAll(vararg msg: Any?) = unnamed.logDebugAll(*msg)

    @JvmStatic
    fun getSystemProperty(key: String?): String? = unnamed.getSystemProperty(key)

    @JvmStatic
    fun toLowerOrNull(value: String?): String? = value.toLowerOrNull()

    @JvmStatic
    fun getToLowerOrNull(value: String?): String? = value.toLowerOrNull()

    @JvmStatic
    fun createRoundedDrawable(backgroundColor: Int, cornerRadius: Float): GradientDrawable =
        unnamed.createRoundedDrawable(backgroundColor, cornerRadius)

    @JvmStatic
    fun createRoundedDrawable(backgroundColor: Int, cornerRadius: Int): GradientDrawable =
        unnamed.createRoundedDrawable(backgroundColor, cornerRadius.toFloat())

    @JvmStatic
    @JvmOverloads
    fun createStrokedRoundedDrawable(
        color: String,
        cornerRadius: Float,
        strokeColor: String = "#00000000",
        strokeWidth: Float = 0f,
    ): GradientDrawable = unnamed.createStrokedRoundedDrawable(color, cornerRadius, strokeColor, strokeWidth)

    @JvmStatic
    fun setStatusBarStyle(window: Window, dark: Boolean) = unnamed.setStatusBarStyle(window, dark)

    @JvmStatic
    fun shareUri(context: Context, uri: Uri, mimeType: String) = uri.shareUri(context, mimeType)

    @JvmStatic
    fun shareMedia(uri: Uri, context: Context, mediaType: MediaType2) = uri.shareMedia(context, mediaType)

    @JvmStatic
    fun shareImage(uri: Uri, context: Context) = uri.shareImage(context)

    @JvmStatic
    fun getWifiInfo(context: Context?, getter: PayLogSession?): WifiInfo? = unnamed.getWifiInfo(context, getter)

    @JvmStatic
    fun getNetworkInfo(context: Context?): NetworkInfo? = unnamed.getNetworkInfo(context)

    @JvmStatic
    fun getCachedStringShortTtl(context: Context?, getter: PayLogSession?): String? =
        unnamed.getCachedStringShortTtl(context, getter)

    /** A QR code of [text], [size] pixels square. */
    @JvmStatic
    fun createQrCodeBitmap(size: Int, text: String): Bitmap = text.createQrCodeBitmap(size)

    @JvmStatic
    fun createQrCode(size: Int, text: String): Bitmap = text.createQrCodeBitmap(size)

    @JvmStatic
    fun isInProgress(record: CarryVideoRecordBean): Boolean = record.isInProgress()

    @JvmStatic
    fun getNormalizedStatus(record: CarryVideoRecordBean): String = record.getNormalizedStatus()

    suspend fun loadRecords(api: MirrorApi, generationType: String) = unnamed.loadRecords(api, generationType)

    /** True when external storage is mounted for reading and writing. */
    @JvmStatic
    fun isExternalStorageAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}

typealias DrawableFactory = AndroidUtils
