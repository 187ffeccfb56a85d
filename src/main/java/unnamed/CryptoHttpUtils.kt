package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.bumptech.glide.load.ImageHeaderParser
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.locks.Lock
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object CryptoHttpUtils {
    val fallbackPool = NonRecyclingBitmapPool()

    fun mergeMaskedBits(a: Int, b: Int, mask: Int): Int = (a and mask.inv()) or (b and mask)

    fun newFloatWrapperOne(configSource: ConfigSource, composition: AnimationComposition): TypedCodecHolder =
        TypedCodecHolder(CodecBuilder.build(configSource, composition, 1.0f, DefaultValueReader.instance, false), 0)

    fun newScaledWrapper(configSourceAlt: ConfigSourceAlt, composition: AnimationComposition, scaled: Boolean): ListCursorHolder =
        ListCursorHolder(0, CodecBuilder.build(configSourceAlt, composition, if (scaled) DefaultRateProvider.getDefaultRate() else 1.0f, ClawPptHelper.defaultFilter, false))

    fun newFloatWrapperTwo(configSource: ConfigSource, composition: AnimationComposition): TypedCodecHolder =
        TypedCodecHolder(CodecBuilder.build(configSource, composition, 1.0f, SharedCallbacks.sessionFactory, false), 2)

    fun newFloatWrapperThree(configSource: ConfigSource, composition: AnimationComposition): TypedCodecHolder =
        TypedCodecHolder(CodecBuilder.build(configSource, composition, DefaultRateProvider.getDefaultRate(), SlidesExportManager.watermarkInstance, true), 3)

    fun removeEntryFromHash(
        key: Any?, value: Any?, mask: Int, table: Any?, entries: IntArray, keys: Array<Any?>, values: Array<Any?>?,
    ): Int {
        val hash = PayHelper.hashOf(key)
        val indexFor = hash and mask
        var entry = readTableEntry(indexFor, table)
        if (entry == 0) return -1
        val hashPrefix = hash and mask.inv()
        var previousEntry = -1
        while (true) {
            val index = entry - 1
            val next = entries[index]
            if ((next and mask.inv()) == hashPrefix &&
                ReportUtils.objectsEqual(key, keys[index]) &&
                (values == null || ReportUtils.objectsEqual(value, values[index]))
            ) {
                val newEntry = next and mask
                if (previousEntry == -1) {
                    writeTableEntry(indexFor, newEntry, table)
                } else {
                    entries[previousEntry] = mergeMaskedBits(entries[previousEntry], newEntry, mask)
                }
                return index
            }
            entry = next and mask
            if (entry == 0) return -1
            previousEntry = index
        }
    }

    fun <T, R> runWithContinuation(
        outer: CoroutineContinuation<T>,
        inner: CoroutineContinuation<R>,
        block: suspend CoroutineContinuation<R>.() -> T,
    ): Any? {
        val delegateResult: Any? = try {
            block.startCoroutineUninterceptedOrReturn(inner, outer)
        } catch (throwable: Throwable) {
            FailureResult4(false, throwable)
        }
        if (delegateResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val handled = outer.afterResume(delegateResult)
        return when {
            handled === CoroutineResults.UNDECIDED -> COROUTINE_SUSPENDED
            handled is FailureResult4 -> throw handled.exception
            else -> CoroutineResults.unwrap(handled)
        }
    }

    fun readTableEntry(index: Int, table: Any?): Int = when (table) {
        is ByteArray -> table[index].toInt() and 0xff
        is ShortArray -> table[index].toInt() and 0xffff
        else -> (table as IntArray)[index]
    }

    fun writeTableEntry(index: Int, entry: Int, table: Any?) {
        when (table) {
            is ByteArray -> table[index] = entry.toByte()
            is ShortArray -> table[index] = entry.toShort()
            else -> (table as IntArray)[index] = entry
        }
    }

    fun getPackagePrefixKey(): String {
        val packageName = runCatching { AppHolder.app.applicationContext.packageName }
            .getOrElse {
                ErrorReporter.report(it)
                ""
            }
        return (packageName + "0000000000000000000000000000").substring(0, 24)
    }

    fun decryptAes(timestamp: Long, cipherText: String, path: String): String {
        val timestampText = timestamp.toString()
        val iv = md5Hex(path + timestampText).substring(8, 24).toByteArray()
        val keyBytes = md5Hex(StringBuilder(StringUtils.combine(path, timestampText)).reverse().toString()).toByteArray()
        val decoded = Base64.decode(cipherText, 0)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(2, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        return String(cipher.doFinal(decoded))
    }

    fun md5Hex(input: String): String {
        try {
            val digestBytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
            return buildString(digestBytes.size * 2) {
                digestBytes.forEach { byte ->
                    append("%02x".format(byte))
                }
            }
        } catch (e: Exception) {
            throw RuntimeException(StringUtils.concat("MD5 calculation failed for: ", input), e)
        }
    }

    @Throws(IOException::class)
    fun postEncrypted(url: String, body: String?, token: String?): String {
        var connection: HttpURLConnection? = null
        return try {
            val targetUrl = URL(url)
            val pathMd5 = md5Hex(targetUrl.path)
            val timestamp = System.currentTimeMillis() / 1000
            connection = targetUrl.openConnection() as HttpURLConnection

            val isHttps = connection is HttpsURLConnection
            connection.apply {
                requestMethod = "POST"
                connectTimeout = 30000
                readTimeout = 30000
                doOutput = true
                doInput = true
                setRequestProperty("a-t", timestamp.toString())
                setRequestProperty("a-r", pathMd5)
                setRequestProperty("x-platform", "android")
                if (!token.isNullOrEmpty()) {
                    setRequestProperty("Authorization", "Bearer:$token")
                }
            }

            var shouldEncrypt = true
            val requestBody = try {
                val payload = body.orEmpty()
                if (payload.isNotEmpty()) {
                    encryptAes(timestamp, payload, pathMd5)
                } else {
                    shouldEncrypt = false
                    body.orEmpty()
                }
            } catch (e: Exception) {
                PayHelper.logErrorThrowable("Http", "Request encryption error: ${e.message}", e)
                shouldEncrypt = false
                body.orEmpty()
            }

            connection.setRequestProperty(
                "Content-Type",
                if (shouldEncrypt) "application/a-aes-txt" else "application/json",
            )

            connection.outputStream.use { outputStream ->
                val bytes = requestBody.toByteArray()
                outputStream.write(bytes, 0, bytes.size)
            }

            val responseCode = connection.responseCode
            PayHelper.logDebug("Http", "POST $url -> $responseCode")

            // Lines are joined without separators
            val responseBody = when {
                responseCode in 200..299 -> connection.inputStream.bufferedReader().use { it.readLines().joinToString("") }
                connection.errorStream != null -> connection.errorStream.bufferedReader().use { it.readLines().joinToString("") }
                connection.inputStream != null -> connection.inputStream.bufferedReader().use { it.readLines().joinToString("") }
                else -> return ""
            }

            // Response decryption
            val serverTimestamp = connection.getHeaderField("a-t").takeUnless { it.isNullOrEmpty() }
                ?: connection.getHeaderField("A-T")
            if (!serverTimestamp.isNullOrEmpty() && responseBody.isNotEmpty()) {
                try {
                    decryptAes(serverTimestamp.toLong(), responseBody, pathMd5)
                } catch (e: Exception) {
                    PayHelper.logErrorThrowable("Http", "Response decrypt error: ${e.message}", e)
                    responseBody
                }
            } else {
                responseBody
            }
        } finally {
            connection?.disconnect()
        }
    }

    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? =
        if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null

    fun encryptAes(timestamp: Long, plainText: String, path: String): String {
        val timestampText = timestamp.toString()
        val iv = md5Hex(path + timestampText).substring(8, 24).toByteArray()
        val keyBytes = md5Hex(StringBuilder(StringUtils.combine(path, timestampText)).reverse().toString()).toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(1, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        return Base64.encodeToString(cipher.doFinal(plainText.toByteArray()), 2)
    }

    fun checkCurrentLooper(looperOwner: LooperOwner) {
        val currentLooper = Looper.myLooper()
        if (currentLooper != looperOwner.looper) {
            val current = currentLooper?.thread?.name ?: "null current looper"
            val required = looperOwner.looper.thread.name
            val builder = StringBuilder(required.length + 36 + current.length)
            GeneralHelpers.appendFour(builder, "Must be called on ", required, " thread, but got ", current)
            throw IllegalStateException(builder.append(".").toString())
        }
    }

    fun checkNotNegative(value: Long, name: String) {
        if (value < 0) throw IllegalArgumentException("$name ($value) must be >= 0")
    }

    fun checkNotEmpty(text: String?, message: String) {
        if (TextUtils.isEmpty(text)) throw IllegalArgumentException(message)
    }

    fun checkNotNull(reference: Any?) {
        if (reference == null) throw NullPointerException("null reference")
    }

    fun checkNotNullWithMessage(reference: Any?, message: String) {
        if (reference == null) throw NullPointerException(message)
    }

    fun checkState(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }

    fun checkStateWithMessage(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }

    fun drawableToBitmapResource(
        pool: BitmapPool2, drawable: Drawable, targetWidth: Int, targetHeight: Int,
    ): PooledBitmap =
        drawable.current.let { current ->
            // Only bitmaps drawn here may be returned to the given pool
            var isDrawn = false
            val bitmap: Bitmap? = when {
                current is BitmapDrawable -> current.bitmap
                current is Animatable -> null
                else -> {
                    isDrawn = true
                    var width = targetWidth
                    var height = targetHeight
                    when {
                        width == Int.MIN_VALUE && current.intrinsicWidth <= 0 -> {
                            if (Log.isLoggable("DrawableToBitmap", 5)) {
                                Log.w(
                                    "DrawableToBitmap", "Unable to draw $current to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic width"
                                )
                            }
                            null
                        }

                        height == Int.MIN_VALUE && current.intrinsicHeight <= 0 -> {
                            if (Log.isLoggable("DrawableToBitmap", 5)) {
                                Log.w(
                                    "DrawableToBitmap", "Unable to draw $current to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic height"
                                )
                            }
                            null
                        }

                        else -> {
                            if (current.intrinsicWidth > 0) width = current.intrinsicWidth
                            if (current.intrinsicHeight > 0) height = current.intrinsicHeight
                            val lock: Lock = DrawLock.lock
                            lock.lock()
                            val createdBitmap = pool.obtain(width, height, Bitmap.Config.ARGB_8888)
                            try {
                                val canvas = Canvas(createdBitmap)
                                current.setBounds(0, 0, width, height)
                                current.draw(canvas)
                                canvas.setBitmap(null)
                            } finally {
                                lock.unlock()
                            }
                            createdBitmap
                        }
                    }
                }
            }
            PooledBitmap.obtain(bitmap, if (isDrawn) pool else fallbackPool)
        }

    fun newArrayForPool(size: Int): Any = when {
        size < 2 || size > 0x40000000 || Integer.highestOneBit(size) != size -> {
            throw IllegalArgumentException("must be power of 2 between 2^1 and 2^30: $size")
        }

        size <= 256 -> ByteArray(size)
        size <= 0x10000 -> ShortArray(size)
        else -> IntArray(size)
    }

    fun filterByChannel(list: List<Any?>, channelOf: (Any?) -> String): ArrayList<Any?> =
        ArrayList<Any?>().apply {
            var i = 0
            while (i < list.size) {
                val item = list[i]
                val channel = channelOf(item)
                if (channel.isNotSpecialApp()) add(item)
                i++
            }
        }

    fun decodeSafely(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return try {
            PayHelper.aesEncryptHex(text)
        } catch (e: Exception) {
            ""
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context?): String {
        if (!TextUtils.isEmpty(ErrorReporter.androidId)) {
            return ErrorReporter.androidId.orEmpty()
        }

        ErrorReporter.androidId = getPreferences(context).getString("android_id", "")
        if (!TextUtils.isEmpty(ErrorReporter.androidId)) {
            return ErrorReporter.androidId.orEmpty()
        }

        if (context != null) {
            try {
                ErrorReporter.androidId = Settings.Secure.getString(context.contentResolver, "android_id")
                getPreferences(context).edit().putString("android_id", ErrorReporter.androidId).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return ErrorReporter.androidId ?: ""
    }

    fun getVersionCode(application: Application): String? {
        if (ErrorReporter.versionCode != null) return ErrorReporter.versionCode
        try {
            ErrorReporter.versionCode = application.packageManager.getPackageInfo(application.packageName, 0).versionCode.toString()
        } catch (e: Throwable) {
        }
        if (ErrorReporter.versionCode == null) {
            ErrorReporter.versionCode = ""
        }
        return ErrorReporter.versionCode
    }

    fun getVersionName(application: Application): String? {
        if (ErrorReporter.versionName != null) {
            return ErrorReporter.versionName
        }

        try {
            ErrorReporter.versionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        if (ErrorReporter.versionName == null) {
            ErrorReporter.versionName = ""
        }

        return ErrorReporter.versionName
    }

    fun fetchOaid(context: Context?, callback: OaidCallback) {
        if (context == null) return

        if (!TextUtils.isEmpty(OaidChannelSelector.oaid)) {
            callback.onOaidReceived(OaidChannelSelector.oaid)
            return
        }

        val appContext = context.applicationContext
        OaidChannelSelector.oaid = getPreferences(appContext).getString("oaid", "")
        if (!TextUtils.isEmpty(OaidChannelSelector.oaid)) {
            callback.onOaidReceived(OaidChannelSelector.oaid)
            return
        }

        synchronized(OaidChannelSelector.lock) {
            if (!TextUtils.isEmpty(OaidChannelSelector.oaid)) {
                callback.onOaidReceived(OaidChannelSelector.oaid)
                return
            }

            OaidChannelSelector.oaid = getPreferences(appContext).getString("oaid", "")
            if (!TextUtils.isEmpty(OaidChannelSelector.oaid)) {
                callback.onOaidReceived(OaidChannelSelector.oaid)
                return
            }

            if (OaidChannelSelector.pending) {
                OaidChannelSelector.callbacks.add(callback)
                return
            }

            OaidChannelSelector.pending = true
            OaidChannelSelector.callbacks.add(callback)
        }

        val taskCallback = OaidCallback2(appContext)
        synchronized(OaidChannelSelector::class.java) {
            if (appContext == null) {
                throw IllegalArgumentException("Context must not be null")
            }

            if (!OaidChannelSelector.initialized) {
                synchronized(OaidChannelSelector::class.java) {
                    if (!OaidChannelSelector.initialized) {
                        try {
                            OaidChannelSelector.service = OaidChannelSelector.createService()
                        } catch (e: Exception) {
                            OaidChannelSelector.service = null
                        } finally {
                            OaidChannelSelector.initialized = true
                        }
                    }
                }
            }

            if (OaidChannelSelector.service != null) {
                OaidChannelSelector.executor.execute(TaskRunnable(10, appContext, taskCallback))
            } else {
                taskCallback.onOaidReceived(null)
            }
        }
    }


    var preferences: SharedPreferences? = null

    // How far a stream may be read before it is reset for the next parser
    private const val MARK_LIMIT = 5 * 1024 * 1024

    @Throws(IOException::class)
    fun getOrientationFromStream(pool: ArrayBufferPool, stream: InputStream?, parsers: List<ImageTypeParser>): Int {
        if (stream == null) {
            return -1
        }
        val markableStream = if (!stream.markSupported()) RewindableStream(stream, pool) else stream
        markableStream.mark(MARK_LIMIT)
        for (type in parsers) {
            val orientation =
                try {
                    type.getOrientation(markableStream, pool)
                } finally {
                    markableStream.reset()
                }
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION
    }

    fun getPreferences(context: Context?): SharedPreferences {
        if (preferences == null) {
            preferences = context!!.getSharedPreferences("xh_open_id", Context.MODE_PRIVATE)
        }
        return preferences!!
    }

    @Throws(IOException::class)
    fun getImageType(pool: ArrayBufferPool, stream: InputStream?, parsers: List<ImageTypeParser>): ImageHeaderParser.ImageType {
        if (stream == null) return ImageHeaderParser.ImageType.UNKNOWN
        val markableStream = if (!stream.markSupported()) RewindableStream(stream, pool) else stream
        markableStream.mark(MARK_LIMIT)
        for (type in parsers) {
            val parsedType =
                try {
                    type.getType(markableStream)
                } finally {
                    markableStream.reset()
                }
            if (parsedType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parsedType
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    @Throws(IOException::class)
    fun getImageTypeFromBuffer(parsers: List<ImageTypeParser>, byteBuffer: ByteBuffer?): ImageHeaderParser.ImageType {
        if (byteBuffer == null) return ImageHeaderParser.ImageType.UNKNOWN
        for (type in parsers) {
            try {
                val parsedType = type.getTypeFromBuffer(byteBuffer)
                if (parsedType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return parsedType
                }
            } finally {
                byteBuffer.closeQuietly()
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    // Combines the descriptor's name, its type parameters and the names and kinds of its elements
    fun hashTypeSignature(descriptor: TypeDescriptor, typeParams: Array<TypeDescriptor>): Int {
        val result = descriptor.name.hashCode() * 31 + typeParams.contentHashCode()

        var namesHash = 1
        for (index in 0 until descriptor.elementCount) {
            namesHash = namesHash * 31 + (descriptor.getElement(index).name?.hashCode() ?: 0)
        }

        var kindsHash = 1
        for (index in 0 until descriptor.elementCount) {
            kindsHash = kindsHash * 31 + (descriptor.getElement(index).kind?.hashCode() ?: 0)
        }

        return (result * 31 + namesHash) * 31 + kindsHash
    }
}
