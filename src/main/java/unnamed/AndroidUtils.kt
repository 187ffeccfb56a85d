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

fun handleCoroutineException(context: CoroutineContext, e: Throwable) {
    // Invoke registered exception handlers first.
    for (handler in CoroutineExceptionHandlers.handlers) {
        try {
            handler.handleException(context, e)
        } catch (t: Throwable) {
            // Use thread's handler if the handler itself throws.
            val handlerException = if (e === t) {
                e
            } else {
                RuntimeException("Exception while trying to handle coroutine exception", t).apply {
                    addSuppressed(e)
                }
            }
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(
                currentThread,
                handlerException
            )
        }
    }
    // The thread's handler is invoked for all exceptions.
    val currentThread = Thread.currentThread()
    // Attach the coroutine context to the exception for diagnostics.
    try {
        e.addSuppressed(CoroutineDiagnosticsHandler(context))
    } catch (t: Throwable) {
    }
    currentThread.uncaughtExceptionHandler.uncaughtException(
        currentThread,
        e
    )
}

/**
 * Check if video is in progress
 */
fun CarryVideoRecordBean.isInProgress(): Boolean =
    getNormalizedStatus() == "PENDING" || getNormalizedStatus() == "PROCESSING"

/**
 * Get normalized status
 */
fun CarryVideoRecordBean.getNormalizedStatus(): String = status?.uppercase() ?: ""

suspend fun loadRecords(api: MirrorApi, generationType: String) =
    api.listHomepageGroupItems(generationType, 0L, 100)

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
 * Finds and returns the APK Signing Block that precedes the ZIP Central Directory of the
 * specified file.
 */
@Throws(IOException::class, ApkSigningBlockNotFoundException::class)
fun findApkSigningBlock(channel: FileChannel): ApkSigningBlock {
    val fileSize = channel.size()
    if (fileSize < 22L) {
        throw IOException("APK too small for ZIP End of Central Directory (EOCD) record")
    }
    // Scan backwards for the EOCD record, allowing for a trailing comment of up to 65535 bytes.
    val maxEocdOffset = fileSize - 22L
    val maxCommentSize = Math.min(maxEocdOffset, 65535L)
    var commentSize = 0
    while (true) {
        if (commentSize.toLong() > maxCommentSize) {
            throw IOException("ZIP End of Central Directory (EOCD) record not found")
        }
        val eocdOffset = maxEocdOffset - commentSize
        val magicBuf = ByteBuffer.allocate(4)
        channel.position(eocdOffset)
        channel.read(magicBuf)
        magicBuf.order(ByteOrder.LITTLE_ENDIAN)
        if (magicBuf.getInt(0) == 101010256) {
            val commentSizeBuf = ByteBuffer.allocate(2)
            channel.position(eocdOffset + 20L)
            channel.read(commentSizeBuf)
            commentSizeBuf.order(ByteOrder.LITTLE_ENDIAN)
            val eocdCommentSize = commentSizeBuf.getShort(0)
            if (eocdCommentSize.toInt() == commentSize) {
                // Read the Central Directory offset field of the EOCD record.
                val cdOffsetBuf = ByteBuffer.allocate(4)
                cdOffsetBuf.order(ByteOrder.LITTLE_ENDIAN)
                channel.position(channel.size() - eocdCommentSize - 6L)
                channel.read(cdOffsetBuf)
                var cdStartOffset = cdOffsetBuf.getInt(0).toLong()
                if (cdStartOffset < 0L) {
                    // The offset is an unsigned 32-bit value.
                    channel.read(cdOffsetBuf)
                    val bytes = ByteArray(8)
                    for (index in 4 until 8) {
                        bytes[index] = cdOffsetBuf.get(7 - index)
                    }
                    cdStartOffset = ByteBuffer.wrap(bytes).long
                }
                if (cdStartOffset < 32L) {
                    throw ApkSigningBlockNotFoundException("APK too small for APK Signing Block. ZIP Central Directory offset: $cdStartOffset")
                }
                // Read and compare size fields
                channel.position(cdStartOffset - 24L)
                val footer = ByteBuffer.allocate(24)
                channel.read(footer)
                footer.order(ByteOrder.LITTLE_ENDIAN)
                if (footer.getLong(8) != 2334950737559900225L ||
                    footer.getLong(16) != 3617552046287187010L
                ) {
                    throw ApkSigningBlockNotFoundException("No APK Signing Block before ZIP Central Directory")
                }

                // Check that APK Signing Block size field matches the footer fields.
                val apkSigBlockSizeInFooter = footer.getLong(0)
                if (apkSigBlockSizeInFooter < footer.capacity()
                    || apkSigBlockSizeInFooter > 2147483639L
                ) {
                    throw ApkSigningBlockNotFoundException("APK Signing Block size out of range: $apkSigBlockSizeInFooter")
                }
                val totalSize = (8L + apkSigBlockSizeInFooter).toInt()
                val apkSigBlockOffset = cdStartOffset - totalSize
                if (apkSigBlockOffset < 0L) {
                    throw ApkSigningBlockNotFoundException("APK Signing Block offset out of range: $apkSigBlockOffset")
                }
                // Read APK Signing Block
                channel.position(apkSigBlockOffset)
                val apkSigBlock = ByteBuffer.allocate(totalSize)
                channel.read(apkSigBlock)
                apkSigBlock.order(ByteOrder.LITTLE_ENDIAN)
                val apkSigBlockSizeInHeader = apkSigBlock.getLong(0)
                if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
                    throw ApkSigningBlockNotFoundException("APK Signing Block sizes in header and footer do not match: $apkSigBlockSizeInHeader vs $apkSigBlockSizeInFooter")
                }
                return ApkSigningBlock(apkSigBlock, apkSigBlockOffset)
            }
        }
        commentSize++
    }
}

