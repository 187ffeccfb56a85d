package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.bean.ClawProfileBean
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.abs

private const val MAX_AVG_VARIANCE = 0.42f
private const val MAX_INDIVIDUAL_VARIANCE = 0.8f
private const val MAX_PIXEL_DRIFT = 3
private const val MAX_PATTERN_DRIFT = 5
private const val MAX_FOUND_DISTANCE = 25
private const val ROW_STEP = 5

object ChatUtils {

    var debugEnabled = false

    fun createDefault(): AgentRepository {
        return AgentRepository(null)
    }


    fun extractValue(descriptor: String): String? {
        // Trailing empty parts are dropped, as String.split in Java does
        val parts = descriptor.split("=").dropLastWhile { it.isEmpty() }
        // Only the text between the first and second '=' is returned, with every double quote
        // removed: `name="x"` gives x and "a=b=c" gives b. "key=" splits to a single part and
        // gives null.
        return if (parts.size > 1) {
            var value = parts[1]
            if (value.contains("\"")) {
                value = value.replace("\"", "")
            }
            value
        } else null
    }

    val PATTERN_A = intArrayOf(0, 4, 1, 5)
    val PATTERN_B = intArrayOf(6, 2, 7, 3)

    val ORIENTATIONS = intArrayOf(0, 180, 270, 90)

    val START_PATTERN = intArrayOf(8, 1, 1, 1, 1, 1, 1, 3)
    val STOP_PATTERN = intArrayOf(7, 1, 1, 3, 1, 1, 1, 2, 1)
}

fun Context?.getInstance(value: String): ClawPptHelper? {
    this ?: return null
    // The helper is checked without a lock, but the client is created at most once under the class
    // lock. value is used only when that client is first created.
    if (ClawPptHelper.instance == null) {
        // 创建共享的 ReportServiceClient，再创建 helper
        val client = synchronized(ReportServiceClient::class.java) {
            if (ReportServiceClient.instance == null) {
                ReportServiceClient.instance = ReportServiceClient(this, value)
            }
            ReportServiceClient.instance
        }
        ClawPptHelper.riskClient = client
        ClawPptHelper.instance = ClawPptHelper()
    }
    return ClawPptHelper.instance
}

fun checkEntryNotNull(key: Any?, value: Any?) {
    if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
    }
    if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}

fun checkNonnegative(value: Int, name: String) {
    if (value < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $value")
    }
}

fun ClawProfileBean.toPrompts(): PersonalContents {
    return PersonalContents(
            rolePrompt = rolePrompt.orEmpty(),
            workflowPrompt = workflowPrompt.orEmpty(),
            identityPrompt = identityPrompt.orEmpty(),
            userPrompt = userPrompt.orEmpty()
    )
}

/**
 * A sorted set with no comparator of its own sorts naturally, so it matches only
 * NaturalOrdering.INSTANCE.
 */
fun hasComparator(
    elements: Iterable<*>,
    comparator: Comparator<*>
): Boolean = when {
    // if elements is a sorted set of some kind, then its comparator must match the passed
    // in comparator
    (elements is java.util.SortedSet<*>) -> {
        val otherComparator: Comparator<*> = elements.comparator() ?: NaturalOrdering.INSTANCE
        comparator == otherComparator
    }
    // otherwise only a sorted wrapper carries a comparator to compare against
    elements is SortedWrapper -> {
        comparator == (elements as SortedElementSet).comparator
    }
    else -> false
}

/**
 * The card must have finished, a round must be sending or have results, and the latest user
 * message must come after the card and ask for an outline with no pptId.
 */
fun shouldShowReply(card: DocCard, state: SlidesChatState): Boolean {
    if (!card.doc.status.isTerminal) return false
    if (!state.sending && !state.hasRoundResults()) return false
    val cardIndex = state.messages.indexOfFirst { it.getCardId() == card.cardId }
    val userIndex = state.messages.indexOfLast { it is UserMessage }
    return cardIndex >= 0 && userIndex > cardIndex &&
            (state.messages[userIndex] as UserMessage).options.run { outlineId.isNotBlank() && pptId.isBlank() }
}

fun isCardStalled(
    card: DocCard?,
    preparing: Boolean,
    serverStreaming: Boolean): Boolean = when {
    card?.doc?.hasContent == true || card?.doc?.status?.isTerminal == true -> false
    // && binds tighter than ||, so serverStreaming counts only when a card exists.
    preparing || card?.pending == true || serverStreaming && card != null -> true
    else -> card?.doc?.status == ArtifactStatus.PROCESSING
}


/**
 * The latest user message is returned only when it asks for an outline without a pptId, no DocCard
 * follows it, and a failed Reply does.
 */
