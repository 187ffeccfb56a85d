/*
 * Text view that collapses long text to two non-blank lines ending in an ellipsis and an expand
 * icon, and shows the whole text with a fold icon when expanded. All the work runs in onMeasure.
 * Plain text that is too long gets ellipsized. Text that already carries a HighlightSpan is
 * rebuilt from fullText according to expanded, set, then measured again. Each icon is a no-break
 * space carrying an ImageSpan and a clickable HighlightSpan.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.spannable.span.HighlightSpan
import unnamed.ChatUtils
import unnamed.CoroutineLauncher
import unnamed.ExpandTextClickHandler

/**
 * 可展开/收起的消息 TextVew
 * 整体使用SpannableString
 */
class ExpandTextVew(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {

    /** 是否处于展开状态 */
    var expanded = false

    /** 折叠时最多显示的非空行数 */
    private val maxLines = 2

    /** 完整文本，由外部设置 */
    var fullText: String = ""

    /** 复用的拼接缓冲 */
    val ellipsisBuffer = SpannableStringBuilder()

    /** 省略号 */
    private val ellipsisText = "…"

    /** 不换行空格，用于承载图标 */
    private val spacerText = "\u00A0"

    // 展开/收起图标，16dp
    private val expandDrawable =
        ChatUtils.getDrawable2(R.drawable.ic_expand_down).apply {
            setBounds(0, 0, CoroutineLauncher.dpToPx(16), CoroutineLauncher.dpToPx(16))
        }
    private val foldDrawable =
        ChatUtils.getDrawable2(R.drawable.ic_fold_up).apply {
            setBounds(0, 0, CoroutineLauncher.dpToPx(16), CoroutineLauncher.dpToPx(16))
        }

    init {
        // 简单断行、关闭连字符，支持点击 span
        breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
        // LinkMovementMethod sends taps to the ClickableSpan, and the transparent highlight hides
        // the tap highlight color.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT

        // 自身不响应点击，仅 span 可点击
        isClickable = false
        isLongClickable = false
    }

    /**
     * 在第 maxLines 个非空行（不足时取最后一个非空行）末尾截断，
     * 并追加「…」与展开图标。
     */
    fun ellipsize(layout: Layout, source: CharSequence) {
        // Returns with no change while the view has no positive content width.
        val availableWidth = measuredWidth - paddingLeft - paddingRight
        if (availableWidth <= 0) return

        val tp = paint
        val ellipsisWidth = tp.measureText(ellipsisText)
        // The room kept at the line end is the ellipsis width plus 16dp, the width the icon
        // drawables are given.
        val ellipsisAndSpaceWidth =
            ellipsisWidth + CoroutineLauncher.dpToPx(16)

        // Zero-based: with maxLines 2, the target is the second non-blank line.
        val targetLine = maxLines - 1

        // 仅统计“非空文本行”，空行不计入。
        val lineCount = layout.lineCount
        var line = 0
        var lastNonEmptyLine = 0
        var nonEmptyCount = 0
        while (true) {
            if (line >= lineCount) {
                line = lastNonEmptyLine
                break
            }
            if (source.subSequence(layout.getLineStart(line), layout.getLineEnd(line)).trim().isNotEmpty()) {
                if (nonEmptyCount == targetLine) break
                nonEmptyCount++
                lastNonEmptyLine = line
            }
            line++
        }

        val testLineStart = layout.getLineStart(line)
        val testLineEnd = layout.getLineEnd(line)
        val lineText = source.subSequence(testLineStart, testLineEnd).toString()
        var lineWidth = tp.measureText(lineText)
        var removeChars = 0
        // 从行尾逐字删减，直到能放下省略号和图标
        while (lineWidth + ellipsisAndSpaceWidth > availableWidth) {
            removeChars++
            if (removeChars >= lineText.length) break
            lineWidth = tp.measureText(lineText.substring(0, lineText.length - removeChars))
        }

        // An offset into source: the chosen line's end minus the dropped characters.
        val end = (testLineEnd - removeChars).coerceAtLeast(0)
        // If no text before the cut remains, the whole source is kept.
        val baseText: CharSequence = if (end > 0) {
            source.subSequence(0, end).toString()
        } else {
            source
        }

        val sb = ellipsisBuffer
        sb.clear()
        sb.append(baseText)
        sb.append(ellipsisText)
        val iconStart = sb.length
        sb.append(spacerText)
        val iconEnd = sb.length
        // Both spans cover only the one spacer character, so the icon alone is drawn and
        // clickable.
        sb.setSpan(
            ImageSpan(expandDrawable, ImageSpan.ALIGN_CENTER),
            iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            HighlightSpan(
                color = Color.BLACK,
                onClick = ExpandTextClickHandler(this, 1)
            ),
            iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(sb)
    }

    /** 非空行数是否超过 maxLines（空白行不计入） */
    fun exceedsMaxLines(layout: Layout, text: CharSequence): Boolean {
        // Blank lines don't count, so "A", blank, "B" counts as two and does not exceed.
        var count = 0
        for (i in 0 until layout.lineCount) {
            val start = layout.getLineStart(i)
            val end = layout.getLineEnd(i)
            if (text.subSequence(start, end).trim().isNotEmpty()) count++
        }
        return count > maxLines
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layout = layout ?: return
        val currentSpannable = text ?: return
        // 已含 HighlightSpan 说明文本已处理过，基于 fullText 重新排版
        if (currentSpannable is Spannable) {
            val hasHighlight = currentSpannable.getSpans(
                0,
                currentSpannable.length,
                HighlightSpan::class.java
            ).isNotEmpty()
            // The span marks text this view built itself, so it is rebuilt from fullText instead
            // of being ellipsized as it stands.
            if (hasHighlight) {
                // 展开：显示「全文 + 收起图标」；折叠：超出行数时重新省略
                if (expanded) {
                    val sb = ellipsisBuffer
                    sb.clear()
                    // Two spacers: the first separates the text from the icon, and the second
                    // carries the icon spans.
                    sb.append(fullText)
                    sb.append(spacerText)
                    val iconStart = sb.length
                    sb.append(spacerText)
                    val iconEnd = sb.length
                    sb.setSpan(
                        ImageSpan(foldDrawable, ImageSpan.ALIGN_CENTER),
                        iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sb.setSpan(
                        HighlightSpan(
                            color = Color.BLACK,
                            onClick = ExpandTextClickHandler(this, 0)
                        ),
                        iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setText(sb)
                } else {
                    // The check uses the current text's layout, but the new ellipsis is cut from
                    // fullText.
                    if (exceedsMaxLines(layout, currentSpannable)) {
                        ellipsize(layout, fullText)
                    }
                }
                // Measuring again sizes the view to the text just set.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
        }
        // For text without the span, only text beyond two non-blank lines is shortened, and the
        // displayed text itself is used.
        if (exceedsMaxLines(layout, currentSpannable)) {
            ellipsize(layout, currentSpannable)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
