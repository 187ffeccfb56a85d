/*
 * Click handler for a ServiceDialog: mode 0 only dismisses it, and any other mode copies the
 * feedback email string to the clipboard, shows a short toast, then dismisses.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.solrodor.kmzs.R

    class ServiceDialogClickListener(val dialog: ServiceDialog, val mode: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                //关闭弹框
                0 -> {
                    dialog.dismiss()
                }
                //复制邮箱
                else -> {
                    val email = dialog.context.getString(R.string.str_feedback_email)
                    val cm = dialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // This replaces the current primary clip; "email" is only the clip's label,
                    // while the copied text is the resource string.
                    cm.setPrimaryClip(ClipData.newPlainText("email", email))
                    Toast.makeText(
                        dialog.context,
                        R.string.str_email_copied,
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.dismiss()
                }
            }
        }
    }
