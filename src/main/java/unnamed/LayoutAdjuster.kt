/*
 * In mode 0, recomputes the camera screen layout once view sizes are known. It clones the root
 * ConstraintSet and sizes the top spacer, preview ratio and bottom area from the display width and
 * root height. It then applies the set, posts the focus runnable, requests camera permission and
 * unregisters from the header view's observer. Any other mode value does nothing.
 */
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

/**
 * ViewTreeObserver.OnGlobalLayoutListener.onGlobalLayout() dispatcher
 * Cases:
 *   0 = CameraActivityObserver
 * (1 = CameraPreviewObserver, 2 = SolveResultPage, 3 = SolveResultFragment are in
 * LayoutAdjusterUnwired.)
 */
class LayoutAdjuster(val host: Any, val mode: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                val holder = host as CameraActivityObserver
                val self = holder
                val b = self.binding
            // Cloning from the live root keeps every other constraint, so only the heights and
            // ratio set below change.
            val cs = ConstraintSet().apply {
                clone(b.constraintRoot)
            }
            //重新布局相机区域。
            val activity = self.activity
            val metrics = DisplayMetrics()
            (activity.applicationContext.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(metrics)
            val screenWidth = metrics.widthPixels
            val cameraSize = Size(screenWidth, screenWidth)
            val rootView = b.constraintRoot
            // The height is the laid-out root's height, not the display's, while the width comes
            // from the display metrics.
            val screenHeight = rootView.height
            LogHelper.d(self.className,"screenHeight:${b.screenView.height},screenHeight:${screenHeight},screenWidth:${screenWidth}")
            val headerHeight = b.headerView.height
            val otherVerticalMargin = CoroutineLauncher.dp(44f).toInt()
            val textAreaHeight = CoroutineLauncher.dp(152f).toInt()
            // 相机高度假设为宽度的4/3
            val fullHeight = headerHeight +
                    otherVerticalMargin +
                    (screenWidth / 3 * 4)  + 0.25f*screenHeight

            LogHelper.d(self.className,"fullHeight:${fullHeight}")
            if (screenHeight >= fullHeight) {
                // 剩余空间上方占3/5
                val remain = screenHeight - fullHeight
                // With remain 78, the top gets 46 and the bottom area gets 78-46.8+600 = 631 after
                // truncation.
                val remainTop = remain * 3 / 5f
                cs.constrainHeight(R.id.topElasticSpace, remainTop.toInt())
                cs.constrainHeight(R.id.cameraPreviewBottomArea, (remain - remainTop+0.25f* screenHeight).toInt())
                cs.setDimensionRatio(R.id.cameraPreviewPv, "3:4")
            } else {
                cs.setDimensionRatio(R.id.cameraPreviewPv, null)
                // With root 2200 (fullHeight 2272) and text area 456: remain =
                // 2200-132-1440-150-456 = 22, so the top gets 11 and the bottom 467.
                val remain = screenHeight - otherVerticalMargin - (screenWidth / 3 * 4) - headerHeight - textAreaHeight
                if (remain > 0) {
                    // 拆分到上下两个区域
                    val top = (remain / 2f).toInt()
                    cs.constrainHeight(R.id.topElasticSpace, top)
                    cs.constrainHeight(R.id.cameraPreviewBottomArea, textAreaHeight + top)
                } else {
                    // 压缩上区，保证底部可见
                    cs.constrainHeight(R.id.topElasticSpace, 1)
                    cs.constrainHeight(R.id.cameraPreviewBottomArea, textAreaHeight)
                    }
            }

            cs.applyTo(rootView)
            // Posting runs the focus runnable after this layout pass finishes.
            self.binding.focusView.post(self.focusRunnable)
            val list = mutableListOf<PermissionRequest>(PermissionRequest(Manifest.permission.CAMERA))
            PermissionRequester.requestPermissionsForOwner(
                self.activity,list,FragmentCallback(self, 0),FragmentCallback(self, 2)) { denied -> PermissionInfoMapper.CAMERA_INFO(denied) }
                // Without removal, applyTo would trigger another layout pass that reruns the
                // sizing and the permission request.
                self.binding.headerView.viewTreeObserver.removeOnGlobalLayoutListener(this@LayoutAdjuster)
            }
        }
    }
}
