/*
 * Inflates the delete-history layout in onCreate and checks six child views in a fixed order. Only
 * when all of them exist does it build the binding, set the content and attach debounced click
 * handlers. Otherwise it throws, so a partial dialog is never shown.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

/**
 * 删除解题历史确认弹窗。
 * 取消（tvCancel）关闭；确认（tvConfirm）执行回调后关闭。
 */
class DeleteSolveHistoryDialog(context: Context) : BaseDialog(context) {
    /**
     * Read only when confirm is tapped, so it can be set after the dialog is shown; when null,
     * confirm just dismisses.
     */
    var callback: (() -> Unit)? = null

    /**
     * Assigned only after every required view is found; it stays uninitialized if onCreate throws.
     */
    private lateinit var binding: ConfirmCancelDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_solve_history_delete, null, false)
        // 依次校验必需的子 View，缺失时抛出对应 ID
        var missingId = R.id.divHorizontal
        // missingId is advanced before each lookup, so a failed check leaves it holding that
        // view's ID. For example, a layout without tvConfirm throws naming tvConfirm after the
        // first three checks pass.
        if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
            missingId = R.id.divVertical
            if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
                missingId = R.id.tvCancel
                val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvCancel != null) {
                    missingId = R.id.tvConfirm
                    val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvConfirm != null) {
                        missingId = R.id.tvMessage
                        val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                        if (tvMessage != null) {
                            missingId = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                            if (tvTitle != null) {
                                val root = view as ConstraintLayout
                                // The two dividers are only checked for presence; the binding
                                // keeps the root and the four text views.
                                binding = ConfirmCancelDialogBinding(root, tvCancel, tvConfirm, tvMessage, tvTitle, 1)
                                setContentView(root)
                                binding.tvConfirm.setDebouncedClickListener { callback?.invoke(); dismiss() }
                                binding.tvCancel.setDebouncedClickListener { dismiss() }
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested check fails; getResourceName turns the numeric ID into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
