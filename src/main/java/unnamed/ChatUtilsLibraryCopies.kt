// Library code that had been merged into ChatUtils.kt: ZXing's finder-pattern search and Guava's
// SortedIterables.hasSameComparator. Nothing in the app calls them; the build leaves this file out.
package unnamed

import kotlin.math.abs

private const val MAX_AVG_VARIANCE = 0.42f
private const val MAX_INDIVIDUAL_VARIANCE = 0.8f
private const val MAX_PIXEL_DRIFT = 3
private const val MAX_PATTERN_DRIFT = 5
private const val MAX_FOUND_DISTANCE = 25
private const val ROW_STEP = 5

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