fun findPendingUserMessage(messages: List<CardBase>): UserMessage? {
    val index = messages.indexOfLast { it is UserMessage }
    // With no user message the index is -1, and getOrNull gives null.
    val userMessage = messages.getOrNull(index) as? UserMessage ?: return null
    val options = userMessage.options
    if (options.outlineId.isBlank() || options.pptId.isNotBlank()) return null
    val afterUser = messages.drop(index + 1)
    if (afterUser.any { it is DocCard }) return null
    return userMessage.takeIf { afterUser.filterIsInstance<Reply>().any { it.failed } }
}

fun findFailedCard(
    stagedCardId: String,
    sourcePptId: String,
    messages: List<CardBase>): DocCard? {
    if (sourcePptId.isNotBlank()) {
        // Only the last card that refers to sourcePptId is considered. If that card is the staged
        // card or has not failed, the result is null even when an earlier card failed.
        messages.filterIsInstance<DocCard>()
            .lastOrNull {
                it.doc.sourcePptId == sourcePptId || it.doc.pptId == sourcePptId || it.cardId == sourcePptId
            }
            ?.takeIf { it.cardId != stagedCardId && it.doc.status == ArtifactStatus.FAILED }
            ?.let { return it }
    }
    return null
}


//打开页面
fun Context.openUrl(url: String) {
    try {
        // Any exception, such as no app being able to handle the link, is ignored without notice.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: Exception) {
    }
}

/**
 * This matches findPendingUserMessage but requires the latest user message's pptId to equal name.
 */
fun findUserMessageByName(name: String, messages: List<CardBase>): UserMessage? {
    if (name.isBlank()) return null
    val index = messages.indexOfLast { it is UserMessage }
    val userMessage = messages.getOrNull(index) as? UserMessage ?: return null
    if (userMessage.options.pptId != name) return null
    val replies = messages.drop(index + 1)
    if (replies.any { it is DocCard }) return null
    return userMessage.takeIf { replies.filterIsInstance<Reply>().any { reply -> reply.failed } }
}

/**
 * Creates a descriptor named [name] that wraps [primitiveSerializer].
 */
fun GeneratedSerialDescriptor(name: String, primitiveSerializer: ValueSerializer): InlineClassDescriptor =
        InlineClassDescriptor(name, WrappedSerializer(primitiveSerializer))

fun patternMatchScore(
        column: IntArray,
        pattern: IntArray): Float {
    val numCounters = column.size
    var total = 0
    var patternLength = 0
    for (i in 0..<numCounters) {
        total += column[i]
        patternLength += pattern[i]
    }
    // With fewer pixels than pattern modules, a module would be narrower than one pixel. The
    // caller passes pattern and column with the same length.
    if (total < patternLength) {
        return Float.POSITIVE_INFINITY
    }
    // For example, START_PATTERN sums to 17, so a total of 34 pixels gives 2 pixels per module,
    // and any run may be off by at most 1.6.
    val unitBarWidth = total.toFloat() / patternLength
    val maxIndividualVariance = MAX_INDIVIDUAL_VARIANCE * unitBarWidth
    var totalVariance = 0.0f
    for (x in 0..<numCounters) {
        val counter = column[x]
        val scaledPattern = pattern[x] * unitBarWidth
        val variance = if (counter > scaledPattern) counter - scaledPattern else scaledPattern - counter
        if (variance > maxIndividualVariance) {
            return Float.POSITIVE_INFINITY
        }
        totalVariance += variance
    }
    // This is the average deviation per pixel, which callers compare against MAX_AVG_VARIANCE.
    return totalVariance / total
}

fun findGuardPattern(
        matrix: BitMatrix,
        column: Int,
        row: Int,
        width: Int,
        pattern: IntArray,
        patternCounters: IntArray): IntArray? {
    val counters = patternCounters
    counters.fill(0)
    var x = column
    var pixelDrift = 0
    // Step left over set pixels, at most MAX_PIXEL_DRIFT of them
    while (matrix.get(x, row) && x > 0 && pixelDrift++ < MAX_PIXEL_DRIFT) {
        x--
    }
    // State 0 counts set pixels, so the pattern must begin with a set run.
    var currentState = 0
    val patternLength = pattern.size
    var isWhite = false
    var patternStart = x
    while (x < width) {
        // The pixel still matches the current run's colour, so it lengthens that run.
        if (matrix.get(x, row) != isWhite) {
            counters[currentState]++
        } else {
            // All runs are filled. Test the window, then drop its first set/unset pair and slide
            // forward two runs.
            if (currentState == patternLength - 1) {
                if (patternMatchScore(counters, pattern) < MAX_AVG_VARIANCE) {
                    // x is the first pixel after the pattern, so the end is exclusive.
                    return intArrayOf(patternStart, x)
                }
                // The start moves past the two dropped runs, keeping patternStart at the first
                // pixel of counters[0].
                patternStart += counters[0] + counters[1]
                val from = currentState - 1
                System.arraycopy(counters, 2, counters, 0, from)
                counters[currentState - 1] = 0
                counters[currentState] = 0
                currentState--
            } else {
                currentState++
            }
            // The pixel that ended the previous run is the first pixel of the new run.
            counters[currentState] = 1
            isWhite = !isWhite
        }
        x++
    }
    // The pattern may run up to the right edge. Here x equals width, so the end given is the last
    // column.
    if (currentState == patternLength - 1 &&
            patternMatchScore(counters, pattern) < MAX_AVG_VARIANCE) {
        return intArrayOf(patternStart, x - 1)
    }
    return null
}