fun getNetworkInfo(context: Context?): NetworkInfo? {
    val context1: Context? = context?.applicationContext
    val getter = ContextTask(context1, 2)
    val timeUnit: TimeUnit = TimeUnit.SECONDS
    return CacheManager.getOrLoad(
        2,
        10L,
        timeUnit,
        SdkHelper(6),
        getter,
        false,
        10L,
        timeUnit,
        null,
        false
    ) as NetworkInfo?
}

fun String?.toLowerOrNull(): String? = this?.lowercase(Locale.US)

/**
 * Parses the ID-value pairs of an APK Signing Block into a [LinkedHashMap] of ID and value.
 *
 * The returned buffers share their content with this buffer.
 */
@Throws(ApkSigningBlockNotFoundException::class)
fun ByteBuffer.parseSigningBlockPairs(): LinkedHashMap<Int, ByteBuffer> {
    require(order() == ByteOrder.LITTLE_ENDIAN) { "ByteBuffer byte order must be little endian" }
    // The pairs lie between the 8-byte size header and the 24-byte footer.
    val end = capacity() - 24
    require(end >= 8) { "end < start: $end < 8" }
    val blockCapacity = capacity()
    require(end <= capacity()) { "end > capacity: $end > $blockCapacity" }
    val originalLimit = limit()
    val originalPosition = position()
    val workingBlock: ByteBuffer = try {
        (this as Buffer).position(0)
        (this as Buffer).limit(end)
        (this as Buffer).position(8)
        val slice = slice()
        slice.order(order())
        slice
    } finally {
        (this as Buffer).position(0)
        (this as Buffer).limit(originalLimit)
        (this as Buffer).position(originalPosition)
    }

    var entryIndex = 0
    val signingBlockPairs: LinkedHashMap<Int, ByteBuffer> = LinkedHashMap()
    while (workingBlock.hasRemaining()) {
        entryIndex++
        // Each entry starts with its length as an 8-byte value.
        if (workingBlock.remaining() < 8) {
            throw ApkSigningBlockNotFoundException("Insufficient data to read size of APK Signing Block entry #$entryIndex")
        }
        val size = workingBlock.getLong()
        if (size < 4L || size > 2147483647L) {
            throw ApkSigningBlockNotFoundException("APK Signing Block entry #$entryIndex size out of range: $size")
        }
        val entrySize = size.toInt()
        val blockEnd = workingBlock.position() + entrySize
        if (entrySize > workingBlock.remaining()) {
            throw ApkSigningBlockNotFoundException(
                "APK Signing Block entry #$entryIndex size out of range: $entrySize, available: " +
                        workingBlock.remaining()
            )
        }
        val pairId = workingBlock.getInt()
        // The value follows the 4-byte ID.
        val idValueSize = entrySize - 4
        require(idValueSize >= 0) { "size: $idValueSize" }
        val entryLimit = workingBlock.limit()
        val entryPosition = workingBlock.position()
        val newLimit = idValueSize + entryPosition
        if (newLimit < entryPosition || newLimit > entryLimit) {
            throw BufferUnderflowException()
        }
        (workingBlock as Buffer).limit(newLimit)
        val value: ByteBuffer = try {
            val slice = workingBlock.slice()
            slice.order(workingBlock.order())
            (workingBlock as Buffer).position(newLimit)
            slice
        } finally {
            (workingBlock as Buffer).limit(entryLimit)
        }
        signingBlockPairs[pairId] = value

        (workingBlock as Buffer).position(blockEnd)
    }
    return signingBlockPairs
}

