package com.base.subscribe.base

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * The dialog shown after a successful payment; it knows what was bought (points pack, renewing
 * subscription, lifetime membership) and tells its owner when it goes away.
 */
abstract class SubBasePaySuccessDialog : DialogFragment() {
    private var consume = false
    private var renewal = false
    private var foreverVip = false
    val isConsumeProduct: Boolean get() = consume
    val isRenewal: Boolean get() = renewal
    val isForeverVip: Boolean get() = foreverVip
    private var onDismiss: (() -> Unit)? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setConsumeProduct(consume: Boolean) {
        this.consume = consume
    }

    fun setRenewal(renewal: Boolean) {
        this.renewal = renewal
    }

    fun setForeverVip(foreverVip: Boolean) {
        this.foreverVip = foreverVip
    }

    fun setDismissListener(action: () -> Unit) {
        onDismiss = action
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
