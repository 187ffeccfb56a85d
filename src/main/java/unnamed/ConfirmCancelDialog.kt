/*
 * Shows a two-button dialog whose title, message, button texts and confirm action are set as
 * fields before it appears. onCreate inflates the layout and binds it by hand, requiring both
 * dividers and the four text views. onStart then copies the fields into the bound views, so values
 * changed before a later show are picked up. The left button only dismisses; the right runs
 * confirmAction, if set, and then dismisses.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ConfirmCancelDialog(context: Context, theme: Int) : Dialog(context, theme) {
    lateinit var viewBinding: ConfirmCancelDialogBinding

    var title: String? = null
    var message: String? = null
    var leftText: String? = null
    var rightText: String? = null

    var confirmAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_confirm_cancel, null, false)
        // Binds the inflated layout by hand, failing on the first missing view.
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The dividers are only checked for presence; the binding does not keep them.
        requireView<View>(R.id.divider1)
        requireView<View>(R.id.divider2)
        val leftView = requireView<AppCompatTextView>(R.id.left)
        val messageTextView = requireView<AppCompatTextView>(R.id.message)
        val rightView = requireView<AppCompatTextView>(R.id.right)
        val titleTextView = requireView<AppCompatTextView>(R.id.title)
        viewBinding = ConfirmCancelDialogBinding(
            view as ConstraintLayout,
            leftView,
            messageTextView,
            rightView,
            titleTextView,
            0
        )
        setContentView(viewBinding.root)
    }

    override fun onStart() {
        super.onStart()
        viewBinding.titleView.text = title
        viewBinding.messageView.apply {
            // Forced visible on each start, even when message is null.
            visibility = View.VISIBLE
            text = message
        }
        viewBinding.leftButton.text = leftText
        viewBinding.rightButton.text = rightText
        viewBinding.leftButton.setOnClickListener {
            dismiss()
        }
        viewBinding.rightButton.setOnClickListener {
            // The action runs before dismiss, while the dialog is still showing.
            confirmAction?.invoke()
            dismiss()
        }
    }
}
