/*
 * Shows a full-width dialog that the user can close only through its two buttons, since outside
 * taps and the back key are disabled. One button opens the phone dialer prefilled with phoneNum
 * and then dismisses; the other cancels. onCreate sizes the window before initView attaches the
 * click handlers.
 */
package com.base.subscribe.base.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.base.subscribe.R
import unnamed.BaseDialog
import unnamed.bindClick

class SubRefundDialog(context: Context, val phoneNum: String) :
  BaseDialog(context, R.style.AppDialog) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setCanceledOnTouchOutside(false)
    setCancelable(false)
    setContentView(R.layout.dialog_renfund)
    window?.let {
      it.attributes.apply {
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
      }
    }
    initView()
  }

  private fun initView() {
    findViewById<View>(R.id.tvToRefund)!!.bindClick {
      val context = it.context
      try {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNum")
        context.startActivity(intent)
      } catch (e: Exception) {
        // No app can handle the dial intent; just close the dialog.
      }
      // Runs even when the dialer could not be started, so the dialog closes in both cases.
      dismiss()
    }
    findViewById<View>(R.id.tvRefundCancel)!!.bindClick {
      cancel()
    }
  }
}
