package com.base.subscribe.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.base.subscribe.R

/**
 * The renewal-protocol dialog shown before paying: its layout's sub_confirm button agrees and
 * runs the confirm action, sub_cancel closes it and runs the cancel action. Subclasses supply the
 * layout and texts.
 */
abstract class SubBaseProtocolDialog : DialogFragment() {
    private var onConfirm: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    /** Run when the user backs out of the dialog (subclasses call it from onCancel). */
    var onCancel: (() -> Any?)? = null
        @JvmName("assignOnCancel") set

    fun setOnCancel(action: () -> Any?) {
        onCancel = action
    }

    fun setOnConfirm(action: () -> Unit) {
        onConfirm = action
    }

    fun setDismissListener(action: () -> Unit) {
        onDismiss = action
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.sub_confirm)?.setOnClickListener {
            dismissAllowingStateLoss()
            onConfirm?.invoke()
        }
        view.findViewById<View>(R.id.sub_cancel)?.setOnClickListener {
            dismissAllowingStateLoss()
            onCancel?.invoke()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
