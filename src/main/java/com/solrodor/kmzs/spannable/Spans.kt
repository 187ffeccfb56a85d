package com.solrodor.kmzs.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * A copy of this text with [what] set over [start] until [end]; a null span leaves it unchanged.
 */
fun CharSequence.setSpan(
    what: Any?,
    start: Int = 0,
    end: Int = length,
    flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
): CharSequence {
    if (what == null) return this
    return SpannableStringBuilder(this).apply { setSpan(what, start, end, flags) }
}

/**
 * This text followed by [text], with [what] (when given) set over the added part.
 */
fun CharSequence.addSpan(
    text: CharSequence,
    what: Any? = null,
    flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
): CharSequence {
    val builder = SpannableStringBuilder(this)
    val start = builder.length
    builder.append(text)
    if (what != null) builder.setSpan(what, start, builder.length, flags)
    return builder
}

/**
 * Finds the first [oldValue] from [startIndex] and hands the match to [replacement]: a text result
 * takes the match's place, any other non-null result is set as a span over it. Text without the
 * value comes back unchanged.
 */
fun CharSequence.replaceSpanFirst(
    oldValue: String,
    ignoreCase: Boolean = false,
    startIndex: Int = 0,
    replacement: (MatchResult, CharSequence) -> Any?,
): CharSequence {
    if (oldValue.isEmpty()) return this
    val options = if (ignoreCase) setOf(RegexOption.IGNORE_CASE) else emptySet()
    val match = Regex(Regex.escape(oldValue), options).find(this, startIndex) ?: return this
    val start = match.range.first
    val end = match.range.last + 1
    val builder = SpannableStringBuilder(this)
    when (val result = replacement(match, subSequence(start, end))) {
        null -> {}
        is CharSequence -> builder.replace(start, end, result)
        else -> builder.setSpan(result, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}
