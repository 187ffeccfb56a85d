package kotlin.text

import kotlin.ranges.IntRange

/**
 * Split by an array of delimiter Chars with the default options.
 */
internal fun CharSequence.A(vararg delimiters: Char): List<String> =
    this.split(*delimiters)

/**
 * Split by an array of delimiter Strings with the default options.
 */
internal fun CharSequence.B(vararg delimiters: String): List<String> =
    this.split(*delimiters)

/**
 * Case-insensitive prefix checks.
 */
internal fun String.C(prefix: String): Boolean =
    this.startsWith(prefix, ignoreCase = true)
/**
 * Same as C but matching from [offset].
 */
internal fun String.D(prefix: String, offset: Int): Boolean =
    this.startsWith(prefix, offset, ignoreCase = true)

/**
 * Whether the text starts with a '-' character.
 */
internal fun CharSequence.E(): Boolean =
    this.startsWith('-')

/**
 * Case-sensitive prefix checks.
 */
internal fun String.F(prefix: String): Boolean =
    this.startsWith(prefix, ignoreCase = false)
/**
 * Case-sensitive counterpart of D.
 */
internal fun String.G(prefix: String, offset: Int): Boolean =
    this.startsWith(prefix, startIndex = offset)

/**
 * Text after the first '/', or empty when there is none; "a/b/c" gives "b/c".
 */
internal fun String.H(): String =
    this.substringAfter(delimiter = '/', missingDelimiterValue = "")

/**
 * When [delimiter] is absent the whole string is returned, not an empty one.
 */
internal fun String.I(delimiter: Char): String =
    this.substringAfter(delimiter = delimiter)

/**
 * When [delimiter] is absent the whole string is returned.
 */
internal fun String.J(delimiter: String): String =
    this.substringAfter(delimiter = delimiter)

/**
 * Text after the last '.', or empty when there is none; "x.tar.gz" gives "gz".
 */
internal fun String.K(): String =
    this.substringAfterLast(delimiter = '.', missingDelimiterValue = "")

/**
 * Unlike K, a string without '/' comes back whole rather than empty.
 */
internal fun String.L(): String =
    this.substringAfterLast(delimiter = "/")

/**
 * Returns the whole string when [delimiter] is absent.
 */
internal fun String.M(delimiter: Char): String =
    this.substringAfterLast(delimiter = delimiter)

/**
 * Returns the whole string when [delimiter] is absent.
 */
internal fun String.N(delimiter: Char): String =
    this.substringBefore(delimiter = delimiter)

/**
 * Produce the substring before the first occurrence of [delimiter],
 * or the whole string if the delimiter is absent.
 */
internal fun String.O(delimiter: String): String =
    this.substringBefore(delimiter = delimiter)

/**
 * Drops the last '.' and everything after it; "a.b.c" gives "a.b", and text without '.' is
 * returned whole.
 */
internal fun String.P(): String =
    this.substringBeforeLast(delimiter = '.')

/**
 * Returns the whole string when [delimiter] is absent.
 */
internal fun String.Q(delimiter: String): String =
    this.substringBeforeLast(delimiter = delimiter)

/**
 * Strip a leading margin of whitespace and a '|' prefix on every line.
 */
internal fun String.R(): String =
    this.trimMargin()

/**
 * Trim leading whitespace only.
 */
internal fun String.S(): CharSequence =
    this.trimStart()

/**
 * Clear helper for StringBuilder receivers.
 */
internal fun StringBuilder.a() {
    // Sets the length to zero so the same builder can be refilled.
    this.clear()
}

/**
 * Converts the characters from [offset] up to index 8 into a String.
 */
internal fun CharArray.b(offset: Int): String =
    this.concatToString(startIndex = offset, endIndex = 8)

/**
 * Case-insensitive contains check.
 */
