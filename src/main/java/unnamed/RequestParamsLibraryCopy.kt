package unnamed

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/**
 * Centralized request parameter construction and shared helpers.
 */
// Library internals moved out of RequestParams (Alipay result parsing and cloud device id, a QR
// encoder's mask penalty): nothing in the app calls them; they need library-internal classes no
// file holds.
object RequestParamsLibraryCopy {
    /**
     * Shared mutable state for this object; nothing here synchronizes access, so concurrent
     * callers may see partial updates.
     */
    @JvmField
    var appState: AppState? = null

    // ---- Device ID ----

    fun buildDeviceId(): String? {
        var deviceId: String? = null
        // The lookup order is two system properties first, then a reflective call. Any reflection
        // failure is swallowed and leaves the id empty.
        if (StringUtils2.isNullOrEmpty(null)) {
            deviceId =
                "ro.aliyun.clouduuid".toSystemProperty()
            if (TextUtils.isEmpty(deviceId)) {
                deviceId =
                    "ro.sys.aliyun.clouduuid".toSystemProperty()
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ""
                try {
                    deviceId =
                        Class.forName("com.yunos.baseservice.clouduuid.CloudUUID")
                            .getMethod("getCloudUUID")
                            .invoke(null) as String?
                } catch (ex: Exception) {
                }
            }
        }
        // The fallback is not stored, so every call that reaches it returns a different id.
        if (StringUtils2.isNullOrEmpty(deviceId)) {
            // Falls back to a random 16-byte id built from time and random values
            val seconds = (System.currentTimeMillis() / 1000L).toInt()
            val nanos = System.nanoTime().toInt()
            val random1 = Random().nextInt()
            val random2 = Random().nextInt()
            val secondsBytes =
                DispatcherProvider.intToBytes(seconds)
            val nanosBytes =
                DispatcherProvider.intToBytes(nanos)
            val random1Bytes =
                DispatcherProvider.intToBytes(random1)
            val random2Bytes =
                DispatcherProvider.intToBytes(random2)
            // Layout is bytes 0-3 seconds, 4-7 low bits of nanoTime, 8-11 and 12-15 two random
            // ints.
            val bArr = ByteArray(16)
            System.arraycopy(secondsBytes, 0, bArr, 0, 4)
            System.arraycopy(nanosBytes, 0, bArr, 4, 4)
            System.arraycopy(random1Bytes, 0, bArr, 8, 4)
            System.arraycopy(random2Bytes, 0, bArr, 12, 4)
            deviceId = HexCodec.encodeHex(bArr)
        }
        return deviceId
    }

    // ---- Parse result map ----

    fun parseResultMap(
        err: IntentCallback,
        input: String
    ): HashMap<String, String?> {
        val internalCode =
            PayUtils2.toInternalCode(6001)
        val result =
            HashMap<String, String?>()
        result["resultStatus"] =
            PayUtils2.fromInternalCode(internalCode)
                .toString()
        result["memo"] =
            PayUtils2.getResultMessage(internalCode)
        result["result"] = ""
        return try {
            parseKeyValueMap(input)
        } catch (e: Throwable) {
            PayHelper.logThrowable(err, "biz", "FormatResultEx", e)
            result
        }
    }

    // ---- Parse key-value map ----

    fun parseKeyValueMap(input: String): HashMap<String, String?> {
        // Java split semantics: trailing empty segments are dropped
        val segments = Pattern.compile(";").split(input)
        val resultMap = HashMap<String, String?>()
        for (segment in segments) {
            val keyEnd = segment.indexOf("={")
            val key = segment.substring(0, keyEnd)
            val pattern = StringUtils.concatWithSuffix(key, "={")
            val valueStart = segment.indexOf(pattern) + pattern.length
            // The value runs to the last '}' in the segment, so inner braces are kept. For
            // example, "b={x}y}" gives b = "x}y". A repeated key keeps its last value.
            val valueEnd = segment.lastIndexOf("}")
            resultMap[key] = segment.substring(valueStart, valueEnd)
        }
        return resultMap
    }

    // ---- Matrix helpers ----

    // Penalty for runs of five or more equal cells along rows or columns
    @Suppress("UNCHECKED_CAST")
    fun calculateRunPenalty(matrix: QrMatrix, isRow: Boolean): Int {
        var penalty = 0
        val rows = if (isRow) matrix.width else matrix.height
        val cols = if (isRow) matrix.height else matrix.width
        val data = matrix.matrix as Array<ByteArray>
        for (i in 0 until rows) {
            var runLength = 0
            // -1 never equals a cell value, so the first cell always starts a new run.
            var prevValue: Int = -1
            for (j in 0 until cols) {
                val currentValue =
                    if (isRow) data[i][j].toInt() else data[j][i].toInt()
                if (currentValue == prevValue) {
                    runLength++
                } else {
                    if (runLength >= 5) {
                        // A run of 5 scores 3, 6 scores 4, 7 scores 5. The check after the loop
                        // catches runs that reach the end of a line.
                        penalty += 3 + (runLength - 5)
                    }
                    runLength = 1
                    prevValue = currentValue
                }
            }
            if (runLength >= 5) {
                penalty += 3 + (runLength - 5)
            }
        }
        return penalty
    }

}
