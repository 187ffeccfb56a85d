/*
 * Shows contentText cut to maxLines with an expand label, or in full with a fold label once it
 * runs past collapsedLines. After each layout, onLayout checks the laid-out line count. Above
 * maxLines, it trims the last visible line so the text plus expandText fits, and it attaches
 * expandSpan. Between collapsedLines and maxLines, it appends foldText with foldSpan, and
 * onTextChanged applies the same fold rule. Each rebuild calls setText, which lays the text out
 * again, so isUpdating and a check for a span already at the end stop the rebuild from repeating.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt
import com.solrodor.kmzs.R
import unnamed.ExpandTextSpan
import unnamed.ExpandToggleSpan

class ExpandableTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        setMovementMethod(LinkMovementMethod.getInstance()) // 支持链接点击
        setHighlightColor(0) // 去除点击高亮
        // Property initializers run after the superclass constructor, so they reset collapsedLines
        // to 2 even if setMaxLines ran during inflation; reading maxLines here restores the
        // inflated value.
        collapsedLines = maxLines
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    // 默认收起的行数
    var collapsedLines = 2

    // 原始内容
    var contentText: CharSequence? = null
    // 是否更新状态
    var isUpdating = false

    // 展开文本
    private val expandText: String = context.getString(R.string.str_text_expand)
    // 收起文本
    private val foldText: String = context.getString(R.string.str_string_fold)

    /**
     * Keeps the untrimmed text in contentText, which every rebuild in onLayout and onTextChanged
     * copies from; assigning text directly would leave contentText stale.
     */
    fun setContent(content: CharSequence?) {
        contentText = content
        text = content
    }

    /**
     * Int.MAX_VALUE is skipped so that lifting the limit to show everything keeps the collapsed
     * count; any other value, including one from XML, becomes the new collapsed count.
     */
    override fun setMaxLines(maxVal: Int) {
        if (maxVal != Int.MAX_VALUE) {
            collapsedLines = maxVal
        }
        super.setMaxLines(maxVal)
    }

    // 展开标签 Span
    private val expandSpan = ExpandTextSpan(this)

    // 收起标签 Span
    private val foldSpan = ExpandToggleSpan(this)

    // 链接文本颜色（#FFAAAAAA）
    val hintColor = "#FFAAAAAA".toColorInt()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // True only while a rebuild below runs; setText starts another layout, and this return
        // keeps that layout from rebuilding again.
        if (isUpdating) return
        if (contentText.isNullOrEmpty()) return

        val curLayout = layout ?: return
        if (curLayout.lineCount <= maxLines) {
            // 已展开且超过收起行数，末尾显示收起
            if (curLayout.lineCount <= collapsedLines) return
            val spannable = curLayout.text as? Spanned ?: return
            isUpdating = true

            // Looks only at the last foldText.length characters, where an earlier pass put the
            // label, so after the relayout caused by setText the span is found and nothing is
            // rebuilt.
            val needSetSpan = spannable
                .getSpans(
                    spannable.length - foldText.length, spannable.length,
                    ExpandToggleSpan::class.java
                ).isEmpty()

            if (needSetSpan) {
                // 需要设置 Span
                val builder = SpannableStringBuilder()
                // Built from contentText rather than the laid-out text, so the label is never
                // appended twice.
                builder.append(contentText)
                val start = builder.length
                builder.append(foldText)
                val end = builder.length
                builder.setSpan(foldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setText(builder)
            }
            isUpdating = false
            return
        }

        // 超过最大行数，裁剪内容并显示展开
        isUpdating = true
        // More lines than maxLines: once trimmed, the trailing range holds expandSpan, which
        // prevents a second trim on the next layout.
        val spannable = curLayout.text as? Spanned
        if (spannable != null) {
            val needSetSpan = spannable
                .getSpans(
                    spannable.length - expandText.length, spannable.length,
                    ExpandTextSpan::class.java
                ).isEmpty()

            if (needSetSpan) {
                // 需要设置 Span
                val lastLine = maxLines - 1

                // 计算需要裁剪的长度
                var lineEnd = curLayout.getLineEnd(lastLine)
                val linkTextWidth = paint.measureText(expandText)
                // Usable width inside the padding; the loop below compares each candidate line
                // against it.
                val width = width - paddingLeft - paddingRight

                // The laid-out text can be longer than contentText when a label is already
                // appended, so lineEnd is clamped to keep the measuring and subSequence inside
                // contentText.
                if (lineEnd > contentText!!.length) lineEnd = contentText!!.length
                val lineStart = curLayout.getLineStart(lastLine)

                // 通过测量方式得到合适真实可见内容长度
                while (lineEnd > lineStart) {
                    val lineWidth = paint.measureText(contentText, lineStart, lineEnd) + linkTextWidth
                    if (lineWidth <= width) break
                    lineEnd--
                }

                val builder = SpannableStringBuilder()
                // Keeps all lines above the last visible one plus the trimmed part of that line.
                builder.append(contentText!!.subSequence(0, lineEnd))
                val start = builder.length
                builder.append(expandText)
                val end = builder.length
                builder.setSpan(expandSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setText(builder)
            }
        }
        // Reset even when the laid-out text was not Spanned, so later layouts are not blocked.
        isUpdating = false
    }

    /**
     * Applies the fold rule from onLayout on every text change, without the isUpdating guard; the
     * trailing span check keeps it from appending foldText when the label is already there.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val curLayout = layout
        if (curLayout != null && curLayout.lineCount <= maxLines
            && curLayout.lineCount > collapsedLines
        ) {
            val spannable = curLayout.text as? Spanned

            if (spannable != null && spannable
                .getSpans(
                    curLayout.text.length - foldText.length,
                    curLayout.text.length,
                    ExpandToggleSpan::class.java
                ).isEmpty()
            ) {
                // 需要设置 Span
                val builder = SpannableStringBuilder()
                builder.append(contentText)
                val start = builder.length
                builder.append(foldText)
                val end = builder.length
                builder.setSpan(foldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setText(builder)
            }
        }
    }
}
