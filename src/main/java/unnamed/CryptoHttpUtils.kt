/*
 * Helpers for the app's network and device code: an HTTP POST client that AES-encrypts request
 * bodies and decrypts replies, the MD5 and AES routines it uses, precondition checks, removal from
 * a compact chained hash table, and cached lookups of the Android id, version data and OAID.
 * postEncrypted derives key and IV from the MD5 of the URL path plus a seconds timestamp, and
 * sends both values in headers. The reply is decrypted with the timestamp the server returns. The
 * device lookups cache results in fields of ErrorReporter and OaidChannelSelector and in one
 * shared SharedPreferences instance.
 */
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
    /**
     * Takes the bits outside mask from a and the bits inside mask from b; for example a=0xAB,
     * b=0x05, mask=0x0F gives 0xA5.
     */
    fun mergeMaskedBits(a: Int, b: Int, mask: Int): Int = (a and mask.inv()) or (b and mask)

    /**
     * Unlinks the first entry matching key (and value, when values is given) from its bucket chain
     * and returns its index, or -1 if none matches. The entry's slots in keys, values and entries
     * are not cleared here.
     */
    fun removeEntryFromHash(
        key: Any?, value: Any?, mask: Int, table: Any?, entries: IntArray, keys: Array<Any?>, values: Array<Any?>?,
    ): Int {
        val hash = PayHelper.smearedHash(key)
        // The low bits pick the bucket; with mask 0xF a hash of 0x35 goes to bucket 5.
        val indexFor = hash and mask
        // Table slots and chain links are one-based so that 0 can mean an empty bucket or the end
        // of a chain.
        var entry = readTableEntry(indexFor, table)
        if (entry == 0) return -1
        // Each entries word keeps the high hash bits above mask and the next link below it; for
        // hash 0x35 and mask 0xF the stored prefix is 0x30.
        val hashPrefix = hash and mask.inv()
        var previousEntry = -1
        while (true) {
            val index = entry - 1
            val next = entries[index]
            // The cheap prefix comparison runs first, so equals is only called on likely matches.
            if ((next and mask.inv()) == hashPrefix &&
                ReportUtils.equals(key, keys[index]) &&
                (values == null || ReportUtils.equals(value, values[index]))
            ) {
                val newEntry = next and mask
                // A match at the head of the chain is unlinked by pointing the bucket at its
                // successor, and a later match by rewriting only the link bits of its predecessor,
                // which keeps that predecessor's hash prefix.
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

    /**
     * Byte and short tables are read unsigned, so a stored 200 comes back as 200 and not -56.
     */
    fun readTableEntry(index: Int, table: Any?): Int = when (table) {
        is ByteArray -> table[index].toInt() and 0xff
        is ShortArray -> table[index].toInt() and 0xffff
        else -> (table as IntArray)[index]
    }

    /**
     * Narrows entry to the table's width; newArrayForPool chooses that width from the table size.
     */
    fun writeTableEntry(index: Int, entry: Int, table: Any?) {
        when (table) {
            is ByteArray -> table[index] = entry.toByte()
            is ShortArray -> table[index] = entry.toShort()
            else -> (table as IntArray)[index] = entry
        }
    }

    fun getPackagePrefixKey(): String {
        val packageName = runCatching { AppGlobals.application.applicationContext.packageName }
            .getOrElse {
                ErrorReporter.report(it)
                ""
            }
        // Right-pads with zeros and cuts to 24 characters: "com.ex" becomes "com.ex" followed by
        // 18 zeros, and a longer name is truncated. If the lookup fails, the result is only the
        // padding.
        return (packageName + "0000000000000000000000000000").substring(0, 24)
    }

    /**
     * Reverses encryptAes; both must derive key and IV the same way from path and timestamp, or
     * doFinal throws.
     */
    fun decryptAes(timestamp: Long, cipherText: String, path: String): String {
        val timestampText = timestamp.toString()
        // The middle 16 hex characters of the digest become a 16-byte IV.
        val iv = md5Hex(path + timestampText).substring(8, 24).toByteArray()
        // The 32 hex characters of the MD5 of the reversed path-plus-timestamp text are used as a
        // 32-byte key, so AES-256 is used.
        val keyBytes = md5Hex(StringBuilder(StringUtils.concat(path, timestampText)).reverse().toString()).toByteArray()
        val decoded = Base64.decode(cipherText, 0)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        return String(cipher.doFinal(decoded))
    }

    /**
     * Returns the 32-character lowercase hex form of the MD5 digest; %02x writes each byte
     * unsigned with two digits.
     */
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

    @JvmStatic
    @Throws(IOException::class)
    fun postEncrypted(url: String, body: String?, token: String?): String {
        var connection: HttpURLConnection? = null
        return try {
            val targetUrl = URL(url)
            // In both directions the cipher derives its key from this MD5 of the path, not from
            // the raw path.
            val pathMd5 = md5Hex(targetUrl.path)
            // Seconds since the epoch; the same value goes into the a-t header and the key
            // derivation.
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
                    // An empty body is sent unencrypted as JSON.
                    shouldEncrypt = false
                    body.orEmpty()
                }
            } catch (e: Exception) {
                PayHelper.logError("Http", "Request encryption error: ${e.message}", e)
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
                    // A timestamp that is not a number makes toLong throw, and the catch below
                    // then returns the body undecrypted.
                    decryptAes(serverTimestamp.toLong(), responseBody, pathMd5)
                } catch (e: Exception) {
                    PayHelper.logError("Http", "Response decrypt error: ${e.message}", e)
                    responseBody
                }
            } else {
                responseBody
            }
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Reads the int flag written before the object; 0 means null, and otherwise the creator reads
     * the object from the parcel.
     */
    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? =
        if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null

    fun encryptAes(timestamp: Long, plainText: String, path: String): String {
        val timestampText = timestamp.toString()
        val iv = md5Hex(path + timestampText).substring(8, 24).toByteArray()
        val keyBytes = md5Hex(StringBuilder(StringUtils.concat(path, timestampText)).reverse().toString()).toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        // Flag 2 is Base64.NO_WRAP, so the cipher text has no line breaks inside the HTTP body.
        return Base64.encodeToString(cipher.doFinal(plainText.toByteArray()), 2)
    }

    fun checkNotNegative(value: Long, name: String) {
        if (value < 0) throw IllegalArgumentException("$name ($value) must be >= 0")
    }

    fun checkNotEmpty(text: String?, message: String) {
        // TextUtils.isEmpty treats null as empty, so a null text also throws.
        if (TextUtils.isEmpty(text)) throw IllegalArgumentException(message)
    }

    @JvmStatic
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

    /**
     * Creates a bucket table for the hash helpers above; the smallest element type that fits the
     * size is used. A size of 512 gives a ShortArray, and 300 throws because it is not a power of
     * two.
     */
    fun newArrayForPool(size: Int): Any = when {
        size < 2 || size > 0x40000000 || Integer.highestOneBit(size) != size -> {
            throw IllegalArgumentException("must be power of 2 between 2^1 and 2^30: $size")
        }

        size <= 256 -> ByteArray(size)
        size <= 0x10000 -> ShortArray(size)
        else -> IntArray(size)
    }

    /**
     * Keeps, in their original order, only the items whose channel passes
     * TextUtils2.isNotSpecialApp.
     */
    fun filterByChannel(list: List<Any?>, channelOf: (Any?) -> String): ArrayList<Any?> =
        ArrayList<Any?>().apply {
            var i = 0
            while (i < list.size) {
                val item = list[i]
                val channel = channelOf(item)
                if (TextUtils2.isNotSpecialApp(channel)) add(item)
                i++
            }
        }

    /**
     * A stored id as request text: empty when it is not set.
     */
    @JvmStatic
    fun convert(value: Any?): String = value?.toString().orEmpty()

    @JvmStatic
    fun decodeSafely(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return try {
            PayHelper.aesEncryptHex(text).orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context?): String {
        if (!TextUtils.isEmpty(ErrorReporter.androidId)) {
            return ErrorReporter.androidId.orEmpty()
        }

        // With a null context the shared preferences field is used as is, and if it has not been
        // created yet the lookup yields null.
        ErrorReporter.androidId = (if (context != null) getPreferences(context) else preferences)?.getString("android_id", "")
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
        // A failed lookup stores an empty string, so later calls return "" without retrying.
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

    /**
     * Delivers the OAID to callback, on the calling thread when it is already held in memory or
     * stored in preferences. Otherwise only the first caller starts a lookup, and later callers
     * are queued while it is pending.
     */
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

        // The cache and the preference are checked again under the lock, because another thread
        // may have filled them since the unlocked checks.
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

            // Set before the lookup starts, so concurrent callers take the queuing branch above.
            OaidChannelSelector.pending = true
            OaidChannelSelector.callbacks.add(callback)
        }

        val taskCallback = OaidCallback2(appContext)
        synchronized(OaidChannelSelector::class.java) {
            if (appContext == null) {
                throw IllegalArgumentException("Context must not be null")
            }

            // The service is created at most once; initialized is set in finally, so a failed
            // creation leaves service null and is not retried.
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
                // Without a service, the task callback is told at once that no value was found.
                taskCallback.onOaidReceived(null)
            }
        }
    }


    /**
     * Shared by every caller; the first context given to getPreferences decides which context
     * opens the xh_open_id file.
     */
    var preferences: SharedPreferences? = null

    fun getPreferences(context: Context?): SharedPreferences {
        if (preferences == null) {
            // Throws NullPointerException if the first call passes a null context.
            preferences = context!!.getSharedPreferences("xh_open_id", Context.MODE_PRIVATE)
        }
        return preferences!!
    }

}
