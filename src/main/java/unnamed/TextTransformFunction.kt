/*
 * One function class whose type picks the conversion, with a shared instance per type in the
 * companion. Types 0 and 1 format integers, 2 prefixes "+", 3 trims the first regex group, 4 tests
 * non-emptiness, 5 parses an SSE payload, and any other type returns Unit.
 */
package unnamed

import com.solrodor.kmzs.business.claw.sse.ClawSseParser
import kotlin.jvm.internal.Lambda

class TextTransformFunction(val type: Int) :
    Function1<Any?, Any?>,
    Lambda<Any?>(1) {
    override fun invoke(p1: Any?): Any? {
        return when (this.type) {
            0 -> (p1 as Number).toInt().toDisplayText()
            1 -> (p1 as Number).toInt().toDisplayText()
            2 -> "+" + p1 as String
            // groupValues[1] needs the regex to have at least one capture group.
            3 -> (p1 as MatchResult).groupValues[1].trim().toString()
            // Returns a Boolean, so this instance can act as a filter predicate.
            4 -> (p1 as String).length > 0
            5 -> {
                // Extracts the JSON object that follows " data=" in the line
                val str = p1 as String
                val regex = SseRegexes.lineRegex
                var payload: String? = null
                val anchorIndex = str.indexOf(" data=")
                // For "id=1 data={}" the anchor sits at 4, the payload starts at 10 and is "{}";
                // text not wrapped in braces yields null.
                if (anchorIndex >= 0) {
                    val startIndex = anchorIndex + " data=".length
                    payload = str.substring(startIndex).trim()
                    if (!payload.startsWith("{") || !payload.endsWith("}")) {
                        payload = null
                    }
                }
                if (payload != null) {
                    ClawSseParser.parsePayload(payload)
                } else {
                    null
                }
            }
            else -> Unit
        }
    }

    companion object {
        val intToText = TextTransformFunction(0)
        val intToTextAlt = TextTransformFunction(1)
        val prefixPlus = TextTransformFunction(2)
        val groupTrimmer = TextTransformFunction(3)
        val nonEmptyFilter = TextTransformFunction(4)
        val sseDataParser = TextTransformFunction(5)
        val unitIgnorer = TextTransformFunction(6)
        val unitIgnorerAlt = TextTransformFunction(7)
    }
}
