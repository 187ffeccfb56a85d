/*
 * Stateless static helpers for map entries, CameraX surface combinations, logging, string and
 * StringBuilder joining, int-to-name lookups, mode-selected integer predicates and small
 * arithmetic. The object holds no fields, so calls can come in any order. The surface helpers that
 * return a fresh SurfaceCombination let a caller fill a list of combinations by passing each
 * returned one back in as the next target.
 */
package unnamed

import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.fragment.app.Fragment
import com.tencent.mm.opensdk.utils.Log

object GeneralHelpers {

    @JvmStatic
    /**
     * Numerator of a point's projection onto a segment: (y - y1) * dy plus the x term already
     * multiplied out ((x - x1) * dx); divided by dx² + dy² it gives the segment parameter t.
     */
    fun projectionNumerator(y: Float, y1: Float, dy: Float, xTerm: Float): Float = (y - y1) * dy + xTerm

    /**
     * Writes two boxed Int entries; if both keys are equal, secondValue overwrites firstValue.
     */
    fun putIntEntries(firstValue: Int, targetMap: HashMap<String, Any?>, firstKey: String, secondValue: Int, secondKey: String) {
        targetMap[firstKey] = firstValue
        targetMap[secondKey] = secondValue
    }

    @JvmStatic
    fun addTwoSurfaceConfigs(typeA: SurfaceConfig.ConfigType, sizeA: SurfaceConfig.ConfigSize, combination: SurfaceCombination, typeB: SurfaceConfig.ConfigType, sizeB: SurfaceConfig.ConfigSize) {
        // The A config is added before the B config, so the combination lists them in that order.
        combination.addSurfaceConfig(SurfaceConfig.create(typeA, sizeA))
        combination.addSurfaceConfig(SurfaceConfig.create(typeB, sizeB))
    }

    @JvmStatic
    fun logException(exception: Exception, stringBuilder: StringBuilder, tag: String) {
        // A null message is appended as the text "null" by StringBuilder; whatever the builder
        // already holds becomes the log prefix, and the builder keeps the appended text afterward.
        stringBuilder.append(exception.message)
        Log.e(tag, stringBuilder.toString())
    }

    @JvmStatic
    fun logDebugConcat(prefix: String, value: Int, tag: String) {
        // String plus Int concatenation: prefix "count=" and value 3 log "count=3" under tag.
        android.util.Log.d(tag, prefix + value)
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, p1: String, p2: String, p3: String, p4: String) {
        builder.append(p1)
        builder.append(p2)
        builder.append(p3)
        builder.append(p4)
    }

    @JvmStatic
    fun bindClickAndGet(
        checkedButton: AppCompatButton,
        expression: String,
        presenter: ClawAskPresenter,
        caseIndex: Int,
        clickTarget: AppCompatButton
    ): ActivityDebugBinding {
        // Attaches a debounced click listener, built from presenter and caseIndex, to clickTarget;
        // the returned binding is the presenter's mViewBinding, read after the listener is set.
        ReportUtils.setDebouncedClickListener(clickTarget, ClawPanelClickAction(presenter, caseIndex))
        return presenter.mViewBinding
    }

    @JvmStatic
    fun runReasonName(reason: Int): String {
        // Codes outside 1..3 give the string "null", not a Kotlin null, so the result is never
        // null; the lookups below follow the same rule.
        return when (reason) {
            1 -> "INITIALIZE"
            2 -> "SWITCH_TO_SOURCE_SERVICE"
            3 -> "DECODE_DATA"
            else -> "null"
        }
    }

    @JvmStatic
    fun stageName(stage: Int): String {
        return when (stage) {
            1 -> "INITIALIZE"
            2 -> "RESOURCE_CACHE"
            3 -> "DATA_CACHE"
            4 -> "SOURCE"
            5 -> "ENCODE"
            6 -> "FINISHED"
            else -> "null"
        }
    }

