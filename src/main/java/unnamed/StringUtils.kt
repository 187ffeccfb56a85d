/*
 * Standalone helpers for string joining, StringBuilder appends, hash steps and map inserts, plus
 * thin wrappers over window insets, canvas restore and the speech SDK's property collection. None
 * keeps state except SEQUENCE, which copyFirst reads. The StringBuilder helpers mutate the builder
 * passed in and return its whole content.
 */
package unnamed

import android.graphics.Canvas
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.microsoft.cognitiveservices.speech.PropertyCollection
import com.microsoft.cognitiveservices.speech.util.Contracts
import com.microsoft.cognitiveservices.speech.util.IntRef
import com.talmevan.kitcommon.log.LogHelper
import kotlin.ranges.IntRange

object StringUtils {
    /**
     * The keys are written in order, so when both keys are equal the second value wins: ("a", 1)
     * then ("a", 2) leaves a mapped to 2.
     */
    fun putEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
        map[firstKey] = firstValue
        map[secondKey] = secondValue
    }

    /**
     * s1 goes first to helper.e, and s joined with the throwable's string form goes second.
     */
    fun logError(s: String, e: Throwable, helper: LogHelper, s1: String) {
        helper.e(s1, s + e)
    }

    fun concat(s: String, s1: String): String = s + s1

    /** Appends [s] and [s1] to [builder] and returns the whole text (the Java callers' form). */
    @JvmStatic
    fun concat(builder: StringBuilder, s: String, s1: String): String = builder.append(s).append(s1).toString()

    /** [builder] with [value] and [close] appended, as text (the beans' toString; a null value shows as "null"). */
    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: String?, close: String): String = builder.append(value).append(close).toString()

    /**
     * Zero throws NullPointerException; other values are decremented, so Int.MIN_VALUE wraps to
     * Int.MAX_VALUE.
     */
    fun decrementOrThrow(i: Int): Int {
        if (i == 0) throw NullPointerException()
        return i - 1
    }

    /**
     * Any code other than 1 to 3 yields the text "null", not a null reference.
     */
    fun errorCodeToString(i: Int): String {
        return when (i) {
            1 -> "OK"

            2 -> "TRANSIENT_ERROR"

            3 -> "FATAL_ERROR"

            else -> "null"
        }
    }

    /**
     * copyFirst(3) gives [1, 2, 3]; an i above SEQUENCE's 18 entries throws
     * IndexOutOfBoundsException, and a negative i fails at array creation.
     */
    fun copyFirst(i: Int): IntArray {
        val result = IntArray(i)
        SEQUENCE.copyInto(result, 0, 0, i)
        return result
    }

    /**
     * A zero first argument throws NullPointerException, while a zero second argument is compared
     * normally.
     */
    fun equalsInt(i: Int, i1: Int): Boolean {
        if (i == 0) throw NullPointerException()
        return i == i1
    }

    /**
     * Overflow wraps; for example, l = 5, i = 7, i1 = 31 gives (5 + 7) * 31 = 372, since 5L hashes
     * to 5.
     */
    fun hashCombineLong(l: Long, i: Int, i1: Int): Int = (l.hashCode() + i) * i1

    /** One hash step for a Long field: the same as [hashCombineLong]. */
    fun hashLong(value: Long, result: Int, factor: Int): Int = hashCombineLong(value, result, factor)

    /**
     * i is reinterpreted as unsigned and the sum wraps, so 1u plus -1 gives 0u.
     */
    fun addUInt(ui: UInt, i: Int): UInt = ui + i.toUInt()

    /**
     * For 0..9 and i = 1 the result is 10; an empty range such as 5..2 still uses its end, 2.
     */
    fun addRangeEnd(range: IntRange, i: Int): Int = range.endInclusive + i

    /**
     * On the JVM, true hashes to 1231 and false to 1237, so (true, 0, 31) gives 38161.
     */
    fun hashCombineBoolean(z: Boolean, i: Int, i1: Int): Int = (z.hashCode() + i) * i1

    /** One hash step for a Boolean field: the same as [hashCombineBoolean]. */
    fun hashBoolean(value: Boolean, result: Int, factor: Int): Int = hashCombineBoolean(value, result, factor)

    /**
     * The controller belongs to window but is bound to hostWindow's decor view.
     */
    fun getInsetsController(hostWindow: Window, window: Window, s: String): WindowInsetsControllerCompat {
        return WindowCompat.getInsetsController(window, hostWindow.decorView)
    }

    /**
     * throwIfFail checks l as a result code first, so a failing code throws before any collection
     * is built.
     */
    fun createPropertyCollection(l: Long, ref: IntRef): PropertyCollection {
        Contracts.throwIfFail(l)
        return PropertyCollection(ref)
    }

    /**
     * i counts from the end: 1 is the last element, while 0 or a value above size throws
     * IndexOutOfBoundsException.
     */
    fun getFromEnd(list: ArrayList<Any?>, i: Int): Any? = list[list.size - i]

    fun getFromEnd(list: List<Any?>, i: Int): Any? = list[list.size - i]

    fun concatWithChar(s: String, c: Char, s1: String): String = s + c + s1

    /**
     * buildMessage("a", 1, "b", 2, "c") gives "a1b2c".
     */
    fun buildMessage(s: String, i: Int, s1: String, i1: Int, s2: String): String {
        return s + i + s1 + i1 + s2
    }

    fun concatTwo(s: String, s1: String): String = s + s1

    fun concatThree(s: String, s1: String, s2: String): String = s + s1 + s2

    fun concatFour(s: String, s1: String, s2: String, s3: String): String = s + s1 + s2 + s3

    /**
     * Only c is appended, and the returned text is everything the builder holds.
     */
    fun appendCharAndGet(builder: StringBuilder, c: Char, s: String): String {
        builder.append(c)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntCharAndGet(builder: StringBuilder, i: Int, c: Char): String {
        builder.append(i)
        builder.append(c)
        return builder.toString()
    }

    fun appendStringCharAndGet(builder: StringBuilder, s: String, c: Char): String {
        builder.append(s)
        builder.append(c)
        return builder.toString()
    }

    fun appendTwoAndGet(builder: StringBuilder, s: String, s1: String): String {
        builder.append(s)
        builder.append(s1)
        return builder.toString()
    }

    /**
     * The builder is returned unfinished so that callers can keep appending.
     */
    fun newBuilderWithInts(s: String, i: Int, s1: String, i1: Int, s2: String): StringBuilder {
        return StringBuilder(s).append(i).append(s1).append(i1).append(s2)
    }

    fun newBuilderThree(s: String, s1: String, s2: String): StringBuilder {
        return StringBuilder(s).append(s1).append(s2)
    }

    fun newBuilderFour(s: String, s1: String, s2: String, s3: String, s4: String): StringBuilder {
        return StringBuilder(s).append(s1).append(s2).append(s3).append(s4)
    }

    fun newListInLinkedMap(map: LinkedHashMap<Any?, ArrayList<Any?>>, o: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[o] = list
        return list
    }

    /**
     * Any list already stored under o is replaced by the new empty one; a null key is allowed.
     */
    fun newListInMap(map: MutableMap<Any?, ArrayList<Any?>>, o: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[o] = list
        return list
    }

    fun iteratorChecked(iterable: Iterable<Any?>, s: String, function: (Any?) -> Any?, s1: String): Iterator<Any?> {
        return iterable.iterator()
    }

    /**
     * Pops every save above count i1, restoring the canvas state saved at that level.
     */
    fun restoreCanvas(i: Int, canvas: Canvas, i1: Int, i2: Int) {
        canvas.restoreToCount(i1)
    }

    /**
     * The 18 entries, 1 through 18 in order, are what copyFirst copies from, and the length caps
     * its argument.
     */
    val SEQUENCE = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18)
}
