/*
 * Full-screen dialog with title, confirm and cancel texts. Cancel only dismisses, while confirm
 * dismisses and then passes the dialog itself to onResult. Callers set title and the button texts
 * before showing it, and onStart copies each non-blank value into the layout, so blank values keep
 * the layout's own texts.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import com.solrodor.kmzs.R

class ConfirmDialog2(
    context: Context,
    internal val onResult: ((Any?) -> Unit)? = null
) : BaseDialog2(context, R.style.AppDialog) {
    val binding by lazy {
        CommonLayoutBinding.inflate(LayoutInflater.from(context))
    }

    var onDismiss: (() -> Unit)? = null
    var title: String = ""
    var confirmText: String = ""
    var cancelText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the content do not close it, so only the buttons or back dismiss it.
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        binding.tvCancel.setDebouncedClickListener {
            dismiss()
        }

        // Dismisses first, then hands the dialog to onResult, so the callback runs after dismiss has
        // been requested.
        binding.tvConfirm.setDebouncedClickListener {
            dismiss()
            onResult?.invoke(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so texts changed between shows take effect the next time the
        // dialog appears.
        if (title.isNotBlank()) binding.tvTitle.text = title
        if (confirmText.isNotBlank()) binding.tvConfirm.text = confirmText
        if (cancelText.isNotBlank()) binding.tvCancel.text = cancelText
    }
}
