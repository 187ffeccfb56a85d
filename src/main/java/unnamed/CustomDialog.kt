/*
 * A dialog with two modes fixed at construction. Confirm mode (0) keeps the caller's callback in
 * content and shows the ConfirmDialogBinding layout with cancel and confirm buttons. The
 * one-argument constructor passes mode 1, and every mode other than 0 builds the permission layout
 * instead. In that case content is overwritten with the layout's binding, and only the layout's
 * two buttons can close the dialog. onCreate branches on mode, and show guards the call
 * differently for each mode.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class CustomDialog private constructor(
    context: Context,
    val mode: Int,
    var content: Any? = null
) : Dialog(
    context,
    R.style.Theme_CustomDialog
) {

    companion object {
        const val MODE_CONFIRM = 0
    }

    /**
     * Lazy, so the binding is only inflated in confirm mode, where onCreate first reads it.
     */
    val bindingLazy by lazy {
        ConfirmDialogBinding.inflate(layoutInflater)
    }

    /** Hands the confirmed [input] to the callback stored as content (confirm mode). */
    fun content(input: String) {
        // If content is not a function, such as the binding stored in permission mode, the safe
        // cast yields null and nothing is invoked.
        @Suppress("UNCHECKED_CAST")
        (content as? (Any?) -> Unit)?.invoke(input)
    }

    // Permission dialog
    constructor(context: Context) : this(context, 1)

    /**
     * The callback becomes content, which the single-argument content method later invokes.
     */
    constructor(context: Context, onConfirm: (Any?) -> Unit) : this(
        context, MODE_CONFIRM, onConfirm
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            MODE_CONFIRM -> {
                super.onCreate(savedInstanceState)
                setContentView(bindingLazy.root)
                ViewClickUtils.setDebouncedClickListener(bindingLazy.tvCancel) {
                    dismiss()
                }
                ViewClickUtils.setDebouncedClickListener(bindingLazy.tvConfirm) {

                    DialogConfirmClick(1, this).invoke(it)
                }
            }

            else -> {
                super.onCreate(savedInstanceState)
                val view =
                    layoutInflater.inflate(R.layout.dialog_permission_custom_layout, null)
                // The id of the view being looked up, reported when that view is missing
                var id = R.id.tv_fast_set
                // Lookups run in order; the first missing view leaves the labelled block with id
                // still naming it, so the throw below reports that exact view.
                run bind@{
                    val fastSet = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
                    id = R.id.tv_per_info
                    val perInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
                    id = R.id.tv_perm_title
                    val permTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
                    id = R.id.tv_talk_to_you_later
                    val talkLater = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
                    val binding = AutomationTimeBinding(view as FrameLayout, fastSet, perInfo, permTitle, talkLater, 4)
                    content = binding
                    setContentView(binding.root ?: view)
                    // Back presses and outside taps are ignored, so the two buttons wired below
                    // are the only ways to dismiss.
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    (content as AutomationTimeBinding?)?.fastSet?.setOnClickListener {
                        dismiss()
                    }
                    (content as AutomationTimeBinding?)?.talkLater?.setOnClickListener {
                        dismiss()
                    }
                    // Returns from onCreate itself, skipping the throw that follows the block.
                    return
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    override fun show() {
        if (mode == MODE_CONFIRM) {
            // In confirm mode any Exception from showing is caught and dropped.
            try {
                super.show()
            } catch (e: Exception) {
            }
        } else {
            val activityContext = context
            if (activityContext is Activity && (activityContext.isFinishing || activityContext.isDestroyed)) {
                return
            }
            // Here only BadTokenException is caught; other exceptions propagate to the caller.
            try {
                super.show()
            } catch (e: WindowManager.BadTokenException) {
            }
        }
    }
}
