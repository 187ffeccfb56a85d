/*
 * Provides a CardView toolbar that inflates layout_toolbar and exposes its back icon, title and
 * more-text views. When the with_status_bar attribute is set, it reserves a band of
 * statusBarHeight pixels at its top. onMeasure adds that band to an exact height, and onLayout
 * places every child below it over the remaining height. Back clicks are forwarded to
 * onBackClickListener.
 */
package com.talmevan.kitcommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import com.talmevan.kitcommon.R
import unnamed.AppGlobalsAccess
import unnamed.ChatUtils
import unnamed.ScreenMetrics

class AppToolbar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.style.AppToolBar) : CardView(context, attrs, defStyleAttr) {

    @JvmField
    val withStatusBar: Boolean
    @JvmField
    var statusBarHeight: Int
    /**
     * Lazy lookups run once and keep their result, so they are first read only after the inflate
     * in init.
     */
    val ivBack: ImageView by lazy { findViewById<ImageView>(R.id.iv_back) }
    val tvMore: TextView by lazy { findViewById<TextView>(R.id.tv_more) }
    val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }

    /**
     * When null, tapping the back icon does nothing.
     */
    var onBackClickListener: (() -> Unit)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar)
        withStatusBar = array.getBoolean(R.styleable.AppToolbar_with_status_bar, false)
        array.recycle()
        // A reported height equal to DEFAULT_VALUE (0) is treated as unknown and replaced by the
        // status_bar_default_height dimension, truncated to whole pixels.
        statusBarHeight = ScreenMetrics.statusBarHeight()
        if (DEFAULT_VALUE == statusBarHeight) {
            statusBarHeight = AppGlobalsAccess.getAppContext().resources.getDimension(R.dimen.status_bar_default_height).toInt()
        }
        View.inflate(context, R.layout.layout_toolbar, this)
        ivBack.setOnClickListener {
            onBackClickListener?.invoke()
        }
    }

    val title: String?
        get() {
            return tvTitle.text?.toString()
        }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setTitle(@StringRes title: Int) {
        tvTitle.text = ChatUtils.getString(title)
    }

    fun setMoreText(@StringRes strRes: Int) {
        tvMore.text = ChatUtils.getString(strRes)
    }

    fun setMoreText(str: String) {
        tvMore.text = str
    }

    // with a status bar, children get the exact height minus the status bar
    public override fun measureChild(child: View?, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        var parentHeightMeasureSpecNew = parentHeightMeasureSpec
        val heightMode = MeasureSpec.getMode(parentHeightMeasureSpec)
        val heightSize = MeasureSpec.getSize(parentHeightMeasureSpec)
        if (heightMode == MeasureSpec.EXACTLY && withStatusBar) {
            // Example: an exact 210 px spec with a 60 px status bar gives children an exact 150 px
            // spec.
            parentHeightMeasureSpecNew = MeasureSpec.makeMeasureSpec(heightSize - statusBarHeight, heightMode)
        }
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpecNew)
    }

    // children are placed below the status bar area
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (withStatusBar) {
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                // Each child spans from statusBarHeight to the full height, e.g. 60 to 210,
                // replacing the positions set by super.
                childAt.layout(0, statusBarHeight, right - left, bottom - top)
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured against the original spec first; the view's own size is then
        // replaced by the spec width and, for an exact spec, the spec height plus statusBarHeight,
        // e.g. 150 + 60 = 210 px; non-exact specs keep their plain size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (withStatusBar) {
            MeasureSpec.getMode(widthMeasureSpec)
            val parentWidthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            var parentHeightSize = MeasureSpec.getSize(heightMeasureSpec)
            if (heightMode == MeasureSpec.EXACTLY) {
                parentHeightSize += statusBarHeight
            }
            setMeasuredDimension(parentWidthSize, parentHeightSize)
        }
    }

    fun setBackVisible(isVisible: Boolean) {
        // GONE, unlike INVISIBLE, frees the icon's space in the layout.
        ivBack.visibility = if (isVisible) VISIBLE else GONE
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
