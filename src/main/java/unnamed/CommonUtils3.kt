/*
 * Gathers app-wide helpers that mostly work independently of one another: package and device info,
 * signed request parameters for the cloud service, encrypted preference storage, gzip and SHA-1
 * byte handling, bridges from futures and jobs into coroutines, and lenient JSON parsing. The
 * encrypted preference read and write both lock on the CommonUtils3 class, so they never
 * interleave with each other. buildCloudParams depends on getVersionName and on CloudControlMgr's
 * token, which it reads under a lock on that class. Most helpers that touch the system swallow
 * failures and fall back to an empty string, an empty list, false or null.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.core.util.Consumer
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.Strictness
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import com.solrodor.kmzs.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringReader
import java.security.MessageDigest
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine

object CommonUtils3 {

    @JvmField
    var cachedFlag: Boolean? = null

    /**
     * Reads the versionName of the running package. Any failure, or a null name, yields an empty
     * string rather than an exception.
     */
    fun getVersionName(mContext: Context): String {
        var versionName = ""
        try {
            val pm: PackageManager = mContext.getPackageManager()
            val pi: PackageInfo = pm.getPackageInfo(mContext.getPackageName(), 0)
            // 得到版本名称
            versionName = pi.versionName ?: ""
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return versionName
    }
    /**
     * Builds the query map for cloud calls. vc is an MD5 over the package, version, language, the
     * literal android, the timestamp and a signing key, concatenated in that order, so a receiver
     * holding the same key can recompute it from the fields that are sent.
     */
    fun buildCloudParams(context: Context): MutableMap<String, String?> {
        val tk =
            synchronized(CloudControlMgr::class.java) {
                CloudControlMgr.getToken(context, false)
            }

        val pkg: String = context.packageName

        val lang = context.getString(R.string.language_cloud)
        // ts is both sent and hashed into vc, so the signature is tied to this exact millisecond
        // value.
        val ts = System.currentTimeMillis().toString()
        val vn = getVersionName(context)
        val sk = "YOUR_SIGN_KEY"
        val vc = Md5Utils.md5(pkg + vn + lang + "android" + ts + sk)
        return mutableMapOf(
            "pkg" to pkg,
            "vn" to vn,
            "tk" to tk,
            "lang" to lang,
            "os" to "android",
            "ts" to ts,
            "vc" to vc,
            "locale" to Locale.getDefault().country,
            "vendor" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "brand" to Build.BRAND,
            "ch" to "yingyongbao"
        )
    }

    /**
     * Encrypts value with CryptoHelper's key and stores it under key in a private preference file.
     * A null context or an empty key is ignored, and any encryption or write error is swallowed,
     * so callers cannot tell whether the value was saved.
     */
    fun saveEncryptedPref(context: Context?, key: String, value: String) {
        synchronized(CommonUtils3::class.java) {
            if (key.isNullOrEmpty() || context == null) return
            try {
                val encryptedValue = CryptoHelper.encrypt(CryptoHelper.getKey(), value)
                val map = HashMap<String, String?>()
                map[key] = encryptedValue
                PrefsHelper.putStrings(context, "vkeyid_settings", map)
            } catch (error: Throwable) {
            }
        }
    }

    /**
     * Mirrors saveEncryptedPref. It returns null for a null context, an empty key, a missing or
     * empty entry, or any decryption error, and otherwise returns the decrypted text.
     */
    fun readEncryptedPref(context: Context?, key: String): String? {
        synchronized(CommonUtils3::class.java) {
            if (context == null || key.isNullOrEmpty()) return null
            return try {
                val encryptedValue = context.getSharedPreferences("vkeyid_settings", Context.MODE_PRIVATE)
                    ?.getString(key, "")
                if (encryptedValue.isNullOrEmpty()) null else CryptoHelper.decrypt(CryptoHelper.getKey(), encryptedValue)
            } catch (error: Throwable) {
                null
            }
        }
    }

    internal val parallelismLimiter = DeviceIdServiceHelper(1)
    /**
     * Accepts any parallelism of 1 or more. A value of 0 or below throws IllegalArgumentException
     * that names the value.
     */
    fun checkParallelism(parallelism: Int) {
        if (parallelism >= 1) return
        throw IllegalArgumentException("Expected positive parallelism level, but got $parallelism")
    }

    /**
     * Copies the input through a GZIP stream into memory in 4096-byte chunks. An empty array still
     * yields a valid gzip header and trailer.
     */
    @Throws(IOException::class)
    fun gzipCompress(input: ByteArray?): ByteArray? {
        val inputStream = ByteArrayInputStream(input)
        val outputStream = ByteArrayOutputStream()
        val byteArrayOutputStream = outputStream.use {
            GZIPOutputStream(it).use { gzipOutputStream ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    gzipOutputStream.write(buffer, 0, bytesRead)
                }
                gzipOutputStream.flush()
                // finish writes the gzip trailer before the streams close, so toByteArray below
                // sees a complete member.
                gzipOutputStream.finish()
            }
            it
        }
        return byteArrayOutputStream.toByteArray()
    }

    @Throws(IOException::class)
    fun gzipDecompress(input: ByteArray?): ByteArray? {
        // Inflates a gzip byte array into memory. Input that is not gzip makes the GZIPInputStream
        // constructor throw an IOException before any data is copied.
        val inputStream = ByteArrayInputStream(input)
        val outputStream = ByteArrayOutputStream()
        val byteArrayOutputStream = outputStream.use {
            GZIPInputStream(inputStream).use { gzipInputStream ->
                val buffer = ByteArray(4096)
                var length: Int
                while (gzipInputStream.read(buffer, 0, buffer.size).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }
                outputStream.flush()
            }
            it
        }
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Returns the lowercase hex SHA-1 of str's bytes in the platform default charset, always 40
     * characters long. Null or empty input, or a missing algorithm, returns null.
     */
    fun sha1Hex(str: String?): String? {
        try {
            if (str.isNullOrEmpty()) return null
            // 创建 SHA-1 消息摘要对象
            val digest = MessageDigest.getInstance("SHA-1")

            // 计算摘要值
            val bytes = digest.digest(str.toByteArray())

            // 将摘要值转换为十六进制字符串
            val hexString = StringBuilder()
            for (b in bytes) {
                // Negative bytes print as their unsigned value, so -1 becomes ff and 10 becomes
                // 0a, which keeps two digits per byte.
                val hex = String.format("%02x", b)
                hexString.append(hex)
            }
            return hexString.toString()
        } catch (e: Exception) {
            return null
        }
    }


    /**
     * Suspends until the task's callback, a CallbackAdapter2 that wraps the continuation, resumes
     * it. Cancelling the coroutine cancels the task with interruption allowed.
     */
    suspend fun awaitFuture(future: PendingTask): Any? {

        return suspendCancellableCoroutine<Any?> { cont ->
            cont.invokeOnCancellation {
                future.cancel(true)
            }
            val listener = CallbackAdapter2(cont, 0)

            future.setCallback(listener)
        }
    }


    suspend fun awaitAll(containers: List<Deferred<*>>): List<*> {
        // Empty input returns at once with an empty list. Otherwise the results come back in list
        // order, and the first failure among the deferreds is rethrown.
        if (containers.isEmpty()) return emptyList<Any>()
        return containers.awaitAll()
    }

    /**
     * Joins the jobs one after another, so this returns only after every job has completed,
     * whatever order they finish in. A failed job does not throw here.
     */
    suspend fun runAllSuspend(jobs: List<Job>) {
        for (job in jobs) {
            job.join()
        }
    }


    /**
     * Logs at debug level under a tag prefixed with TransportRuntime., with the single argument
     * substituted into format.
     */
    fun logDebug(name: String, format: String, arg: Any) {
        Log.d("TransportRuntime." + name, String.format(format, arg))
    }

    /**
     * Precondition: the future must already be done, or IllegalStateException is thrown. It then
     * returns the value from get, and a failed future surfaces as the ExecutionException that get
     * throws.
     */
    fun getUninterruptibly(future: Future<*>): Any? {
        if (!future.isDone) {
            throw IllegalStateException(CommonUtils2.lenientFormat("Future was expected to be done: %s", future))
        }
        var isInterrupted = false
        try {
            // An interrupt during get is remembered and the get is retried rather than aborted,
            // because a done future returns without blocking.
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    isInterrupted = true
                }
            }
        } finally {
            // Restores the interrupt flag that get consumed, so callers further up the stack still
            // see it.
            if (isInterrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    fun addCallback(
        future: ListenableFuture<*>,
        callback: Consumer<Any?>,
        executor: Executor?
    ) {
        // Hands the completed future's value to the callback on the executor (directly when null).
        future.addListener(
            Runnable { callback.accept(getUninterruptibly(future)) },
            executor ?: Executor { it.run() }
        )
    }

    /**
     * Reads the default display's height in pixels through the application context's
     * WindowManager.
     */
    fun getScreenHeight(activity: FragmentActivity): Int {
        val dm = DisplayMetrics()
        val windowManager = activity.applicationContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * Returns the value held by NetworkFlagHolder's LAZY_FACTORY, cast to NetworkFlagHolder, on
     * every access.
     */
    val sharedInstance: NetworkFlagHolder
        get() = NetworkFlagHolder.LAZY_FACTORY.value as NetworkFlagHolder


    /**
     * Returns true when the build characteristics text contains tablet anywhere, for example
     * tablet,nosdcard. Any exception yields false.
     */
    fun isTablet(context: Context): Boolean {
        try {
            val pro = SystemPropertyUtil.getBuildCharacteristics(context)
            val patt = "tablet"
            if (pro.contains(patt))
                return true
        } catch (e: Exception) {
        }
        return false
    }


    /**
     * Lists the component names of enabled accessibility services from secure settings, split on
     * colons. If accessibility is off, the setting is null, or reading fails, the list comes back
     * empty.
     */
    fun getEnabledAccessibilityServices(application: Application): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            val enabled = Settings.Secure.getInt(
                application.applicationContext.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED
            )
            val splitter = TextUtils.SimpleStringSplitter(':')
            if (enabled == 1) {
                val settingValue = Settings.Secure.getString(
                    application.applicationContext.contentResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
                )
                if (settingValue != null) {
                    splitter.setString(settingValue)
                    while (splitter.hasNext()) {
                        list.add(splitter.next())
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        return list
    }

    // Hands the error to the dispatcher; this call never returns normally.
    suspend fun dispatchError(
        throwable: Throwable
    ): Nothing = suspendCoroutineUninterceptedOrReturn { c ->
        AppDispatchers.dispatcher.dispatch(c.context, DispatchRunnable5(12, c, throwable))
        // Returning COROUTINE_SUSPENDED leaves the coroutine parked; it continues only if the
        // dispatched DispatchRunnable5 resumes it.
        COROUTINE_SUSPENDED
    }

    /**
     * Parses a whole string leniently into one JsonElement. Content after the first value throws
     * JsonSyntaxException, and malformed syntax, read errors and bad numbers are all wrapped in
     * that same type.
     */
    fun parseJson(json: String): JsonElement {
        val reader = StringReader(json)
        try {
            val jsonReader = JsonReader(reader)
            val element = parseLenient(jsonReader)
            // A top-level JSON null skips the trailing-content check, so null followed by extra
            // text is still accepted.
            if (!element.isJsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonSyntaxException("Did not consume the entire document.")
            }
            return element
        } catch (e: MalformedJsonException) {
            throw JsonSyntaxException(e)
        } catch (e: IOException) {
            throw JsonSyntaxException(e)
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }

    /**
     * Temporarily switches a legacy-strict reader to lenient, parses one value, and restores the
     * reader's strictness in finally, even on failure. Readers with any other strictness setting
     * are used as they are.
     */
    fun parseLenient(jsonReader: JsonReader): JsonElement {
        val oldStrictness = jsonReader.strictness
        if (oldStrictness == Strictness.LEGACY_STRICT) {
            jsonReader.strictness = Strictness.LENIENT
        }
        try {
            return Streams.parse(jsonReader)
        } catch (e: StackOverflowError) {
            // Deeply nested or very large input that exhausts the stack or the heap is turned into
            // a JsonParseException instead of an Error.
            throw JsonParseException("Failed parsing JSON source: $jsonReader to Json", e)
        } catch (e: OutOfMemoryError) {
            throw JsonParseException("Failed parsing JSON source: $jsonReader to Json", e)
        } finally {
            jsonReader.strictness = oldStrictness
        }
    }

    /**
     * Delegates serialisation to PayHelper.toJson.
     */
    fun toJson(obj: Any): String {
        return PayHelper.toJson(obj)
    }

}
