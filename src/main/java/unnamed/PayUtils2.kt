/*
 * Holds conversion tables between integer codes and other codes or strings, plus small stateless
 * helpers for null checks, string building, logging and unmodifiable map copies. The table
 * functions are independent Int extensions. All of them except toResultStatus throw
 * NullPointerException for an unlisted input.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.umeng.commonsdk.debug.UMLogUtils
import com.umeng.commonsdk.debug.UMRTLog
import java.util.Collections
import kotlin.jvm.internal.Intrinsics

object PayUtils2 {

    /**
     * Six listed codes map to statuses, for example 9000 gives 1 and 6001 gives 3. Any other
     * value, including 0 or a negative, falls back to 2.
     */
    fun Int.toResultStatus(): Int {
        when (this) {
            4001 -> return 6
            5000 -> return 7
            8000 -> return 8
            9000 -> return 1
            6001 -> return 3
            6002 -> return 4
            else -> return 2
        }
    }

    /**
     * Maps the other way for inputs 1 to 8, for example 6 gives 4001. Passing the result back
     * through toResultStatus returns the input for 1, 2, 3, 4, 6, 7 and 8, but 5 gives 6007, which
     * comes back as 2.
     */
    fun Int.toTransType(): Int {
        when (this) {
            1 -> return 9000
            2 -> return 4000
            3 -> return 6001
            4 -> return 6002
            5 -> return 6007
            6 -> return 4001
            7 -> return 5000
            8 -> return 8000
            else -> throw NullPointerException()
        }
    }

    /**
     * Accepts only 1 to 6; each value selects one fixed command string.
     */
    fun Int.toCommand(): String {
        when (this) {
            1 -> return "none"
            2 -> return "js://wappay"
            3 -> return "js://update"
            4 -> return "loc:openweb"
            5 -> return "loc:setResult"
            6 -> return "loc:exit"
            else -> throw NullPointerException()
        }
    }

    /**
     * The mapping does not keep order. For example 7 gives 12 and 9 gives 3, and 16 is the only
     * input that yields -1.
     */
    fun Int.toNetworkTypeValue(): Int {
        when (this) {
            1 -> return 0
            2 -> return 1
            3 -> return 2
            4 -> return 4
            5 -> return 5
            6 -> return 6
            7 -> return 12
            8 -> return 8
            9 -> return 3
            10 -> return 13
            11 -> return 11
            12 -> return 9
            13 -> return 10
            14 -> return 15
            15 -> return 20
            16 -> return -1
            else -> throw NullPointerException()
        }
    }

    /**
     * Its keys 1 to 8 cover every status toResultStatus can return, so a status from there always
     * finds a message.
     */
    fun Int.toResultMessage(): String {
        when (this) {
            1 -> return "\u5904\u7406\u6210\u529f"
            2 -> return "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"
            3 -> return "\u7528\u6237\u53d6\u6d88"
            4 -> return "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
            5 -> return "\u652f\u4ed8\u672a\u5b8c\u6210"
            6 -> return "\u53c2\u6570\u9519\u8bef"
            7 -> return "\u91cd\u590d\u8bf7\u6c42"
            8 -> return "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d"
            else -> throw NullPointerException()
        }
    }

    /**
     * Several inputs share a name: 5, 6 and 7 all give "telecom3G", and 8 and 9 give "unicom3G".
     */
    fun Int.toNetworkName(): String {
        when (this) {
            1 -> return "WIFI"
            2 -> return "unicom2G"
            3 -> return "mobile2G"
            4 -> return "telecom2G"
            5, 6, 7 -> return "telecom3G"
            8, 9 -> return "unicom3G"
            10 -> return "LTE"
            11 -> return "IDEN"
            12 -> return "HSUPA"
            13 -> return "HSPA"
            14 -> return "HSPAP"
            15 -> return "5G"
            16 -> return "none"
            else -> throw NullPointerException()
        }
    }

    /**
     * checkNotNullExpressionValue throws a NullPointerException naming name when value is null;
     * value is not used beyond that check, and the loaded image comes from url.
     */
    fun toGlideRequestBuilder(value: String?, name: String, url: String, factory: RequestManager): RequestBuilder<Drawable> {
        Intrinsics.checkNotNullExpressionValue(value, name)
        return factory.load(ProviderIcons.getImageModelIcon(url))
    }

    fun asSpannable(value: String?, name: String, text: String): SpannableString {
        Intrinsics.checkNotNullExpressionValue(value, name)
        return SpannableString(text)
    }

    /**
     * checkNotNullParameter throws first when group is null, so the !! below never meets null.
     */
    fun createInflater(group: ViewGroup?, name: String): LayoutInflater {
        Intrinsics.checkNotNullParameter(group, name)
        return LayoutInflater.from(group!!.context)
    }

    /**
     * The element at index is passed to block and block's result is returned; an index outside the
     * array throws before block runs.
     */
    fun getUByte(array: UByteArray, index: Int, block: (UByte) -> Any?): Any? =
        block(array[index])

    fun getUInt(array: UIntArray, index: Int, block: (UInt) -> Any?): Any? =
        block(array[index])

    fun getUShort(array: UShortArray, index: Int, block: (UShort) -> Any?): Any? =
        block(array[index])

    /**
     * For example ("a", 1, "-", 2) gives "a1-2".
     */
    fun concatWithInts(prefix: String, first: Int, middle: String, second: Int): String =
        StringBuilder(prefix).append(first).append(middle).append(second).toString()

    /**
     * Appends to the caller's builder, which stays changed, and returns its whole content, not
     * only the URL part.
     */
    fun appendUrl(url: String, sb: StringBuilder): String {
        sb.append(UMLogUtils.makeUrl(url))
        return sb.toString()
    }

    @JvmStatic
    fun writeBool(sb: StringBuilder, value: Boolean, suffix: Char): String {
        sb.append(value)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * The map is copied into a new HashMap first, so later changes to the source do not show
     * through the returned view.
     */
    fun immutableCopy(map: HashMap<*, *>): Map<*, *> =
        Collections.unmodifiableMap(HashMap(map))

    fun throwIfNotNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    fun logException(prefix: String, e: Exception, tag: String) {
        Log.e(tag, StringBuilder(prefix).append(e).toString())
    }

    fun writeThrowableOpt(prefix: String, e: Throwable, tag: String) {
        Log.e(tag, StringBuilder(prefix).append(e).toString())
    }

    /**
     * A throwable with no message appends "null" before the text is logged.
     */
    fun utilsMid(e: Throwable, sb: StringBuilder, tag: String?) {
        sb.append(e.message)
        UMRTLog.e(tag, sb.toString())
    }

    fun copyUnmodifiable(map: HashMap<*, *>) {
        Collections.unmodifiableMap(HashMap(map))
    }
}
