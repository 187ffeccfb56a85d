/*
 * Shows a loading dialog with a Lottie animation that touches outside it cannot close. onCreate
 * inflates the layout and looks up the animation view, which dismiss cancels before closing. Both
 * show and dismiss return early when the dialog's context is an Activity that is finishing or
 * destroyed, and both swallow BadTokenException so a stale window never throws.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.callaren.phonelogin.R

class PhoneLoginLoadingDialog(context: FragmentActivity) : Dialog(context, R.style.pl_customDialog) {
    /**
     * Null until onCreate runs, so dismiss uses a safe call on it.
     */
    var animationView: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pl_loading_dialog_layout)
        animationView = findViewById(R.id.upload_lottie_animate)
    }

    override fun show() {
        context.let {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                return
            }
        }
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
            // The window token is no longer valid; nothing to show.
        }
    }

    override fun dismiss() {
        context.let {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                return
            }
        }
        try {
            animationView?.cancelAnimation()
            super.dismiss()
        } catch (e: WindowManager.BadTokenException) {
            // The window token is no longer valid; nothing to dismiss.
        }
    }

}
