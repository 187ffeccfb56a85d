package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A plain loading dialog held by the fragment manager under [TAG], so a caller can tell whether one
 * is already showing.
 */
class LoadingFragmentDialog : DialogFragment() {

    companion object {
        const val TAG = "LoadingFragmentDialog"

        /** Shows a loading dialog with [message]; [cancelable] decides whether back closes it. */
        fun showLoading(fragmentManager: FragmentManager, message: String, cancelable: Boolean = true): LoadingFragmentDialog {
            val dialog = LoadingFragmentDialog()
            dialog.arguments = Bundle().apply { putString("message", message) }
            dialog.isCancelable = cancelable
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = arguments?.getString("message").orEmpty()
                gravity = Gravity.CENTER
            })
        }
        return Dialog(context).apply {
            setContentView(content)
            setCanceledOnTouchOutside(false)
        }
    }

    /** Closes the dialog, also after the host saved its state. */
    fun dismissDialogFragment() {
        if (isAdded) dismissAllowingStateLoss()
    }
}

/** The tag under which the login flow's loading dialog is shown. */
val PremiumGate.TAG_LOADING_DIALOG: String
    get() = LoadingFragmentDialog.TAG
