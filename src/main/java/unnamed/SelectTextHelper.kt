/*
 * Maps a touch on a finished chat reply to a SelectTextTarget: the touched TextView and a range of
 * characters around the touched one. The code finds the container child under the raw screen point
 * and turns the point into a character offset. It rejects offsets inside blocked Markdown ranges.
 * It then widens the offset left and right using a BoundaryChecker built from the blocked ranges
 * and from code and replacement spans, together with the CLOSERS characters. Whitespace is trimmed
 * from both ends, and a target is returned only if the trimmed range has visible text. Every
 * failed check returns null.
 */
package unnamed

import android.graphics.Rect
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.SelectTextTarget

import io.noties.markwon.core.spans.CodeSpan

import org.commonmark.node.Document

object SelectTextHelper {
    fun findSelectTextTarget(
        event: MotionEvent,
        itemView: View,
        message: ChatMessage
    ): SelectTextTarget? {
        // Only finished replies (state 3) with an empty source are considered.
        if (message.status != com.solrodor.kmzs.bean.ChatGravity.LEFT.type || message.state != 3) {
            return null
        }
        val finalSource = message.source
        if (finalSource.isNotEmpty()) {
            return null
        }
        // 1. 获取 RecyclerView
        val recyclerView = itemView.parent as? RecyclerView ?: return null

        // 2. 通过 ViewHolder 找到正确的目标视图容器
        val viewHolder = recyclerView.getChildViewHolder(itemView) as? ChatContentViewHolder
            ?: return null
        // A holder that reports isSelectable is rejected unless its viewType is 0.
        if (viewHolder.isSelectable() && (viewHolder as ThinkChatViewHolder).viewType != 0) {
            return null
        }
        val container = viewHolder.contentContainer
            ?: return null
        // Raw coordinates are in screen space, which matches the getLocationOnScreen values used
        // below.
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()
        // 3. 在目标容器内进行触摸点查找
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (!child.isShown) continue

            val location = IntArray(2)
            child.getLocationOnScreen(location)

            val rect = Rect(
                location[0],
                location[1],
                location[0] + child.width,
                location[1] + child.height
            )

            if (rect.contains(touchX, touchY)) {
                // 仅处理 Document 节点
                if (message.history.getOrNull(i)?.node !is Document) {
                    return null
                }
                val tv = child.findViewById<TextView>(R.id.textView) ?: return null
                val fullText = tv.text as? Spanned ?: return null
                if (tv.layout == null || fullText.isNullOrBlank()) return null

                // 4. 计算字符偏移
                val tvLoc = IntArray(2)
                tv.getLocationOnScreen(tvLoc)
                // Example: a touch at 300,900 on a TextView placed at 100,800 asks for the offset
                // at local point 200,100.
                val offset = tv.getOffsetForPosition((touchX - tvLoc[0]).toFloat(), (touchY - tvLoc[1]).toFloat())

                // 5. 分析不可选中的范围
                val analysis: AnalysisResult = MarkdownSpanUtils.analyze(fullText)
                val blockedRanges = analysis.blockedRanges
                // 6. 检查是否可选中
                if (MarkdownSpanUtils.isBlocked(offset, blockedRanges)) {
                    return null
                }

                // 7. 构建边界检查器
                val range = if (fullText.isEmpty()) {
                    null
                } else {
                    // Only spans with a non-negative start and a non-empty extent are recorded as
                    // covered ranges.
                    val coveredRanges = ArrayList<IntRange>()
                    fullText
                        .getSpans(0, fullText.length, CodeSpan::class.java)
                        .asList()
                        .plus(
                            fullText
                                .getSpans(0, fullText.length, ReplacementSpan::class.java)
                                .asList()
                        )
                        .forEach { span ->
                            val start = fullText.getSpanStart(span)
                            val end = fullText.getSpanEnd(span)
                            if (start in 0..<end) coveredRanges.add(start..<end)
                        }

                    val checker = BoundaryChecker(
                        fullText, blockedRanges, coveredRanges
                    )
                    // 选词算法
                    var pos = offset.coerceIn(0, fullText.length - 1)
                    // A tap on a line's trailing newline or paragraph separator moves back onto
                    // the previous character, unless that character is itself a break.
                    if ((checker.text[pos] == '\n' || checker.text[pos] == '\u2029')
                        && pos > 0 && !checker.isBreakAt(pos - 1)) {
                        pos--
                    }
                    // A tap that lands on a break gives no range at all.
                    if (checker.isBreakAt(pos)) {
                        null
                    } else {
                        // 点击在结束符上时，后退到连续结束符的开头
                        while (pos > 0 && (checker.isClosingAt(pos) || CLOSERS.contains(checker.text[pos]))) {
                            val p = pos - 1
                            if (checker.isClosingAt(p) || CLOSERS.contains(checker.text[p])) {
                                pos--
                            } else break
                        }

                        // 向前扫描，遇到断点或结束符时停止
                        var start = pos
                        // Walks left until it meets a break or a closing position. It also stops
                        // before a run of CLOSERS characters that directly follows a closing
                        // position, so quotes that end the previous segment are not pulled into
                        // this one.
                        while (start > 0) {
                            val p = start - 1
                            if (checker.isBreakAt(p)) break
                            if (checker.isClosingAt(p)) break
                            // 检查是否是紧跟在结束符后的引号或括号
                            var isOpener = false
                            var scanPos = p
                            while (scanPos >= 0 && CLOSERS.contains(checker.text[scanPos])) {
                                scanPos--
                            }
                            // The condition scanPos < p means at least one CLOSERS character was
                            // skipped, so a closing position directly at p is handled by the check
                            // above.
                            if (scanPos >= 0 && scanPos < p && checker.isClosingAt(scanPos)) {
                                isOpener = true
                            }
                            if (isOpener) {
                                break
                            }
                            start--
                        }

                        // 向后扫描
                        var end = pos
                        // Walks right until a break. On reaching a closing position, it takes that
                        // character and any run of closing or CLOSERS characters after it, then
                        // stops. The end stays exclusive.
                        while (end < fullText.length) {
                            if (checker.isBreakAt(end)) break

                            if (checker.isClosingAt(end)) {
                                // 包含结束符及其后的结束符、引号或括号
                                end++
                                while (end < fullText.length && !checker.isBreakAt(end)) {
                                    val p = end
                                    if (checker.isClosingAt(p) || CLOSERS.contains(fullText[p])) {
                                        end++
                                    } else break
                                }
                                break
                            }
                            end++
                        }

                        // 去除首尾空白
                        while (start < end && fullText[start].isWhitespace()) start++
                        while (start < end && fullText[end - 1].isWhitespace()) end--

                        if (start < end) start..<end else null
                    }
                }

                // 8. 返回目标时，应返回其所在的 TextView 和 range
                if (range != null) {
                    // IntRange.last is inclusive, so adding 1 gives back the exclusive end used
                    // for the visible-text check and the target.
                    val end = range.last + 1
                    if (MarkdownSpanUtils.hasVisibleText(fullText, start = range.first, end = end, analysisResult = analysis)) {
                        return SelectTextTarget(tv, range.first, end)
                    }
                }
                return null
            }
        }

        return null
    }

    /**
     * Closing quotes and brackets, in both full-width and ASCII forms. They are treated as
     * trailing the segment they close.
     */
    private const val CLOSERS = "”’」』）》】\"')]"
}
