package unnamed

import android.Manifest
import android.animation.ValueAnimator
import android.transition.Transition
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper

// Moved out of LayoutAdjuster: modes 1 (CameraPreviewObserver), 2 (SolveResultPage) and the
// last branch (SolveResultFragment). No file constructs a LayoutAdjuster with these modes, and
// they need members of those pages that no file holds; kept here unchanged, out of the build.
class LayoutAdjusterUnwired(val host: Any, val mode: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (mode) {
            1 -> {
                val holder = host as CameraPreviewObserver

                val self =  holder
                val b = self.binding
            val cs = ConstraintSet().apply { clone(b.constraintRoot) }

            val metrics = DisplayMetrics()
            (self.activity.applicationContext.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(metrics)
            val screenWidth = metrics.widthPixels
            val rootView = b.constraintRoot
            val screenHeight = rootView.height
            LogHelper.d(self.className,"screenHeight:${b.screenView.height},screenHeight:${screenHeight},screenWidth:${screenWidth}")
            val headerHeight = b.headerView.height
            val otherVerticalMargin = CoroutineLauncher.dp(44f).toInt()
            // Same sizing as mode 0 but with a 180dp text area and no focus or permission step.
            val textAreaHeight = CoroutineLauncher.dp(180f).toInt()
            // 相机高度假设为宽度的4/3
            val fullHeight = headerHeight +
                    otherVerticalMargin +
                    (screenWidth / 3 * 4)  + 0.25f*screenHeight

            LogHelper.d(self.className,"fullHeight:${fullHeight}")
            if (screenHeight >= fullHeight) {
                val remain = screenHeight - fullHeight
                val remainTop = remain * 3 / 5f
                cs.constrainHeight(R.id.topElasticSpace, remainTop.toInt())
                cs.constrainHeight(R.id.cameraPreviewBottomArea, (remain - remainTop+0.25f* screenHeight).toInt())
                cs.setDimensionRatio(R.id.cameraPreviewPv, "3:4")
            } else {
                cs.setDimensionRatio(R.id.cameraPreviewPv, null)
                val remain = screenHeight - otherVerticalMargin - (screenWidth / 3 * 4) - headerHeight - textAreaHeight
                if (remain > 0) {
                    val top = (remain / 2f).toInt()
                    cs.constrainHeight(R.id.topElasticSpace, top)
                    cs.constrainHeight(R.id.cameraPreviewBottomArea, textAreaHeight + top)
                } else {
                    cs.constrainHeight(R.id.topElasticSpace, 1)
                    cs.constrainHeight(R.id.cameraPreviewBottomArea, textAreaHeight)
                    }
                    }
            cs.applyTo(rootView)
                self.binding.headerView.viewTreeObserver.removeOnGlobalLayoutListener(this@LayoutAdjuster)
            }
            2 -> {
                val holder = host as SolveResultPage

                val self =  holder


            //只需执行一次
            self.binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // 初始化高度参数
            val screenHeight = self.binding.rootLayout.height
            // The listener is removed before layoutParams are reassigned, because reassigning them
            // starts another layout pass that would run this again.
            val initialTopMargin = self.binding.headerView.height
            self.topMarginPx = initialTopMargin

            // 计算展开高度：除去初始 topMargin 剩余空间的三分之二
            val deltaExpand = (screenHeight - initialTopMargin).coerceAtLeast(0) * 2 / 3
            // The collapsed minimum is a third of the root height, but never smaller than the
            // header.
            val computedMinHeight = (screenHeight / 3).coerceAtLeast(initialTopMargin)

            // 赋值给成员变量
            self.collapsedHeight = initialTopMargin
            // Example: root 2000 and header 200 give a delta of 1800 * 2 / 3 = 1200, expanded
            // 1400, and a minimum of max(666, 200) = 666.
            self.expandedHeight = initialTopMargin + deltaExpand
            self.minHeight = computedMinHeight
            self.sheetDelta = deltaExpand

            // 设置 contentView 初始布局
            (self.binding.contentView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = self.topMarginPx
                height = self.sheetDelta
            }.also { self.binding.contentView.layoutParams = it }

                // 有共享元素过渡时等待过渡，否则直接执行
                val sharedElementEnterTransition: Transition? = self.activity.window.sharedElementEnterTransition
                // With a shared-element enter transition, showing the sheet waits for the
                // transition listener.
                if (sharedElementEnterTransition != null) {
                    sharedElementEnterTransition.addListener(
                        EnterTransitionListener(self).also { self.enterTransitionListener = it })
                } else {
                    self.prepareSheet()
                    self.showSheet()
                }
            }
            else -> {
                val holder = host as SolveResultFragment

                val self =  holder

            //只需执行一次
            self.binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // 初始化高度参数
            val screenHeight = self.binding.rootLayout.height
            val initialTopMargin = self.binding.headerView.height
            self.lastTabCount = initialTopMargin

            // 计算展开高度：除去初始 topMargin 剩余空间的三分之二
            val deltaExpand = (screenHeight - initialTopMargin).coerceAtLeast(0) * 2 / 3
            val computedMinHeight = (screenHeight / 3).coerceAtLeast(initialTopMargin)

            // 赋值给成员变量
            self.contentHeight = initialTopMargin
            self.topMarginPx = initialTopMargin + deltaExpand
            // This field takes the computed minimum, which becomes the animation's end value
            // below.
            self.screenHeight = computedMinHeight
            self.tabLayout = deltaExpand

            // 立即设置内容区域高度
            (self.binding.contentView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = self.lastTabCount
                height = self.tabLayout
            }.also { self.binding.contentView.layoutParams = it }

                // 执行底部弹出动画
                val startHeight = self.binding.rootLayout.height
                val bottomSheet = self.binding.bottomSheet
                // The sheet is placed at the start value before it becomes visible, so it first
                // appears where the animation begins.
                self.updateSheetPosition(startHeight)
                bottomSheet.visibility = View.VISIBLE
                // Any running animator is cancelled first so that two animators never drive the
                // sheet at once.
                self.sheetAnimator?.cancel()
                // Runs from the full root height down to the minimum over 350 ms, slowing near the
                // end.
                val animator = ValueAnimator.ofInt(startHeight, self.screenHeight)
                animator.duration = 350L
                animator.interpolator = DecelerateInterpolator()
                animator.addUpdateListener(AnimatorUpdateDispatcher(4, self))
                self.sheetAnimator = animator
                animator.start()
            }

        }
    }
}
