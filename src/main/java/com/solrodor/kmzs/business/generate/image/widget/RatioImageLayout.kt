/*
 * A grid of up to 12 item views that are inflated once and then shown or hidden. bindImages sets
 * the mode, divisor, aspect ratio and visible children, then requests a layout. onMeasure gives
 * each visible child the column width and a height from the aspect ratio, and onLayout places the
 * children row by row. getColumnCount turns mode, divisor and ratio into a column count; measure,
 * layout and WordGenPicChatLayoutManager all use it.
 */
package com.solrodor.kmzs.business.generate.image.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import unnamed.ChatImageBinder

class RatioImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    /**
     * bindImages only ever shows this many children, so entries past index 11 get no view.
     */
    private val maxChildCount = 12

    private var horizontalSpacing = 0
    private var verticalSpacing = 0

    /**
     * Stays 0 until the first bind, and getColumnCount returns 0 for it, so nothing is measured or
     * placed before then.
     */
    private var layoutMode: Int = 0

    /**
     * Counts every entry with mIsShow set, including any past index 11 that have no view.
     */
    var visibleCount: Int = 0

    private var rowDivisor = 1

    private var aspectRatio: Float = 1f

    init {
        // Children are inflated only when the view is built with attributes, as from XML.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RatioImageLayout)
            horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.RatioImageLayout_horizontalSpacing, 0)
            verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.RatioImageLayout_verticalSpacing, 0)

            val itemLayout = typedArray.getResourceId(R.styleable.RatioImageLayout_itemLayout, 0)

            val inflater = LayoutInflater.from(getContext())
            for (i in 0 until maxChildCount) {
                // Passing this as root with attachToRoot false gives each item MarginLayoutParams
                // from generateLayoutParams(attrs) before addView.
                val childView = inflater.inflate(itemLayout, this, false)
                childView.isVisible = false
                addView(childView)
            }
            typedArray.recycle()
        }
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(getContext(), attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }



    /**
     * In portrait (ratio below 1), modes up to 4 are the column count; mode 6 with divisor 2 gives
     * 3. In landscape or square, modes up to 3 stay the same. For higher modes the mode is divided
     * by the divisor, and any result outside 1..3 becomes 2 if it is 4, otherwise 3.
     */
    fun getColumnCount() : Int {
        if(layoutMode == 0 || rowDivisor == 0) return 0
        var currentColumnCount = layoutMode
        if(aspectRatio < 1){
            if(layoutMode > 4){
                currentColumnCount /= rowDivisor
            }
        } else {
            if(layoutMode > 3){
                currentColumnCount /= rowDivisor
                // For example, mode 4 with divisor 1 gives 4, which becomes 2; mode 6 with divisor
                // 1 gives 6, which becomes 3; mode 4 with divisor 5 gives 0, which becomes 3.
                if(currentColumnCount !in 1..3){
                    currentColumnCount = if(currentColumnCount == 4) 2 else 3
                }
            }
        }
        return currentColumnCount
    }

    @SuppressLint("UseKtx")
    internal fun bindImages(
        calculationMode : Int,
        divisor : Int,
        images: List<GenImageEntry>,
        aspectRatio: String,
        updater : ChatImageBinder
    ) {
        val newAspectRatio = parseAspectRatio(aspectRatio)
        layoutMode = calculationMode
        // Forcing the divisor to at least 1 keeps getColumnCount from dividing by zero.
        rowDivisor = if(divisor <= 0) 1 else divisor
        // A parsed ratio that is negative, zero or NaN falls back to 1f, so the later
        // width-to-height division stays positive.
        this.aspectRatio = if(newAspectRatio > 0) newAspectRatio else 1f
        visibleCount = images.count { entry -> entry.mIsShow }
        for(i in 0 until maxChildCount){
            val view = getChildAt(i)
            // Child i is shown only if entry i exists and is marked mIsShow, and only shown
            // children are passed to updater.
            if((i < images.size) && images[i].mIsShow){
                view.isVisible = true
                updater.invoke(view, i)
            } else {
                view.isVisible = false
            }
        }
        // Changing visibility alone does not use the new mode and ratio, so a new measure and
        // layout pass is requested.
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return // 没有子元素，无需布局
        val columnCount = getColumnCount()
        if(columnCount <= 0) return

        var currentX = paddingLeft
        var currentY = paddingTop
        // index counts only children that are not gone. Hidden items (isVisible = false makes them
        // GONE) do not take a grid cell.
        var index = 0
        this.children.forEach {
            if(it.isGone) return@forEach
            // 为子元素布局
            it.layout(currentX, currentY, currentX + it.measuredWidth, currentY + it.measuredHeight)

            // 移动X坐标
            if (index % columnCount == (columnCount - 1)) {
                // 换行
                currentX = paddingLeft
                // After the last cell of a row, for example index 2 with 3 columns, placement
                // moves down one child height plus the vertical spacing.
                currentY += it.measuredHeight + verticalSpacing
            } else {
                currentX += it.measuredWidth + horizontalSpacing
            }
            index++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // With nothing visible or no width to use, the grid takes no space.
        if(visibleCount == 0 || measuredWidth <= 0){
            setMeasuredDimension(0, 0)
            return
        }
        val columnCount = getColumnCount()
        // With no column count yet, the width is kept and the height is only the padding.
        if (columnCount <= 0) {
            val measuredHeight = paddingTop + paddingBottom
            setMeasuredDimension(measuredWidth, resolveSize(measuredHeight, heightMeasureSpec))
            return
        }

        val availableWidth = measuredWidth - paddingLeft - paddingRight
        // Mode 1 first uses half the available width. Under AT_MOST or UNSPECIFIED this shrinks
        // the view, so one image takes half the space; under EXACTLY it fills the full width.
        val childWidth = if (layoutMode == 1) {
            availableWidth / 2
        } else {
            (availableWidth - (columnCount - 1) * horizontalSpacing) / columnCount
        }

        when (mode) {
            MeasureSpec.AT_MOST -> {
                // For example, 600 px available, 3 columns and 12 px spacing give a child width of
                // (600-24)/3 = 192 and a total of 576+24 = 600, capped at the spec size.
                val totalSize = childWidth * columnCount + ((columnCount - 1) * horizontalSpacing).coerceAtLeast(0)
                measuredWidth = (paddingLeft + totalSize + paddingRight).coerceAtMost(measuredWidth)
            }

            // EXACTLY keeps the size from the spec.
            MeasureSpec.EXACTLY -> {

            }

            else -> {
                val totalSize = childWidth * columnCount + ((columnCount - 1) * horizontalSpacing).coerceAtLeast(0)
                measuredWidth = paddingLeft + totalSize + paddingRight
            }
        }
        // The child width is worked out again from the chosen width so the children fill it.
        val finalWidth = measuredWidth - paddingLeft - paddingRight
        val finalChildWidth = if (layoutMode == 1) {
            finalWidth
        } else {
            (finalWidth - (columnCount - 1) * horizontalSpacing) / columnCount
        }

        // For example, a width of 192 and a 16:9 ratio (about 1.78) give a height of 108.
        val childHeight = (finalChildWidth / aspectRatio).toInt()

        this.children.forEach {
            if (it.isGone) return@forEach
            // 测量每个子元素
            val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(finalChildWidth, MeasureSpec.EXACTLY)
            val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            it.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }


        // Rounds up, so 5 visible items in 3 columns need 2 rows.
        val totalRows = (visibleCount + columnCount - 1) / columnCount
        // When fewer items than the mode fit in one row, the width shrinks to just those items.
        // For example, 2 items at 192 px with 12 px spacing give 396 px plus padding.
        if(visibleCount != layoutMode && visibleCount <= columnCount){
            measuredWidth = paddingLeft + (childWidth * visibleCount + ((visibleCount - 1) * horizontalSpacing).coerceAtLeast(0)) + paddingRight
        }
        val measuredHeight = if (totalRows > 0) {
            paddingTop + paddingBottom + totalRows * childHeight + ((totalRows - 1) * verticalSpacing).coerceAtLeast(0)
        } else {
            paddingTop + paddingBottom
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }


    companion object{

        //解析比例
        fun parseAspectRatio(aspectRatio: String): Float {
            // "16:9" gives about 1.78. A blank string, a count of parts other than 2, a
            // non-numeric part or a zero denominator throws inside the try, and the result is 1f.
            return try {
                require(aspectRatio.isNotBlank()) {
                    "number is not null"
                }
                val parts = aspectRatio.split(':')
                require(parts.size == 2){
                    "number format is incorrectness "
                }
                val numerator = parts[0].trim().toFloat()
                val denominator = parts[1].trim().toFloat()
                require(denominator != 0f) {
                    "the divisor cannot be zero"
                }
                numerator / denominator
            } catch (e: Throwable) {
                1f
            }
        }

    }
}