fun findFinderPatterns(
        image: BitMatrix,
        height: Int,
        width: Int,
        startRow: Int,
        startColumn: Int,
        minHeight: Int,
        pattern: IntArray): Array<TableBound?> {

    // Slots 0 and 1 are the left and right ends on the first matching row. Slots 2 and 3 are the
    // same ends on the last matching row.
    val finderPatterns: Array<TableBound?> = arrayOfNulls(4)
    val patternCounters = IntArray(pattern.size)

    var patternFound = false

    // Scan down every ROW_STEP rows until the pattern is found.
    var y = startRow
    // A band of pattern rows shorter than ROW_STEP can fall between two sampled rows and be
    // missed.
    while (y < height) {
        val match = findGuardPattern(image, startColumn, y, width, pattern, patternCounters)
        if (match != null) {
            var barEndPoint = match
            // Walk back up to the first row that still shows the pattern.
            while (y > 0) {
                val anchor = findGuardPattern(image, startColumn, y - 1, width, pattern, patternCounters)
                        ?: break
                barEndPoint = anchor
                y--
            }
            finderPatterns[0] = TableBound(barEndPoint[0].toFloat(), y.toFloat())
            finderPatterns[1] = TableBound(barEndPoint[1].toFloat(), y.toFloat())
            patternFound = true
            break
        }
        y += ROW_STEP
    }

    // If nothing was found, y is at least height, so stopRow - y is 1 and the result stays all
    // null whenever minHeight exceeds 1.
    var stopRow = y + 1
    if (patternFound) {
        // Follow the pattern downwards, tolerating a limited number of missing rows.
        var bounds = intArrayOf(finderPatterns[0]!!.x.toInt(), finderPatterns[1]!!.x.toInt())
        var depth = 0
        while (stopRow < height) {
            val next = findGuardPattern(image, bounds[0], stopRow, width, pattern, patternCounters)
            // A row counts only if both ends stay within 4 pixels of the last accepted row.
            if (next != null && abs(bounds[0] - next[0]) < MAX_PATTERN_DRIFT &&
                    abs(bounds[1] - next[1]) < MAX_PATTERN_DRIFT) {
                bounds = next
                depth = 0
            } else {
                // Up to 26 consecutive misses are tolerated, and the 27th one stops the search.
                if (depth > MAX_FOUND_DISTANCE) {
                    break
                }
                depth++
            }
            stopRow++
        }
        // Step back over the trailing misses to the last matched row. A match at row r followed by
        // 27 misses leaves stopRow at r+27, which becomes r again.
        stopRow -= depth + 1
        finderPatterns[2] = TableBound(bounds[0].toFloat(), stopRow.toFloat())
        finderPatterns[3] = TableBound(bounds[1].toFloat(), stopRow.toFloat())
    }
    // A band shorter than minHeight rows is discarded completely.
    if (stopRow - y < minHeight) {
        finderPatterns.fill(null)
    }
    return finderPatterns
}

fun getDrawable2(id: Int): Drawable {
    return AppGlobalsAccess.getAppContext().resources.getDrawable(id)
}

fun getColor(id: Int): Int {
    return ContextCompat.getColor(AppGlobalsAccess.getAppContext(), id)
}

fun getColorStateList(id: Int): ColorStateList? {
    return ContextCompat.getColorStateList(AppGlobalsAccess.getAppContext(), id)
}

fun getString3(id: Int): String {
    return AppGlobalsAccess.getAppContext().getString(id)
}


fun getFormattedString(id: Int, vararg formatArgs: Any?): String {
    return AppGlobalsAccess.getAppContext().getString(id, *formatArgs)
}

/**
 * Replaces each "%s" in [template] with the next argument; leftover arguments are appended in brackets.
 * Arguments whose toString() throws are described instead of failing.
 */
fun lenientFormat(template: String, vararg args: Any?): String {
    @Suppress("UNCHECKED_CAST")
    val values = args as Array<Any?>
    for (index in values.indices) {
        val arg = values[index]
        values[index] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: Exception) {
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                        .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
    val builder = StringBuilder(values.size * 16 + template.length)
    var templateStart = 0
    var i = 0
    while (i < values.size) {
        // For example, ("%s of %s", 1, 2, 3) gives "1 of 2 [3]", while ("%s-%s", 1) gives "1-%s".
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(values[i])
        templateStart = placeholderStart + 2
        i++
    }
    builder.append(template, templateStart, template.length)
    if (i < values.size) {
        builder.append(" [")
        builder.append(values[i])
        for (rest in i + 1 until values.size) {
            builder.append(", ")
            builder.append(values[rest])
        }
        builder.append(']')
    }
    return builder.toString()
}
