/*
 * Handles clicks on the camera screen, choosing the action from the index given at construction:
 * rotate the clipped image, close the screen, or start solving. Solving checks login first, then
 * VIP status or a spare-times count from ClawPptHelper. When neither allows it, the user goes to
 * the pay page; otherwise the crop transition starts in the activity's lifecycle scope.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SolveClickListener(
    private val owner: CameraPreviewObserver,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val view = owner.getBinding().ivClipResult
                view.apply {
                    // A new rotation starts only when none is running, so taps during the 400 ms
                    // animation are ignored.
                    if (rotationAnimator?.isRunning != true) {
                        rotationAnimator?.cancel()

                        // The target subtracts 90 from a value derived from the start, so each tap
                        // turns toward lower angles; a start of 0 gives -90.
                        startRotation = currentRotation
                        // 计算目标角度（当前角度 ± 90 度的整数倍）
                        targetRotation = startRotation / 90 * 90 - 90

                        // A linear 0-to-1 fraction over 400 ms; AnimatorUpdateDispatcher(3, view)
                        // receives each update along with the view.
                        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 400L // 动画持续时间（毫秒）
                            interpolator = LinearInterpolator()
                            addUpdateListener(AnimatorUpdateDispatcher(3, view))
                        }

                        animator.start()
                        // Stored so the next tap can check whether it is still running.
                        rotationAnimator = animator
                    }
                }
            }

            // Indices 1 and 2, and any index other than 0 and 3, close the host activity.
            1, 2 -> owner.hostActivity().finish()
            3 -> {
                // Tracking fires only when the source type value is 2, and before login is
                // checked.
                if (owner.getSourceType().value == 2) {
                    Analytics.trackEventWithDefaults("box_cont_click")
                    AnalyticsEvents.trackTaskSubmit("", "photo_solve")
                }

                // Logged-out users are sent to the pay page with source solvecamera, and nothing
                // else runs.
                if (!UserSessionManager.isLoggedIn()) {
                    PayPageLauncher.launch(owner.hostActivity(), "solvecamera")
                } else {
                    // VIP users skip the count check and go straight to the launch.
                    if (UserSessionManager.isLoggedIn() && UserSessionManager.getUserInfo()
                            ?.isVip == true
                    ) {
                    } else {
                        // A value that does not parse as a Long counts as 0; "3" passes the check.
                        val spareStr =
                            ClawPptHelper.getYouHuaSpareTimesState().currentValue().toLongOrNull() ?: 0L
                        // return leaves invoke, so the crop transition does not start.
                        if (spareStr <= 0) {
                            PayPageLauncher.launch(owner.hostActivity(), "solvecamera")
                            return
                        }
                    }
                    // Launched in the activity's lifecycle scope, so it is cancelled if the
                    // activity is destroyed.
                    owner.hostActivity().lifecycleScope.launch {
                        owner.cropImageTransition()
                    }
                }
            }

            // back press callback
            else -> owner.hostActivity().finish()
        }
    }
}
