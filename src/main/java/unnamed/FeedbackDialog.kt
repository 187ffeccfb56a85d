/*
 * Shows a feedback dialog anchored to the bottom of the screen. Its submit button is enabled only
 * when the caller allows it and no submission is in flight. Submission is a suspend call meant for
 * the dialog's own main-thread scope, which is cancelled when the window detaches. onCreate sets
 * up the window, the insets listener, the text watcher and the click handlers. onStart logs a show
 * event once and registers for configuration changes so the width follows the screen, and onStop
 * unregisters.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class FeedbackDialog(context: Activity) : BaseDialog2(context) {
    val bindingDelegate = lazy(DialogBindingLambda(26, this))
    /**
     * SupervisorJob keeps one failing child from cancelling the scope; Main.immediate skips
     * re-dispatch when already on the main thread.
     */
    val scope = CoroutineScopes.newScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Guards against registering or unregistering the callback twice across repeated onStart and
     * onStop calls.
     */
    private var isRegistered = false
    private var bottomPadding = 0
    var isSubmitting = false
    private var hasShownEvent = false
    private val configChangeListener = ConfigurationChangeCallbacks(this, 2)

    val binding: FeedbackBinding get() = bindingDelegate.value as FeedbackBinding

    /**
     * Both conditions must hold: enabled=true while isSubmitting=true still gives a disabled
     * button and the disabled background.
     */
    fun updateSubmitEnabled(enabled: Boolean) {
        binding.tvSubmit.isEnabled = enabled && !isSubmitting
        binding.tvSubmit.setBackgroundResource(
            if (enabled && !isSubmitting) R.drawable.shape_app_feedback_submit_enabled
            else R.drawable.shape_app_feedback_submit_disabled
        )
    }

    /** Sends the feedback, then closes on success or lets the user retry on failure. */
    suspend fun submitFeedback(content: String, contact: String) =
        FeedbackSubmitSuspendLambda2(this, content, contact).invokeSuspend()

    fun updateWindowWidth() {
        // At 600dp or wider the window is a fixed 420dp; narrower screens get full width.
        val isDialog = context.resources.configuration.screenWidthDp >= 600
        window?.setLayout(if (isDialog) CoroutineLauncher.dpToPx(420) else ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun dismiss() {
        window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).hide(
                WindowInsetsCompat.Type.ime()
            )
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.show_bottom_in_out
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            }
        }
        // Records the layout's own bottom padding before any insets listener is attached.
        bottomPadding = binding.root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackAdapter(11, this))
        // The button starts disabled; edits to the problem field are watched from here on.
        updateSubmitEnabled(false)
        binding.etProblem.addTextChangedListener(MultiTextWatcher(16, this))
        ViewClickUtils.setDebouncedClickListener(binding.ivClose, FeedbackClickHandler(this, 0)) // 取消
        ViewClickUtils.setDebouncedClickListener(binding.tvSubmit, FeedbackClickHandler(this, 1)) // 提交
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops any submission still running once the dialog leaves the window.
        CoroutineScopes.cancelScope(scope)
        super.onDetachedFromWindow()
    }

    override fun onStart() {
        super.onStart()
        if (!hasShownEvent) {
            hasShownEvent = true
            Analytics.logEvent("feedback_show")
        }
        if (!isRegistered) {
            context.registerComponentCallbacks(configChangeListener)
            isRegistered = true
        }
        updateWindowWidth()
    }

    override fun onStop() {
        if (isRegistered) {
            context.unregisterComponentCallbacks(configChangeListener)
            isRegistered = false
        }
        super.onStop()
    }
}
