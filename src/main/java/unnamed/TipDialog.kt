/*
 * A tip dialog shown at the top centre, without focus and without dimming. Each start shows
 * message and schedules hideTask 3000 ms later. The binding is created lazily, so dismiss and
 * onStop check isInitialized before removing callbacks, which avoids building the binding just to
 * clear them. dismiss calls super only while the dialog is showing and its decor view is attached,
 * and it swallows IllegalArgumentException.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.solrodor.kmzs.R

class TipDialog(
    context: BaseViewBindingActivity,
    val onDismiss: TabSwitchLambda
) : Dialog(context, R.style.AppDialog) {

    companion object {
        const val HIDE_MSG = 0
    }

    val bindingDelegate: Lazy<Any?> = lazy(BindingDispatchLambda(9, this))

    /**
     * Set before showing. It is copied into the text view in onStart.
     */
    var message: String = ""

    /** Hides the tip automatically a few seconds after it is shown. */
    val hideTask = ViewActionTask(17, this)

    fun getBinding(): GenImageNotifyBinding = bindingDelegate.value as GenImageNotifyBinding

    override fun dismiss() {
        if (bindingDelegate.isInitialized()) {
            getBinding().textView.removeCallbacks(hideTask)
        }
        if (isShowing && window?.decorView?.isAttachedToWindow == true) {
            try {
                super.dismiss()
            } catch (_: IllegalArgumentException) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(getBinding().rootView)
        window?.apply {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                // With TOP gravity, y places the dialog 45dp below the top edge.
                y = DisplayUtils.dpToPx(45)
                // This assignment replaces every existing window flag with FLAG_NOT_FOCUSABLE
                // alone.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                dimAmount = 0f
            }
        }
        ViewClickUtils.setDebouncedClickListener(getBinding().textView, ClickActionLambda2(14, this))
    }

    override fun onStart() {
        super.onStart()
        getBinding().textView.text = message
        getBinding().textView.apply {
            // Removing before posting means a restart begins a fresh 3-second countdown instead of
            // queuing a second hide.
            removeCallbacks(hideTask)
            postDelayed(hideTask, 3000)
        }
    }
    override fun onStop() {
        super.onStop()
        if (bindingDelegate.isInitialized()) {
            getBinding().textView.removeCallbacks(hideTask)
        }
    }
}
