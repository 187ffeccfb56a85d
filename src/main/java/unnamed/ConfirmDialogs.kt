package unnamed

import android.content.Context
import androidx.annotation.StringRes

object ConfirmDialogs {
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
                listener = AlphaAnimationController(this, onLeftClick, onRightClick)
                show()
                // Button texts are applied after show(); a null content or button leaves that text
                // unset.
                val leftText = ctx.getString(leftTextRes)
                content?.leftButton?.apply {
                    text = leftText
                }
                val rightText = ctx.getString(rightTextRes)
                content?.rightButton?.apply {
                    text = rightText
                }
            }
        }
    }

}
