package unnamed

import android.content.Context
import androidx.annotation.StringRes

/** The permission tip dialog as the camera page names it. */
typealias PermissionTipDialog = ConfirmDialogs

object ConfirmDialogs {
    /** [showConfirmDialog] under the camera page's name: "later" runs [onLater], "set now" [onSetNow]. */
    fun show(context: Context?, @StringRes title: Int, @StringRes info: Int, onLater: () -> Any?, onSetNow: () -> Any?) =
        showConfirmDialog(context, title, info, { onLater() }, { onSetNow() })

    fun showConfirmDialog(
        context: Context?,
        @StringRes leftTextRes: Int,
        @StringRes rightTextRes: Int,
        onLeftClick: () -> Unit,
        onRightClick: () -> Unit
    ) {
        // A null context shows nothing.
        context?.let { ctx ->
            CustomDialog(ctx).apply {
                show()
                // show() binds the permission layout into content; a dialog that was not shown
                // (finishing activity) has none and is left alone.
                val binding = content as AutomationTimeBinding? ?: return@apply
                // The two texts are the title and the explanation; "later" runs onLeftClick and
                // "set now" onRightClick, each after dismissing.
                binding.permTitle.text = ctx.getString(leftTextRes)
                binding.perInfo.text = ctx.getString(rightTextRes)
                binding.talkLater.setOnClickListener {
                    dismiss()
                    onLeftClick()
                }
                binding.fastSet.setOnClickListener {
                    dismiss()
                    onRightClick()
                }
            }
        }
    }

}
