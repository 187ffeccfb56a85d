package unnamed

import android.text.style.ForegroundColorSpan

/**
 * Colours a matched part (trial days or price) of the subscribe-plan renewal notice; kind only
 * tells the callers' matches apart.
 */
class NoticeSpanFactory(private val color: Int, private val kind: Int) : (MatchResult, CharSequence) -> Any? {
    override fun invoke(match: MatchResult, text: CharSequence): Any? = ForegroundColorSpan(color)
}
