/*
 * Network error dialog that neither outside touches nor cancel can close. Its cancel and retry
 * text views are bound through ViewClickBinder to NetErrorDialogClickHandler instances built with
 * 1 and 0 respectively. retryCallback is kept as a public property.
 */
package com.base.subscribe.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.base.subscribe.R
import unnamed.BaseDialog
import unnamed.NetErrorDialogClickHandler
import unnamed.ViewClickBinder

class SubNetErrorDialog(context: Context, val retryCallback: () -> Unit) : BaseDialog(context, R.style.AppDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // setCancelable(false) also blocks the back key, so only the two bound buttons can act on
        // the dialog.
        setCancelable(false)
        setContentView(R.layout.net_error_dialog_layout)
        findViewById<AppCompatTextView>(R.id.net_error_tv_cancel)!!.apply {
            ViewClickBinder.bind(this, NetErrorDialogClickHandler(this@SubNetErrorDialog, 1))
        }
        findViewById<AppCompatTextView>(R.id.net_error_tv_retry)!!.apply {
            ViewClickBinder.bind(this, NetErrorDialogClickHandler(this@SubNetErrorDialog, 0))
        }
    }
}
