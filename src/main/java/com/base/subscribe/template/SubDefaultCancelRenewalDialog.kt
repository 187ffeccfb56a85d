/*
 * Default cancel-renewal dialog: back presses and outside touches cannot dismiss it, so it closes
 * only through its cancel view.
 */
package com.base.subscribe.template

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseCancelRenewalDialog

class SubDefaultCancelRenewalDialog(context: Context) : SubBaseCancelRenewalDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_auto_renewal_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // initView must run after setContentView, because before that findViewById finds no cancel
        // view.
        initView()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener { dismiss() }
    }

}
