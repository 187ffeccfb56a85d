/*
 * A confirmation dialog that builds its view binding lazily, fills the title, confirm label and
 * description in onStart, and sends confirm and cancel taps through ConfirmDialogClickListener.
 * Because the text is applied in onStart, it is applied again each time the dialog starts.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.solrodor.kmzs.R

class ConfirmDialog4(
    context: BaseViewBindingActivity,
    private val title: String,
    private val confirmText: String,
    val onConfirm: () -> Unit
) : BaseDialog2(context, R.style.AppDialog) {
    /**
     * The binding is first read in onCreate. The cast assumes the lambda returns a
     * CustomTopLogoBinding.
     */
    private val binding by lazy { DialogBindingLambda(21, this)() as CustomTopLogoBinding }
    private val showLogo = true
    private val description = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog do not dismiss it, so the user has to act on its buttons.
        setCanceledOnTouchOutside(false)
        setContentView(this.binding.root)
    }

    override fun onStart() {
        super.onStart()
        // showLogo is fixed at true, so this branch always makes the logo visible.
        this.binding.ivTopLogo.visibility = if (showLogo) View.VISIBLE else View.GONE
        val title = this.title
        // A blank title keeps whatever text the layout already shows. The confirm label below
        // follows the same rule.
        if (title.isNotBlank()) {
            this.binding.tvTitle.text = title
        }
        val confirmText = confirmText
        if (confirmText.isNotBlank()) {
            this.binding.tvConfirm.text = confirmText
        }
        val description = this.description
        if (description.isNotBlank()) {
            this.binding.tvDescribe.visibility = View.VISIBLE
            this.binding.tvDescribe.text = description
        }
        // Listeners are set again on every onStart; ConfirmDialogClickListener index 0 serves confirm,
        // 1 serves cancel.
        this.binding.tvConfirm.setDebouncedClickListener(ConfirmDialogClickListener(this, 0))
        this.binding.tvCancel.setDebouncedClickListener(ConfirmDialogClickListener(this, 1))
    }
}
