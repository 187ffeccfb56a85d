/*
 * Shows a full-screen confirmation dialog with two texts that can be set before or while it is
 * showing. onStart copies the stored texts into the views, and the setters also update the views
 * directly once the dialog is visible. Only the confirm button reports back, calling onConfirm
 * with true before dismissing.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.solrodor.kmzs.R

class ConfirmEditDialog(context: Context, val onConfirm: ((Boolean) -> Unit)) : BaseDialog2(context, R.style.AppDialog) {
    /**
     * Lazy, so the layout is inflated only when onCreate first reads it.
     */
    private val binding = lazy { GeneralConfirmBinding.inflate(layoutInflater) }
    internal var confirmText = ""
    internal var cancelText = ""

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
        if (isShowing) {
            binding.value.tvDescribe.text = cancelText
        }
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
        if (isShowing) {
            binding.value.tvTitle.text = confirmText
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(binding.value.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        binding.value.tvCancel.setDebouncedClickListener {
            // Cancel dismisses without calling onConfirm, so callers never receive false from this
            // dialog.
            dismiss()
        }
        binding.value.tvConfirm.setDebouncedClickListener {
            onConfirm(true)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        binding.value.tvTitle.text = confirmText
        binding.value.tvDescribe.text = cancelText
    }

}
