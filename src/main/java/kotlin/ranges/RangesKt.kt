package kotlin.ranges

import kotlin.random.Random

/**
 * Lower bound used when clamping a value so that it stays strictly positive.
 */
private const val MIN_PROB_LIMIT = 1e-4

/**
 * Keeps the value at or above 1e-4 with no upper bound, so 0.0 becomes 1e-4 and 2.5 stays 2.5.
 */
internal fun Double.a() = this.coerceAtLeast(MIN_PROB_LIMIT)

/** Clamp the value into [MIN_PROB_LIMIT, 1.0]. */
internal fun Double.b() = this.coerceIn(MIN_PROB_LIMIT, 1.0)

/** Clamp a Long into a Long [range]. */
internal fun Long.c(range: LongRange) = this.coerceIn(range)

/** Pick a random element from an IntRange. */
internal fun IntRange.d(random: Random.Default) = this.random(random)

/** Progression over the range with the given step. */
internal fun IntRange.e(stepSize: Int): IntProgression = step(stepSize)
