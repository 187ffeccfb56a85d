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

// Moved out of AndroidUtils: copies of kotlinx (coroutines, serialization), APK signing block,
// carrier-auth HTTP, SDK cache and OAID-client internals that nothing in the app calls; they need
// library-internal classes no file holds.
object AndroidUtilsLibraryCopy {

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
}