    @JvmStatic
    fun decodeSourceName(source: Int): String {
        return when (source) {
            1 -> "SOURCE"
            2 -> "TRANSFORMED"
            3 -> "NONE"
            else -> "null"
        }
    }

    @JvmStatic
    fun jsonTokenName(token: Int): String {
        return when (token) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }

    @JvmStatic
    fun layerTypeName(type: Int): String {
        return when (type) {
            1 -> "PRE_COMP"
            2 -> "SOLID"
            3 -> "IMAGE"
            4 -> "NULL"
            5 -> "SHAPE"
            6 -> "TEXT"
            7 -> "UNKNOWN"
            else -> "null"
        }
    }

    @JvmStatic
    fun dispatchPredicate(mode: Int, a: Int, b: Int): Boolean {
        // Values 1..7 pick one predicate; 0, negatives and values above 7 all fall through to
        // isMixedParityEven, and no predicate reads mode. Example: mode 5, a=7, b=9 gives 7/2=3
        // and 9/3=3, sum 6, even, so true.
        return when (mode) {
            1 -> isSumEven(mode, a, b)
            2 -> isSecondEven(mode, a, b)
            3 -> isThirdMultipleOf3(mode, a, b)
            4 -> isSumMultipleOf3(mode, a, b)
            5 -> isMixedDivEven(mode, a, b)
            6 -> isProductMultipleOf6(mode, a, b)
            7 -> isProductLowerHalf6(mode, a, b)
            else -> isMixedParityEven(mode, a, b)
        }
    }

    /**
     * Parity via "and 1" also holds for negative values in two's complement; sums and products
     * wrap on Int overflow before the test.
     */
    @JvmStatic fun isSumEven(mode: Int, a: Int, b: Int): Boolean = ((a + b) and 1) == 0
    /**
     * Tests only a; b is ignored.
     */
    @JvmStatic fun isSecondEven(mode: Int, a: Int, b: Int): Boolean = (a and 1) == 0
    /**
     * Tests only b.
     */
    @JvmStatic fun isThirdMultipleOf3(mode: Int, a: Int, b: Int): Boolean = b % 3 == 0
    @JvmStatic fun isSumMultipleOf3(mode: Int, a: Int, b: Int): Boolean = (a + b) % 3 == 0
    @JvmStatic fun isMixedDivEven(mode: Int, a: Int, b: Int): Boolean = ((a / 2 + b / 3) and 1) == 0
    @JvmStatic fun isProductMultipleOf6(mode: Int, a: Int, b: Int): Boolean = (a * b) % 6 == 0
    /**
     * Kotlin % keeps the dividend's sign, so a negative product gives a remainder from -5 to 0 and
     * passes the < 3 test; for positive products remainders 0, 1 and 2 pass, e.g. 4*2=8 leaves 2,
     * so true.
     */
    @JvmStatic fun isProductLowerHalf6(mode: Int, a: Int, b: Int): Boolean = (a * b) % 6 < 3
    /**
     * Example: a=2, b=4 gives 8%3=2, plus 6 makes 8, even, so true.
     */
    @JvmStatic fun isMixedParityEven(mode: Int, a: Int, b: Int): Boolean = ((a * b % 3 + (a + b)) and 1) == 0

    @JvmStatic
    fun scaleAndOffset(value: Float, subtrahend: Float, multiplier: Float, offset: Float): Float {
        // Example: value 5, subtrahend 2, multiplier 3, offset 1 gives (5-2)*3+1 = 10.
        return (value - subtrahend) * multiplier + offset
    }

    @JvmStatic
    fun hashScale(text: String, offset: Int, multiplier: Int): Int {
        // Both the addition and the multiplication wrap silently on overflow; example: "a" hashes
        // to 97, offset 3 and multiplier 31 give 3100.
        return (text.hashCode() + offset) * multiplier
    }

    /** One hash step for a String field: the same as [hashScale]. */
    @JvmStatic
    fun hashString(text: String, result: Int, factor: Int): Int = hashScale(text, result, factor)

