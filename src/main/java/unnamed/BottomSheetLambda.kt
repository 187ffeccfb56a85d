/*
 * Runs one of three bottom-sheet actions chosen by kind. Kind 1 returns the
 * AutomationListViewModel scoped to the activity. Kind 0 hides ClawAutomationCreateSheet2. Any
 * other kind calls target as a callback. Every kind except 1 returns Unit.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部弹层相关 lambda。
 * kind 0: 收起底部弹层；拿不到可用的 behavior 或已隐藏时直接关闭弹层。
 * kind 1: 懒委托，取 Activity 作用域的 AutomationListViewModel。
 * 其他: 执行传入的回调。
 */
class BottomSheetLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            1 -> {
                val sheet = target as ClawAutomationCreateSheet2
                // With the activity as owner, fragments of the same activity share one instance;
                // requireActivity throws if the fragment is detached.
                ViewModelProvider(sheet.fragment.requireActivity()).get(AutomationListViewModel::class.java)
            }
            else -> invokeAction()
        }

    private fun invokeAction() {
        when (kind) {
            0 -> {
                val sheet = target as ClawAutomationCreateSheet2
                val dialog = sheet.dialog as? BottomSheetDialog
                val behavior = dialog?.behavior
                if (dialog != null && behavior != null && behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                    // Cancelable and hideable are turned on before the state change, since the
                    // behavior only accepts STATE_HIDDEN when hideable.
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                    behavior.isHideable = true
                    behavior.state = BottomSheetBehavior.STATE_HIDDEN
                } else {
                    // Reached with no BottomSheetDialog, no behavior, or a sheet already hidden;
                    // this still works after state is saved.
                    sheet.fragment.dismissAllowingStateLoss()
                }
            }
            else -> (target as () -> Unit).invoke()
        }
    }
}
