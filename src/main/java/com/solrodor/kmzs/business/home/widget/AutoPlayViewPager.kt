/*
 * Wraps a ViewPager2 that fills this frame and ignores user swipes, so pages change only from code
 * through the exposed pager or adapter. The adapter property passes straight through to the inner
 * pager. A main-looper Handler and an AutoPlayRunnable built with this view are kept as fields.
 * Detaching from the window removes that runnable from the handler, so no queued step runs against
 * a detached view.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import unnamed.AutoPlayRunnable

/**
 * 基于 ViewPager2 的轮播控件
 *
 * 功能特点：
 * - 基于ViewPager2
 * - 禁用用户手动滑动
 */
class AutoPlayViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager: ViewPager2 = ViewPager2(context)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        addView(
            viewPager,
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Only user swipes are switched off; setting the current item from code still pages.
        viewPager.isUserInputEnabled = false  // 禁用用户手动滑动
    }

    // region ==================== 对外API ====================

    fun getViewPager2(): ViewPager2 = viewPager

    /** The pages shown; null clears the pager. */
    var adapter: RecyclerView.Adapter<*>?
        get() = viewPager.adapter
        set(value) {
            viewPager.adapter = value
        }

    fun setTimeInterval(timeMs: Long) {
    }

    // endregion

    // region ==================== 生命周期 ====================

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoPlayHandler.removeCallbacks(autoPlayRunnable)
    }
    // endregion

    // region ==================== 自动播放逻辑 ====================

    val autoPlayHandler = Handler(Looper.getMainLooper())
    /**
     * The runnable gets this view, so anything it posts reaches the pager through the public API.
     */
    val autoPlayRunnable = AutoPlayRunnable(this)
    // endregion
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }
}
