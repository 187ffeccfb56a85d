/*
 * Click handler for the link-import dialog. Mode 0 only dismisses it. Any other mode passes the
 * trimmed link to the confirm listener and then dismisses.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog

class LinkImportClickListener(
    val dialog: CarryVideoLinkImportDialog,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                val text = dialog.binding.etLink.text
                val url = (text?.toString() ?: "").trim()
                // Blank input leaves the dialog open.
                if (url.isBlank()) return
                dialog.onConfirmListener?.invoke(url)
                dialog.dismiss()
            }
        }
    }
}
