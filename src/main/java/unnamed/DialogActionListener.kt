/*
 * Handles a service dialog's button clicks: action 0 only dismisses it, while any other value
 * opens the phone dialer with the app's phone number string and then dismisses.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.solrodor.kmzs.R

class DialogActionListener(
    private val dialog: ServiceDialog,
    private val action: Int, // 0: Cancel, 1: Call
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${dialog.context.getString(R.string.phone_number)}")
                    dialog.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }
    }
}
