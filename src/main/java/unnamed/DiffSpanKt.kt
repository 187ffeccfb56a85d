/*
 * Builds one colored text from content blocks. ToolResultFormatter turns each block into text,
 * empty texts are skipped, and the rest are joined with blank lines. An error block is tinted red
 * as a whole. A diff block is tinted line by line: green for added lines and red for removed ones,
 * while "+++" and "---" header lines keep the default color.
 */
package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R

fun buildColoredDiff(context: Context, blocks: List<ContentBlock>): SpannableStringBuilder {
    val green = ContextCompat.getColor(context, R.color.color_74e4c7)
    val red = ContextCompat.getColor(context, R.color.color_f28c8c)
    val sb = SpannableStringBuilder()
    for (block in blocks) {
        val text = ToolResultFormatter.blockToText(block)
        if (text.isEmpty()) continue
        if (sb.isNotEmpty()) sb.append("\n\n")
        val start = sb.length
        sb.append(text)
        when (block) {
            is ErrorText -> sb.setSpan(ForegroundColorSpan(red), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            is TextDiff -> {
                // lineStart is an offset into sb, while i and end are offsets into text; start
                // converts between the two.
                var lineStart = start
                text.forEachIndexed { i, c ->
                    if (c == '\n' || i == text.lastIndex) {
                        // The last line has no newline, so its end is one past its final
                        // character. For example, "+a\n-b" colors start..start+2 green and
                        // start+3..start+5 red.
                        val end = if (c == '\n') i else i + 1
                        val line = text.substring(lineStart - start, end)
                        val color = when {
                            line.startsWith("+") && !line.startsWith("+++") -> green
                            line.startsWith("-") && !line.startsWith("---") -> red
                            else -> null
                        }
                        color?.let {
                            sb.setSpan(ForegroundColorSpan(it), lineStart, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        lineStart = start + end + 1
                    }
                }
            }
            else -> {}
        }
    }
    return sb
}
