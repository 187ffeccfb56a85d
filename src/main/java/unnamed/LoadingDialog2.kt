/*
 * Shows a centered loading dialog that cannot be cancelled, with an optional text message over a
 * 30% dim. The message field is what is shown: setMessage stores it and updates the text view only
 * after onCreate has built the binding, and onStart applies it again, hiding the view when it is
 * blank.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class LoadingDialog2 : ComponentDialog {

    /**
     * Null until onCreate runs, so every use goes through safe calls.
     */
    var binding: IndicatorItemBinding? = null

    @JvmField
    var message: String = ""

    constructor(context: Context) : this(context, R.style.AppDialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        // This runs before onCreate, so only message is set here.
        setMessage(getString(R.string.str_network_loading))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.dialog_loading, null, false)
        val msgId = R.id.msg
        // If the layout has no msg view, this fails at once with a NullPointerException that names
        // the missing resource.
        val messageView = ViewBindings.findChildViewById<AppCompatTextView>(root, msgId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(msgId)
            )
        val binding = IndicatorItemBinding(root as FrameLayout, messageView, 0)
        this.binding = binding
        setContentView(binding.root)

        // Neither the back key nor an outside tap closes the dialog, so its owner must dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.let {
            it.setGravity(Gravity.CENTER)
            it.setDimAmount(0.3f)
        }
    }

    override fun onStart() {
        super.onStart()
        binding?.messageView?.visibility = if (message.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (message.isBlank()) {
            binding?.messageView?.text = ""
        } else {
            binding?.messageView?.text = message
        }
    }

    fun setMessage(msg: String) {
        this.message = msg
        if (msg.isBlank()) {
            // A blank message shows the generic loading text if the dialog already exists, but the
            // next onStart hides the view.
            binding?.messageView?.text = getString(R.string.str_loading)
        } else {
            binding?.messageView?.text = msg
        }
    }
}