    @JvmStatic
    fun bindCallbackAndGet(
        checkedButton: AppCompatButton,
        expression: String,
        presenter: ClawAskPresenter,
        caseIndex: Int,
        clickTarget: AppCompatButton
    ): ActivityDebugBinding {
        // Same flow as bindClickAndGet, but the listener is a MenuItemClickHandler.
        ReportUtils.setDebouncedClickListener(clickTarget, MenuItemClickHandler(presenter, caseIndex))
        return presenter.mViewBinding
    }

    @JvmStatic
    fun addConfigAndAppend(type1: SurfaceConfig.ConfigType, size1: SurfaceConfig.ConfigSize, combination1: SurfaceCombination, list: ArrayList<SurfaceCombination>, newCombination: SurfaceCombination): SurfaceCombination {
        // The config goes into combination1 while newCombination is the one appended; the returned
        // empty SurfaceCombination is the target for the caller's next addSurfaceConfig calls.
        combination1.addSurfaceConfig(SurfaceConfig.create(type1, size1))
        list.add(newCombination)
        return SurfaceCombination()
    }

    @JvmStatic
    fun appendCombination(list: ArrayList<SurfaceCombination>, combination: SurfaceCombination): SurfaceCombination {
        // The list keeps the reference, so later changes to combination show up in the list.
        list.add(combination)
        return SurfaceCombination()
    }

    @JvmStatic fun concatIntString(value: Int, text: String): String = value.toString() + text
    /**
     * Keeps text from fromIndex up to length characters before the end: "abcdef", length 2,
     * fromIndex 1 gives "bcd"; throws StringIndexOutOfBoundsException when fromIndex exceeds that
     * end or length exceeds the text.
     */
    @JvmStatic fun trimSuffix(text: String, length: Int, fromIndex: Int): String = text.substring(fromIndex, text.length - length)
    @JvmStatic fun dropLast(text: String, count: Int, fromIndex: Int): String = trimSuffix(text, count, fromIndex)
    @JvmStatic fun concatWithInt(prefix: String, number: Int, suffix: String): String = prefix + number + suffix
    @JvmStatic fun concatLong(prefix: String, number: Long): String = prefix + number
    /**
     * The fragment is rendered through its toString().
     */
    @JvmStatic fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String = prefix + fragment + suffix
    @JvmStatic fun concatThree(first: String, second: String, third: String): String = first + second + third

    @JvmStatic
    fun appendIntAndString(builder: StringBuilder, number: Int, text: String): String {
        // Returns the builder's whole text, including what it held before this call, and leaves
        // the appended parts in the builder.
        builder.append(number)
        builder.append(text)
        return builder.toString()
    }

    @JvmStatic
    fun appendLongAndChar(builder: StringBuilder, number: Long, char: Char): String {
        builder.append(number)
        builder.append(char)
        return builder.toString()
    }

    @JvmStatic
    fun appendLastSequence(checkedValue: CharSequence, valueName: String, otherValue: CharSequence, otherName: String, builder: CharSequence): StringBuilder {
        // Returns a new builder seeded with the text of builder; the passed CharSequence is not
        // modified.
        return StringBuilder().append(builder)
    }

    @JvmStatic
    fun appendLastWithFunction(checkedValue: CharSequence, valueName: String, f1: Function1<*, *>, functionName: String, builder: CharSequence): StringBuilder {
        return StringBuilder().append(builder)
    }

    @JvmStatic
    fun appendLastWithBiFunction(checkedValue: CharSequence, valueName: String, f2: Function2<*, *, *>, functionName: String, builder: CharSequence): StringBuilder {
        return StringBuilder().append(builder)
    }

    @JvmStatic
    fun invokeWithSum(arg1: Int, arg2: Int, callback: Function1<Int, *>) {
        // The sum wraps on overflow, and whatever the callback returns is dropped.
        callback.invoke(arg1 + arg2)
    }
}
