/*
 * Full-screen confirmation dialog: confirm dismisses it and then runs onCountdownFinished, while
 * cancel only dismisses. Each time the dialog starts, the confirm button is disabled and the
 * countdown timer is started.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup

class CountdownConfirmDialog(context: BaseViewBindingActivity, private val onCountdownFinished: () -> Unit) : BaseDialog2(context) {

    /**
     * Both the binding and the timer come lazily from UnregisterDialogFactory, in modes 1 and 0.
     */
    val binding by lazy { UnregisterDialogFactory(this, 1)() as DialogUnregisterBinding }

    private val countdownTimer by lazy { UnregisterDialogFactory(this, 0)() as ConfirmCountdownTimer }

    // 10秒倒计时
    private val timeoutMillis = 10 * 1000L

    /** The countdown's length, which the timer (UnregisterDialogFactory mode 0) is built with. */
    val countdownMs: Long get() = timeoutMillis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.tvCancel.setDebouncedClickListener {
            dismiss()
        }
        binding.tvConfirm.setDebouncedClickListener {
            dismiss()
            onCountdownFinished()
        }
    }

    /**
     * onStart runs on every show, so each showing begins with confirm disabled and the timer
     * restarted.
     */
    override fun onStart() {
        super.onStart()
        binding.tvConfirm.isEnabled = false
        countdownTimer.start()
    }
}