internal fun String.c(other: String): Boolean =
    this.contains(other, ignoreCase = true)

    /**
     * Case-sensitive, unlike c.
     */
    internal fun CharSequence.d(char: Char): Boolean = this.contains(char)

    internal fun CharSequence.e(substr: String): Boolean = this.contains(substr)

/**
 * Drop the first character.
 */
internal fun String.f(): String = this.drop(1)

/**
 * Shorthand for `text.endsWith(char)`.
 */
internal fun CharSequence.g(char: Char): Boolean = this.endsWith(char)

/**
 * Shorthand for `text.endsWith(suffix)`.
 */
internal fun String.h(suffix: String): Boolean = this.endsWith(suffix)

/**
 * Case-insensitive equality check.
 */
internal fun String.i(other: String): Boolean = this.equals(other, ignoreCase = true)

/**
 * First character of the string.
 */
internal fun String.j(): Char = this.first()

/**
 * Index of [char]; when bit 1 of [defaults] is set, the search starts at 0
 * instead of [startIndex].
 */
internal fun CharSequence.k(char: Char, startIndex: Int, defaults: Int): Int =
    this.indexOf(char, if ((defaults and 2) != 0) 0 else startIndex, false)

/**
 * Index of [string]; bit 1 of [defaults] selects start index 0 and bit 2
 * selects a case-sensitive search.
 */
internal fun CharSequence.l(string: String, startIndex: Int, ignoreCase: Boolean, defaults: Int): Int =
    this.indexOf(
        string,
        if ((defaults and 2) != 0) 0 else startIndex,
        if ((defaults and 4) != 0) false else ignoreCase
    )

/**
 * Last index of [char]; when bit 1 of [defaults] is set, the search starts
 * at the last index instead of [startIndex].
 */
internal fun CharSequence.m(char: Char, startIndex: Int, defaults: Int): Int =
    this.lastIndexOf(char, if ((defaults and 2) != 0) lastIndex else startIndex, false)

/**
 * Returns -1 when [string] does not occur.
 */
internal fun CharSequence.n(string: String): Int =
    this.lastIndexOf(string)

/**
 * Splits on "\n", "\r\n" and "\r"; a trailing line break yields a final empty entry.
 */
internal fun String.o(): List<String> = this.lines()

/**
 * Case-insensitive match of "Infinity" at the given offset.
 */
internal fun String.p(startOffset: Int, length: Int): Boolean =
    this.regionMatches(startOffset, other = "Infinity", otherOffset = 0, length = length, ignoreCase = true)

/**
 * Case-sensitive; returns false when either region runs past the end of its string.
 */
internal fun String.q(
    thisOffset: Int,
    other: String,
    otherOffset: Int,
    length: Int,
): Boolean = this.regionMatches(thisOffset, other, otherOffset, length)

/**
 * removePrefix / removeSuffix / removeSurrounding aliases.
 */
internal fun String.r(prefix: String): String = this.removePrefix(prefix)

/**
 * Returns the string unchanged when it does not end with [suffix].
 */
internal fun String.s(suffix: String): String = this.removeSuffix(suffix)

/**
 * Strips a quote only when both ends have one; "\"a" is returned unchanged.
 */
internal fun String.t(): String = this.removeSurrounding("\"")

/** Repeats the string [count] times. */
internal fun String.u(count: Int): String = repeat(count)

/**
 * Removes every backslash.
 */
internal fun String.v(): String = this.replace("\\", "", ignoreCase = true)

/**
 * Single-Char replacement shorthand.
 */
internal fun String.w(oldChar: Char, newChar: Char): String = this.replace(oldChar, newChar)

/**
 * Literal substring replacement shorthand.
 */
internal fun String.x(oldValue: String, newValue: String): String = this.replace(oldValue, newValue)

/**
 * Replaces the first space with 'T'. */
internal fun String.y(): String = replaceFirst(' ', 'T')

/**
 * Range-based substitution.
 */
internal fun String.z(range: IntRange, replacement: String): CharSequence = this.replaceRange(range, replacement)
