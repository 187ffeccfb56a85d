package com.tools.pay.ui

import android.content.Context
import android.view.View

/**
 * The pay SDK's VIP account dialog. Its two buttons share VipAccountClickListener: type 0 (onCloseClick)
 * closes it, every other type (onConfirmClick) confirms.
 */
class VipAccountDialog(context: Context, private val onConfirm: (() -> Unit)? = null) : BaseDialog(context) {
    companion object {
        /** The close button: dismisses the dialog. */
        @JvmStatic
        fun onCloseClick(dialog: VipAccountDialog, view: View) {
            dialog.dismiss()
        }

        /** The confirm button: dismisses the dialog, then runs onConfirm. */
        @JvmStatic
        fun onConfirmClick(dialog: VipAccountDialog, view: View) {
            dialog.dismiss()
            dialog.onConfirm?.invoke()
        }
    }
}
