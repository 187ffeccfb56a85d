/*
 * Shows a non-cancellable, borderless dialog whose image rotates once every two seconds while it
 * is started. onStart starts the animation and posts hideRunnable on the main handler so the
 * dialog dismisses itself after 40 seconds; onStop cancels both. Calling show() while the dialog
 * is already showing does not show it again; it only pushes the auto-dismiss back by a fresh 40
 * seconds.
 */
package com.tools.pay

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.tools.pay.ui.BaseDialog
import com.tools.pay.utils.ThreadPool

/**
 * 加载弹窗
 * 说明: 旋转动画，显示 40 秒后自动关闭
 * 特点: 连续显示不会消失再显示，只会取消隐藏任务重新延时隐藏
 * [context] 用来显示的上下文
 */
class LoadingDialog(context: Context) : BaseDialog(context) {
    private val spinAnimator: ObjectAnimator
    private val hideRunnable: Runnable

    init {
        // 创建图片视图
        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.pay_sdk_loading)
            setColorFilter(ContextCompat.getColor(context, R.color.pay_color_primary))
        }

        setContentView(imageView)

        // 初始化旋转动画
        spinAnimator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360f).apply {
            duration = 2000L
            interpolator = LinearInterpolator()
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }

        // 设置窗口参数
        window?.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // An empty ColorDrawable replaces the default window background, so only the image is
            // visible.
            setBackgroundDrawable(ColorDrawable())
            setWindowAnimations(0)
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        hideRunnable = Runnable { dismiss() }
    }

    override fun show() {
        if (!isShowing) {
            super.show()
            return
        }
        // Removing before posting keeps a single pending dismiss. For example, a second show() at
        // 30 s moves dismissal from 40 s to 70 s.
        ThreadPool.getMainHandler().removeCallbacks(hideRunnable)
        ThreadPool.getMainHandler().postDelayed(hideRunnable, 40_000L)
    }

    public override fun onStart() {
        super.onStart()
        spinAnimator.start()
        // The callback is removed first so that a dialog shown again after stopping has only one
        // timer.
        ThreadPool.getMainHandler().removeCallbacks(hideRunnable)
        ThreadPool.getMainHandler().postDelayed(hideRunnable, 40_000L)
    }

    public override fun onStop() {
        super.onStop()
        spinAnimator.cancel()
        // Without this, a stale timer could dismiss a later showing early.
        ThreadPool.getMainHandler().removeCallbacks(hideRunnable)
    }
}