fun postRequest(
    network: Network?,
    afterUrlEncode: String?,
    body: String?,
    callback: ResponseHandler
) {
    if (afterUrlEncode == null) {
        callback.onFailure()
        return
    }
    var httpsURLConnection: HttpsURLConnection? = null
    var inputStream: InputStream? = null
    var out: OutputStream? = null
    try {
        val realUrl = if (network != null) URL(afterUrlEncode) else URL(afterUrlEncode)
        httpsURLConnection =
            if (network != null) network.openConnection(realUrl) as HttpsURLConnection? else realUrl.openConnection() as HttpsURLConnection?
        if (null == httpsURLConnection) {
            callback.onFailure()
            return
        }
        httpsURLConnection.requestMethod = "POST"
        httpsURLConnection.connectTimeout = 10000
        httpsURLConnection.readTimeout = 10000
        httpsURLConnection.doInput = true
        httpsURLConnection.defaultUseCaches = false
        if (body != null) {
            httpsURLConnection.doOutput = true
            out = httpsURLConnection.outputStream
            out.write(body.toByteArray())
            out.flush()
        }
        httpsURLConnection.connect()
        if (httpsURLConnection.responseCode == 200) {
            inputStream = httpsURLConnection.inputStream
            val buffer = ByteArray(2048)
            val stringBuffer = StringBuilder()
            while (true) {
                val count = inputStream!!.read(buffer)
                if (count <= 0) {
                    break
                }
                stringBuffer.append(String(buffer, 0, count, StandardCharsets.UTF_8))
            }
            callback.onSuccess(stringBuffer.toString())
        } else {
            callback.onFailure()
        }
    } catch (e: Throwable) {
        callback.onFailure()
    } finally {
        if (null != httpsURLConnection) {
            httpsURLConnection.disconnect()
        }
        try {
            if (null != out) {
                out.close()
            }
            if (null != inputStream) {
                inputStream.close()
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }
}

/**
 * 设置状态栏样式
 *
 * @param window 窗口
 * @param dark   状态栏字体是否为暗色
 */
fun setStatusBarStyle(window: Window, dark: Boolean) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    if (dark) {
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

fun getCachedString(
    context: Context?,
    getter: PayLogSession?
): String? {
    val string = if (!SdkSettings.getInstance().featureEnabled) "" else {
        val context1: Context? = context?.applicationContext
        CacheManager.getOrLoad(
            1,
            1L,
            TimeUnit.DAYS,
            AiPptArgsFactory(6),
            ContextTask(context1, 1),
            true,
            200L,
            TimeUnit.MILLISECONDS,
            getter,
            true
        ) as String?
    }
    return string
}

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
        overlayOutAlloc!!.copyTo(bitmap)
    } catch (e: Throwable) {
        if (rs != null) {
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
 * Builds a class descriptor with the given [serialName], [typeParameters]
 * and elements provided by [builderAction].
 */
fun buildClassSerialDescriptor(
    serialName: String,
    vararg typeParameters: Zw0,
    builderAction: SerialDescriptorBuilder.() -> Unit
): bx0 {
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    val builder = SerialDescriptorBuilder(serialName)
    builder.builderAction()
    return bx0(
        serialName,
        MapSerialKind.classKind,
        builder.elementNames.size,
        typeParameters.toList(),
        builder
    )
}

/**
 * Builds a class descriptor with the given [serialName], [typeParameters],
 * and no elements
 */
fun buildEmptyClassSerialDescriptor(
    serialName: String,
    vararg typeParameters: Zw0
): bx0 {
    return buildClassSerialDescriptor(serialName, *typeParameters) { }
}

/**
 * Builds a descriptor of the given [kind] with the given [serialName], [typeParameters]
 * and elements provided by [builder].
 */
fun buildSerialDescriptor(
    serialName: String,
    kind: ImmutableCollectionBase2,
    vararg typeParameters: Zw0,
    builder: SerialDescriptorBuilder.() -> Unit
): bx0 {
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    require(kind != MapSerialKind.classKind) {
        "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"
    }
    val builderLocal = SerialDescriptorBuilder(serialName)
    builderLocal.builder()
    return bx0(
        serialName,
        kind,
        builderLocal.elementNames.size,
        typeParameters.toList(),
        builderLocal
    )
}

fun getCachedStringShortTtl(
    context: Context?,
    getter: PayLogSession?
): String? {
    val context1: Context? = context?.applicationContext
    return CacheManager.getOrLoad(
        3,
        1L,
        TimeUnit.DAYS,
        AiPptArgsFactory(7),
        DaoCallable(context1, getter),
        true,
        3L,
        TimeUnit.SECONDS,
        getter,
        false
    ) as String?
}

/**
 * Cancels this channel with [cause]; a cause that is not a [CancellationException]
 * is wrapped in one.
 */
fun Jq0.cancelChannel(cause: Throwable?) {
    a(cause?.let {
        it as? CancellationException
            ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
    })
}

fun requireNonNull(obj: Any?, message: String?) {
    if (obj == null) {
        throw NullPointerException(message)
    }
}

/**
 * size为二维码宽度，单位px
 */
fun String.createQrCodeBitmap(size: Int): Bitmap {
    val hints: HashMap<UP, Any> = HashMap()
    hints[UP.CHARACTER_SET] = "utf-8" //字符
    hints[UP.ERROR_CORRECTION] = AQ.H //容错级别
    hints[UP.MARGIN] = 1 //边缘大小
    try {
        val bitMatrix: nd =
            ClawTaskLauncher.encode(this, size, size, hints) //生成矩阵
        val pixels = IntArray(size * size) //像素数组
        for (y in 0 until size) {
            for (x in 0 until size) {
                if (bitMatrix.c(x, y)) {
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
        LogX.w(e)
    }
    // No bitmap could be created, but the result is declared non-null.
    throw NullPointerException("createQRCode(...) must not be null")
}

fun createRoundedDrawable(backgroundColor: Int, cornerRadius: Float): GradientDrawable {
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

fun getWifiInfo(
    context: Context?,
    getter: PayLogSession?
): WifiInfo? {
    val context1: Context? = context?.applicationContext
    val timeUnit: TimeUnit = TimeUnit.SECONDS
    return CacheManager.getOrLoad(
        5,
        10L,
        timeUnit,
        AiPptArgsFactory(8),
        ContextTask(context1, 0),
        false,
        10L,
        timeUnit,
        getter,
        false
    ) as WifiInfo?
}

/**
 * 获取广告ID, 可能耗时
 */
@Throws(IOException::class)
fun getAdvertisingIdInfo(c: Context): IdResult? {
    val advertisingIdClient = AdvertisingIdClient(6)
    advertisingIdClient.context = c
    var result: IdResult? = try {
        Log.i("AdvertisingIdPlatform", "1.0.3.300 getCache start")
        var limitTrackingEnabled =
            Settings.Global.getString(c.contentResolver, "oaid_limit_state")
        var advertisingId = Settings.Global.getString(c.contentResolver, "oaid")
        if (TextUtils.isEmpty(limitTrackingEnabled) || TextUtils.isEmpty(
                advertisingId
            )
        ) {
            Log.i("AdvertisingIdPlatform", "getCache from sec")
            limitTrackingEnabled =
                Settings.Secure.getString(c.contentResolver, "oaid_limit_state")
            advertisingId = Settings.Secure.getString(c.contentResolver, "oaid")
        }
        if (!TextUtils.isEmpty(limitTrackingEnabled) && !TextUtils.isEmpty(
                advertisingId
            )
        ) {
            val isLimitTrackingEnabled =
                java.lang.Boolean.parseBoolean(limitTrackingEnabled)
            val idResult = IdResult()
            idResult.limitTracking = isLimitTrackingEnabled
            idResult.id = advertisingId
            Log.i("AdvertisingIdPlatform", "getAdvertisingIdInfo cache success")
            idResult
        } else {
            null
        }
    } catch (t: Throwable) {
        LogHelper.logThrowable("getAdvertisingIdInfo cache error=", t, "AdvertisingIdPlatform")
        null
    }
    if (result == null) {
        if (!advertisingIdClient.isServiceAvailable(c)) {
            throw IOException("Service not found or advertisingId not available")
        }

        Log.i("AdvertisingIdPlatform", "bindService start")
        val connection = AdvertisingIdConnection()
        try {
            val oaidServiceAction = "com.hihonor.id.HnOaIdService"
            val oaidServicePackage = "com.hihonor.id"
            val component: Intent = Intent().apply {
                action = oaidServiceAction
                setPackage(oaidServicePackage)
            }
            if (c.bindService(
                    component,
                    connection,
                    Context.BIND_AUTO_CREATE
                )
            ) {
                Log.i("AdvertisingIdPlatform", "bind success,start get oaid")
                advertisingIdClient.result = IdResult()
                val iService = connection.takeBinder()
                // Use the local implementation if present, otherwise talk to the remote binder.
                var oaidService: OaidService? = null
                if (iService != null) {
                    val localInterface =
                        iService.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService")
                    if (localInterface != null && localInterface is OaidService) {
                        oaidService = localInterface
                    } else {
                        val proxy = OaidServiceProxy()
                        oaidService = proxy
                        proxy.remote = iService
                    }
                }
                val idCallback = advertisingIdClient.idCallback as OaidCallback
                val oaidInterface = oaidService as OaidServiceProxy
                oaidInterface.requestId(idCallback)
                oaidInterface.requestLimitState(advertisingIdClient.limitCallback as OaidCallback)
            }
            (advertisingIdClient.latch as CountDownLatch).await(3000L, TimeUnit.MILLISECONDS)
        } catch (exp: Exception) {
            Log.e(
                "AdvertisingIdPlatform",
                "getAdvertisingIdInfo error=" + exp.message + " : " + exp.javaClass.simpleName
            )
        } finally {
            Log.i("AdvertisingIdPlatform", "unbindService")
            try {
                (advertisingIdClient.context as Context).unbindService(connection)
            } catch (e: Exception) {
                Log.e("AdvertisingIdPlatform", "OAIDClientImpl#unbindService error::" + e.message)
            }
            advertisingIdClient.onFinished()
        }
        result = advertisingIdClient.result as IdResult?
    }
    return result
}

suspend fun MirrorApi.queryWithDefaults(
    appId: String? = null,
    startTime: Long? = null,
    endTime: Long? = null,
    limit: Int? = null
) = listClawChatMessages(appId, startTime, endTime, limit)

suspend fun MirrorApi.fetchWithDefaults(
    userId: Long,
    page: Int? = null
) = listPointTransactions(userId, 20, page)
