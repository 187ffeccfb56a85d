/*
 * Draws a gray background behind a Markwon code block as its leading margin, one line at a time,
 * and applies the theme's code-block text style when text is measured and drawn. For each line,
 * drawLeadingMargin compares the line's start and end with the span's own start and end. This lets
 * the rectangles of all lines join into one shape that is rounded only at the block's outer
 * corners. A blank first or last line is painted over only half its height. The paint, rectangle
 * and path are fields that every call resets and reuses.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan

import io.noties.markwon.core.MarkwonTheme

/**
 * 代码块背景 Span，绘制圆角背景
 */
class CodeBlockBackgroundSpan(
    private val theme: MarkwonTheme,
    private val cornerRadius: Float
) : MetricAffectingSpan(), LeadingMarginSpan {

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFF5F5F5")
    }

    private val backgroundRect: RectF = RectF()
    private val roundRectPath: Path = Path()

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint?,
        left: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        val spanned = text as? Spanned

        // Without Spanned text the span's own range cannot be looked up, and without a layout
        // there is no width, so nothing is drawn.
        if (spanned == null || layout == null) return

        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)
        val currentLine = start

        // 判断当前行是否是代码块的第一行或最后一行
        val isFirstLine = currentLine == spanStart
        // Uses >= because a line's end can run past the span end. Example: with a span over
        // 10..30, a line covering 20..31 still counts as the last line.
        val isLastLine = end >= spanEnd

        // 检查该行内容是否全是空格
        val lineText = spanned.subSequence(start, end)
        val isBlankLine = lineText.trim().isEmpty()

        // 背景横跨整个布局宽度
        val layoutWidth = layout.width
        // dir > 0 is left-to-right, where the fill runs from left to the layout width. Otherwise
        // it runs from left minus the width up to left. Example: width 500 and left 0 gives 0..500
        // left-to-right; width 500 and left 500 gives 0..500 right-to-left.
        val lineLeft = if (dir > 0) left else left - layoutWidth
        val lineRight = if (dir > 0) layoutWidth else left

        backgroundRect.set(
            lineLeft.toFloat(),
            top.toFloat(),
            lineRight.toFloat(),
            bottom.toFloat()
        )

        // 创建圆角矩形路径
        roundRectPath.reset()

        // 定义圆角数组：[左上, 右上, 右下, 左下]
        val radii: FloatArray

        // A one-line block matches the first branch, so it is fully rounded and never halved, even
        // when it is blank.
        when {
            // 如果是唯一行（既是第一行也是最后一行），四个角都圆
            isFirstLine && isLastLine -> {
                radii = floatArrayOf(
                    cornerRadius, cornerRadius,  // 左上
                    cornerRadius, cornerRadius,  // 右上
                    cornerRadius, cornerRadius,  // 右下
                    cornerRadius, cornerRadius   // 左下
                )
            }
            // 第一行：上方两个角圆，下方两个角直角
            isFirstLine -> {
                // 如果是空行，则背景只占下半部分
                if (isBlankLine) {
                    // Example: top 100 and bottom 140 move the top edge to 120, so only the lower
                    // half is filled.
                    backgroundRect.top = (top + bottom) / 2f
                }
                radii = floatArrayOf(
                    cornerRadius, cornerRadius,  // 左上
                    cornerRadius, cornerRadius,  // 右上
                    0f, 0f,                      // 右下
                    0f, 0f                       // 左下
                )
            }
            // 最后一行：下方两个角圆，上方两个角直角
            isLastLine -> {
                // 如果是空行，则背景只占上半部分
                if (isBlankLine) {
                    // Example: top 100 and bottom 140 move the bottom edge to 120, so only the
                    // upper half is filled.
                    backgroundRect.bottom = (top + bottom) / 2f
                }
                radii = floatArrayOf(
                    0f, 0f,                      // 左上
                    0f, 0f,                      // 右上
                    cornerRadius, cornerRadius,  // 右下
                    cornerRadius, cornerRadius   // 左下
                )
            }
            // 中间行：四个角都是直角
            else -> {
                radii = floatArrayOf(
                    0f, 0f,  // 左上
                    0f, 0f,  // 右上
                    0f, 0f,  // 右下
                    0f, 0f   // 左下
                )
            }
        }

        // 添加圆角矩形到路径
        roundRectPath.addRoundRect(
            backgroundRect,
            radii,
            Path.Direction.CW
        )

        // 绘制路径
        canvas.drawPath(roundRectPath, backgroundPaint)
    }

    /**
     * Every line, first or not, reserves the same theme.codeBlockMargin.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return theme.codeBlockMargin
    }

    /**
     * The same style is applied here and in updateMeasureState, so the text is drawn with the
     * metrics it was measured with.
     */
    override fun updateDrawState(paint: TextPaint) {
        theme.applyCodeBlockTextStyle(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        theme.applyCodeBlockTextStyle(paint)
    }
}
