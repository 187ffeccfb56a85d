/*
 * Each invoke() builds a new object for the owning CountdownConfirmDialog. The return type is Any,
 * so each caller must cast the result according to the mode it passed. Building the binding
 * inflates with the owner's layoutInflater and needs all six child views present.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

/** 注销确认弹窗的懒加载工厂：mode 0 创建倒计时，其余创建弹窗视图绑定 */
internal class UnregisterDialogFactory(
    private val owner: CountdownConfirmDialog,
    private val mode: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            // The timer takes its duration from the owner's countdownMs at the moment invoke runs.
            0 -> ConfirmCountdownTimer(owner, owner.countdownMs)
            else -> {
                val view = owner.layoutInflater.inflate(R.layout.dialog_unregister, null, false)
                // 依次校验必需的子 View，缺失时抛出对应 ID
                var missingId = R.id.tvCancel
                val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvCancel != null) {
                    missingId = R.id.tvConfirm
                    val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvConfirm != null) {
                        missingId = R.id.tvMsg
                        // tvMsg and tvTitle, like the two line views, are only checked for
                        // presence; only the cancel and confirm views go into the binding.
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                            missingId = R.id.tvTitle
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                                missingId = R.id.viewCenterLine
                                if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
                                    missingId = R.id.viewLine
                                    if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
                                        // Reached only after every check passes; the root is cast
                                        // to FrameLayout, so any other root type throws
                                        // ClassCastException.
                                        return DialogUnregisterBinding(view as FrameLayout, tvCancel, tvConfirm)
                                    }
                                }
                            }
                        }
                    }
                }
                // missingId names the first absent view. For example, it is tvMsg when tvCancel
                // and tvConfirm exist but tvMsg does not.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
