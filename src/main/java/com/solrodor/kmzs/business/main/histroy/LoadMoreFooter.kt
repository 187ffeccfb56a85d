/*
 * Load-more footer for a SmartRefreshLayout list. It inflates a Lottie loading animation and a
 * text line into itself and hands itself to the layout as the footer view. The layout drives it
 * through RefreshFooter callbacks, and only three of them do work. setNoMoreData() switches
 * between the visible loader with loading text and a hidden loader with the no-more text,
 * onReleased() resets the text, and onFinish() sets the close delay.
 */
package com.solrodor.kmzs.business.main.histroy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import unnamed.ChatUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class LoadMoreFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RefreshFooter {
    private val tvNoMoreText: TextView
    private val lavLoading: LottieAnimationView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_load_more_footer, this, true)
        // The lookups come after inflate, which attaches the views to this layout because
        // attachToRoot is true.
        tvNoMoreText = findViewById(R.id.tvLoadMoreNoMore)
        lavLoading = findViewById(R.id.lottieLoading)
    }


    // ==================== Footer 接口实现 ====================

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the footer along with the content as it is pulled.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // 可以在这里设置颜色
    }

    override fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        extendHeight: Int
    ) {
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        footerHeight: Int,
        extendHeight: Int
    ) {
    }

    override fun onHorizontalDrag(
        percent: Float,
        offset: Int,
        extendHeight: Int
    ) {

    }


    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        footerHeight: Int,
        extendHeight: Int
    ) {
    }


    /**
     * Called when the user lets go of a pull-up.
     */
    override fun onReleased(
        refreshLayout: RefreshLayout,
        footerHeight: Int,
        extendHeight: Int
    ) {
        // Only the text is reset here. The loading animation keeps whatever visibility
        // setNoMoreData() last gave it.
        tvNoMoreText.text = ChatUtils.getString3(R.string.str_loading_more)
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    // The footer never opens by itself.
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }

    override fun onFinish(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        // The refresh layout waits this many milliseconds after loading ends before it closes the
        // footer.
        return 300 // 动画时长，单位毫秒
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // true hides the loader and shows the no-more text. false brings back the loader and the
        // loading text, so clearing the flag restores the loading display.
        lavLoading.visibility = if (noMoreData) View.GONE else View.VISIBLE
        tvNoMoreText.text = if (noMoreData) {
            ChatUtils.getString3(R.string.string_mirror_no_more_data)
        } else {
            ChatUtils.getString3(R.string.str_loading_more)
        }
        // Returning true tells the layout that the footer handles the no-more-data state itself.
        return true
    }

}
