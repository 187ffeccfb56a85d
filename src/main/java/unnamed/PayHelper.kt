/*
 * Static helpers for logging, AES-to-hex encryption, Gson conversion, distances, unit and rounding
 * math, hash mixing, bean copying and toasts. Logging reads two volatile fields, so any thread can
 * switch debug output or set a listener and later calls see the change. debugEnabled gates only
 * the Logcat output; a listener that is set hears every log call. runInContext starts a suspend
 * block directly in a given context and restores the thread's context once the block returns or
 * suspends.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.widget.Toast
import com.evvilio.pay.internal.PayLog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.StoreVisitRecordBean
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.sqrt

object PayHelper {

    /**
     * When false, logDebug and logError write nothing to Logcat but still notify logListener.
     */
    @JvmField
    @Volatile
    var debugEnabled = false

    @JvmField
    @Volatile
    var logListener: PayLog.LogCallback? = null

    @JvmField
    val removedTaskMarker = SentinelMarker("REMOVED_TASK", 1)

    @JvmField
    val closedEmptyMarker = SentinelMarker("CLOSED_EMPTY", 1)

    /**
     * 在给定协程上下文中直接（不经调度）执行挂起代码块，结束后恢复线程上下文。
     */
    @JvmStatic
    suspend fun runInContext(context: CoroutineContext, value: Any?, countOrElement: Any?, block: suspend (Any?) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            val previous = ThreadContextHelper.updateContext(context, countOrElement)
            try {
                // Returns the block's result or the suspension marker. Either way, finally
                // restores the saved thread context, even when the block throws.
                block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
            } finally {
                ThreadContextHelper.restoreContext(context, previous)
            }
        }


    @JvmStatic
    @Throws(
        UnsupportedEncodingException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun aesEncryptHex(content: String): String? {
        // The key is the constant's bytes in the default charset. AES accepts only keys of 16, 24
        // or 32 bytes, and init throws InvalidKeyException for any other length.
        val aesKey = SecretKeySpec(AES_SECRET_KEY.toByteArray(), "AES")
        // PKCS5 padding makes the output a multiple of 16 bytes: a 5-byte input becomes 16 bytes,
        // which is 32 hex characters.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
        val byteArray: ByteArray? = cipher.doFinal(content.toByteArray(charset("utf-8")))
        if (byteArray == null) {
            return null
        }
        // 每个字节转成两位十六进制字符
        val builder = StringBuilder(byteArray.size shl 1)
        for (b in byteArray) {
            val digits = HexDigits.CHARS
            // The masks keep negative bytes in range. For b = -1, toInt() gives -1, (-1 and 0xf0)
            // shr 4 is 15 and the low nibble is 15, both valid indexes 0..15 into HexDigits.CHARS.
            builder.append(digits[(b.toInt() and 0xf0) shr 4])
            builder.append(digits[b.toInt() and 0xf])
        }
        return builder.toString()
    }

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        // The Logcat tag is DEFAULT_LOG_TAG, a dot, then the caller's tag.
        if (debugEnabled) Log.d("$DEFAULT_LOG_TAG.$tag", message)
        logListener?.onLog(LOG_LEVEL_DEBUG, tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable) {
        if (debugEnabled) {
            Log.e("$DEFAULT_LOG_TAG.$tag", message, throwable)
        }
        // The listener gets one line joining message and throwable: "load failed" with an
        // IOException whose message is "timeout" becomes "load failed | IOException: timeout".
        logListener?.onLog(LOG_LEVEL_ERROR, tag, "$message | ${throwable.javaClass.simpleName}: ${throwable.message}")
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        if (debugEnabled) {
            Log.e("$DEFAULT_LOG_TAG.$tag", message)
        }
        logListener?.onLog(LOG_LEVEL_ERROR, tag, message)
    }

    @JvmStatic
    fun logErrorMessage(tag: String, message: String) = logError(tag, message)

    @JvmStatic
    fun logErrorThrowable(tag: String, message: String, throwable: Throwable) = logError(tag, message, throwable)

    /**
     * 简化 GSON 转 JSON 字符串的通用入口。
     */
    @JvmStatic
    fun toJson(obj: Any?): String {
        // A new Gson with default settings is built on every call.
        return Gson().toJson(obj)
    }

    @JvmStatic
    fun floatDistance(x0: Float, y0: Float, x1: Float, y1: Float): Float {
        val dx = (x0 - x1).toDouble()
        val dy = (y0 - y1).toDouble()
        // Euclidean distance with the float differences widened to double before squaring: (0,0)
        // to (3,4) gives 5.
        return sqrt(dx * dx + dy * dy).toFloat()
    }

    @JvmStatic
    fun intDistance(x0: Int, y0: Int, x1: Int, y1: Int): Float {
        val dx = (x0 - x1).toDouble()
        val dy = (y0 - y1).toDouble()
        return sqrt(dx * dx + dy * dy).toFloat()
    }

    /**
     * dp 转 px（直接截断取整）。
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // toInt truncates: 10 dp at density 2.75 is 27.5 px and becomes 27.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * 将 JsonElement 转换为目标对象（GSON tree -> bean）。
     */
    @JvmStatic
    fun fromJsonTree(json: JsonElement?, clazz: Type): Any? {
        val gson = Gson()
        val token = TypeToken.get(clazz)
        // Null json gives null without calling Gson; otherwise Gson reads the tree directly,
        // without turning it into text first.
        return if (json == null) null else gson.fromJson(JsonTreeReader(json), token)
    }

    /**
     * 判断是否为 MediaStore 系统内容 Uri。
     */
    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
        // True only for a content Uri whose authority is exactly "media"; null gives false.
        return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    /**
     * json字符串转class实例对象.
     */
    @JvmStatic
    fun <T> fromJsonClass(objectClass: Class<T>, json: String?): T? {
        val type: Type = TypeToken.get(objectClass).type
        // Gson returns null for null json text.
        return Gson().fromJson<T?>(json, type)
    }

    /**
     * json字符串转TypeToken实例对象.
     */
    @JvmStatic
    fun <T> fromJsonToken(json: String, objectClass: TypeToken<T>): T? {
        val type: Type = objectClass.type
        return Gson().fromJson<T?>(json, type)
    }

    /**
     * 四舍五入取整（负数向下取半）。
     */
    @JvmStatic
    fun roundUpHalf(value: Float): Int {
        val increment = if (value < 0.0f) -0.5f else 0.5f
        // toInt truncates toward zero, so adding ±0.5 first rounds half away from zero: 2.5 gives
        // 3, -2.5 gives -3, and -2.4 becomes -2.9, then -2.
        return (value + increment).toInt()
    }

    /**
     * 哈希扰动：乘法后循环左移再乘法。
     */
    @JvmStatic
    fun smear(hashCode: Int): Int {
        // Each product is computed as a Long and cut to its low 32 bits. The first product is
        // rotated left by 15 bits before the second multiplication.
        return (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()
    }

    @JvmStatic
    fun smearedHash(obj: Any?): Int {
        // Null hashes as 0, and smear(0) is 0.
        return smear(obj?.hashCode() ?: 0)
    }

    @JvmStatic
    fun sumInts(arr: IntArray): Int {
        var total = 0
        for (value in arr) {
            // The sum wraps on Int overflow; an empty array gives 0.
            total = total + value
        }
        return total
    }

    @JvmStatic
    fun toCarryVideoRecord(bean: StoreVisitRecordBean): CarryVideoRecordBean {
        // Builds a new CarryVideoRecordBean field by field; creationType is always "STORE_VISIT",
        // and visitPrompt fills sellPoint.
        return CarryVideoRecordBean().apply {
            id = bean.id
            typeCode = bean.storeTypeCode
            typeName = bean.storeTypeName
            creationType = "STORE_VISIT"
            //达人信息
            talentId = bean.talentId
            talentName = bean.talentName
            talentPhotoUrl = bean.talentPhotoUrl
            talentPhotoThumbUrl = bean.talentPhotoThumbUrl
            //文案
            scriptId = bean.scriptId
            scriptContent = bean.scriptContent
            sellPoint = bean.visitPrompt
            //门店图片
            productImages = bean.storeImages?.toMutableList() ?: mutableListOf()
            productImageThumbs = bean.storeImageThumbs?.toMutableList() ?: mutableListOf()
            //视频生成配置
            batchId = bean.batchId
            taskId = bean.taskId
            duration = bean.duration
            resolution = bean.resolution
            aspectRatio = bean.aspectRatio
            modelCode = bean.modelCode
            //状态
            status = bean.status
            //结果
            videoUrl = bean.videoUrl
            watermarkUrl = bean.watermarkUrl
            coverUrl = bean.coverUrl
            coverThumbUrl = bean.coverThumbUrl
            errorCode = bean.errorCode
            errorMessage = bean.errorMessage
            //记录
            createTime = bean.createTime
            updateTime = bean.updateTime
            width=bean.width
            height=bean.height
        }
    }




    /**
     * Toast 弹窗
     */
    @JvmStatic
    fun showToast(context: Context, msg: String) {
        // Short duration; like any Toast, it needs a thread with a Looper.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }



    private const val AES_SECRET_KEY = "YOUR_AES_KEY_16B"

    // 日志级别与日志组
    private const val LOG_LEVEL_DEBUG = "D"
    private const val LOG_LEVEL_ERROR = "E"
    private const val DEFAULT_LOG_TAG = "XyhPay"

}

/**
 * [json] read into an instance of this class; null when the text is null.
 */
fun <T> Class<T>.fromJsonClass(json: String?): T? = PayHelper.fromJsonClass(this, json)
