/*
 * Lays out a pool of up to twelve inflated cells in a grid whose column count comes from
 * imageCount and divisor, giving every visible cell the same width and a height set by
 * aspectRatio. Callers set the public fields and toggle cell visibility; onMeasure then sizes
 * cells and rows, and onLayout places visible cells left to right, wrapping after each full row.
 * displayCount drives the row count, and zero collapses the view to nothing.
 */
package com.solrodor.kmzs.business.generate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import com.solrodor.kmzs.R

/**
 * 比例图片 layout
 */
class RatioImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 解析宽高比例的字符串
         * @param aspectRatio 宽高比例，格式为"宽:高"，例如 "16:9" "164:110"
         * @return 返回宽高比例的浮点数值，例如 16/9 或 164/110
         */
        @JvmStatic
        fun parseAspectRatio(aspectRatio: String) = runCatching {
            // Any failure here, such as a blank string, a missing or extra colon, a non-numeric
            // part or a zero height, makes runCatching yield null and the result falls back to 1f;
            // "164:110" gives about 1.49.
            require(aspectRatio.isNotBlank()) { "number is not null" }
            val (first, second) = aspectRatio.split(':').takeIf { it.size == 2 } ?: // 分割成宽高两个部分
                (throw IllegalArgumentException("number format is incorrectness "))
            val (width, height) = first.trim().toFloat() to second.trim().toFloat()
            require(height != 0f) { "the divisor cannot be zero" }
            width / height
        }.getOrNull() ?: 1f
    }

    /**
     * Width over height of every cell; below 1 it also changes how columnCount is chosen.
     */
    var aspectRatio = 1f
    /**
     * Total image count; it picks the column count, and when it is 1 the cell width is worked out
     * differently.
     */
    var imageCount = 0
    /**
     * Splits imageCount into columns once there are more than three images, or more than four when
     * cells are portrait; 0 yields no columns.
     */
    var divisor = 1
    /**
     * Visible cell count used for the row count and height; 0 makes the view measure as 0 by 0.
     */
    var displayCount = 0 //显示好计数
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private val maxChildCount = 12

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageLayout)

            //水平 间隙
            horizontalSpacing = array.getDimensionPixelSize(R.styleable.RatioImageLayout_horizontalSpacing, 0)

            //垂直 间隙
            verticalSpacing = array.getDimensionPixelSize(R.styleable.RatioImageLayout_verticalSpacing, 0)

            //图片 item 布局
            val itemLayout = array.getResourceId(R.styleable.RatioImageLayout_itemLayout, 0)

            val inflate = LayoutInflater.from(context)
            // Cells are inflated once and hidden, and callers show them by changing visibility;
            // this needs the itemLayout attribute, whose default id is 0.
            for (i in 0 until maxChildCount) {
                val item = inflate.inflate(itemLayout, this, false)
                item.visibility = GONE
                addView(item)
            }
            array.recycle()
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    val columnCount: Int
        get() {
            if (imageCount == 0 || divisor == 0) return 0
            var count = imageCount
            // Examples: portrait with 6 images and divisor 2 gives 3 and has no upper cap;
            // landscape 2 images give 2, 6 with divisor 2 give 3, 8 with divisor 2 give 4 mapped
            // to 2, and a quotient of 0 or above 4 gives 3.
            return when {
                aspectRatio < 1 -> {
                    if (count > 4) {
                        count /= divisor
                    }
                    count
                }

                count <= 3 -> count
                else -> {
                    count /= divisor
                    if (count in 1..3) count else if (count == 4) 2 else 3
                }
            }
        }

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
    )

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return
        val columnSize = columnCount
        if (columnSize <= 0) return
        var childLeft = paddingLeft
        var childTop = paddingTop
        var index = 0
        for (child in children) {
            if (child.visibility == GONE) continue
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
            // index counts only visible cells, so hidden ones leave no gap; with 3 columns visible
            // cells 0 to 2 fill the first row and cell 3 starts the next.
            if (index % columnSize == columnSize - 1) {
                childLeft = paddingLeft
                childTop += child.measuredHeight + verticalSpacing
            } else {
                childLeft += child.measuredWidth + horizontalSpacing
            }
            index++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        if (displayCount == 0 || widthSize <= 0) {
            setMeasuredDimension(0, 0) // 大小设为 0
            return
        }
        val columnSize = columnCount
        if (columnSize <= 0) {
            // With no columns the view keeps the offered width and takes only its padding as
            // height.
            setMeasuredDimension(widthSize, resolveSize(paddingTop + paddingBottom, heightMeasureSpec))
            return
        }

        // Example: width 330, no padding, spacing 15 and 3 columns give (330 - 30) / 3 = 100; a
        // single image instead gets half the content width.
        var childSize = (widthSize - paddingLeft - paddingRight - horizontalSpacing * (columnSize - 1)) / columnSize
        childSize = if (imageCount == 1) (widthSize - paddingLeft - paddingRight) / 2 else childSize

        run greatWidth@{
            when (widthMode) {
                // AT_MOST shrinks to just fit the columns without exceeding the offer, EXACTLY
                // keeps it; with one image, AT_MOST 400 and no padding, childSize 200 gives width
                // 200 and so a 200 px cell.
                MeasureSpec.AT_MOST -> widthSize = (paddingLeft + (childSize * columnSize) + (horizontalSpacing * (columnSize - 1)).coerceAtLeast(0) + paddingRight).coerceAtMost(widthSize)
                MeasureSpec.EXACTLY -> return@greatWidth
                else -> widthSize = paddingLeft + (childSize * columnSize) + (horizontalSpacing * (columnSize - 1)).coerceAtLeast(0) + paddingRight
            }
        }
        // a single image takes the whole content width of the measured size
        var childWidth = (widthSize - paddingLeft - paddingRight - horizontalSpacing * (columnSize - 1)) / columnSize
        if (imageCount == 1) childWidth = widthSize - paddingLeft - paddingRight

        //重算高度
        val childHeight = (childWidth / aspectRatio).toInt()
        for (child in children) {
            if (child.visibility == GONE) continue
            child.measure(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            )
        }

        // Ceiling division: 5 displayed over 3 columns gives 2 rows.
        val line = (displayCount + columnSize - 1) / columnSize

        // When fewer cells are shown than exist and they fit in one row, width narrows to them; 2
        // shown at childSize 100 and spacing 15 gives 215 plus padding.
        if (displayCount != imageCount && displayCount <= columnSize) {
            widthSize = paddingLeft + (childSize * displayCount) + (horizontalSpacing * (displayCount - 1)).coerceAtLeast(0) + paddingRight
        }
        val heightSize = if (line > 0) {
            // Example: 2 rows of 56 px with spacing 15 give 127 plus vertical padding.
            paddingBottom + paddingTop + childHeight * line + (verticalSpacing * (line - 1)).coerceAtLeast(0)
        } else paddingTop + paddingBottom
        setMeasuredDimension(widthSize, heightSize)
    }
}
