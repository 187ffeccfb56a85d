/*
 * Collects one of two flows for a ClawFragment, chosen by mode. Mode 0 takes LoadingState values
 * and shows or hides the loading view with a spinning icon. Any other mode takes ClawUiEvent
 * values and either finishes the activity or shows a confirm dialog. The running animator, the
 * open dialog and the finishing flag live on the fragment, so repeated emissions reuse them rather
 * than stacking new ones.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import kotlinx.coroutines.flow.FlowCollector

class ClawLoadingCollector(
    private val owner: ClawFragment,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val sm = value as LoadingState
                val isLoading = sm.isLoading

                val holder = owner.loadingHolder
                // A null holder skips this toggle and, when loading, also skips starting the
                // animation.
                holder?.root?.getChildAt(0)?.visibility = if (isLoading) View.VISIBLE else View.GONE

                if (isLoading) {
                    val target = holder?.loadingIcon
                    if (target != null) {
                        val current = owner.animator
                        // A new rotator starts only when none is running, so repeated loading
                        // emissions keep a single 800 ms full turn looping.
                        if (current == null || !current.isRunning) {
                            val anim = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f).apply {
                                duration = 800
                                interpolator = LinearInterpolator()
                                repeatCount = ValueAnimator.INFINITE
                            }
                            anim.start()
                            owner.animator = anim
                        }
                    }
                } else {
                    // Cancelling and resetting the rotation to 0 leaves the icon upright for the
                    // next start.
                    owner.animator?.cancel()
                    owner.animator = null
                    holder?.loadingIcon?.rotation = 0f
                }
            }
            else -> {
                val event = value as ClawUiEvent
                when (event) {
                    CreateSuccessResult -> {
                        // The finishing flag and the isFinishing check make success and cancel act
                        // only once, even if both events arrive.
                        if (!owner.finishing && !owner.activity().isFinishing) {
                            owner.finishing = true
                            owner.dialog?.dismiss()

                            ClawTaskLauncher.start(owner.activity())

                            // Also closes the intro screen if its static instance is still alive
                            // and is neither finishing nor destroyed.
                            ClawIntroActivity.sInstance.get()
                                ?.takeIf { !it.isFinishing && !it.isDestroyed }
                                ?.finish()

                            owner.activity().setResult(Activity.RESULT_OK)
                            owner.activity().finish()
                        }
                    }
                    CreateCancel -> {
                        if (!owner.finishing && !owner.activity().isFinishing) {
                            owner.finishing = true
                            owner.dialog?.dismiss()
                            owner.activity().setResult(Activity.RESULT_CANCELED)
                            owner.activity().finish()
                        }
                    }
                    ClawDialogEvent -> {
                        val dialog = owner.dialog
                        // A dialog is shown only when none is on screen and the activity can still
                        // host it.
                        if ((dialog == null || !dialog.isShowing) &&
                            !owner.activity().isFinishing && !owner.activity().isDestroyed
                        ) {
                            ConfirmDialog(owner.activity()).also { dlg ->
                                dlg.confirmAction = ClawDialogEventHandler(owner, 0)
                                dlg.cancelAction = ClawDialogEventHandler(owner, 1)
                                dlg.setOnCancelListener(DialogCancelListener(0, owner))
                                dlg.setOnDismissListener(DismissCleanupListener(1, owner, dlg))
                                dlg.show()
                                owner.dialog = dlg
                            }
                        }
                    }
                }
            }
        }
    }
}
