/*
 * Sends a click on PptOutlineView to one callback chosen by mode, gated by the view's state: mode
 * 0 regenerates only when FAILED, mode 1 edits and every other mode generates only when SUCCESS.
 * An unset callback makes the click do nothing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.aippt.view.PptOutlineView

class PptOutlineClickListener(private val outlineView: PptOutlineView, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                outlineView.run {
                    if(state == OutlineState.FAILED) onRegenerate?.invoke()
                }
            }
            1 -> {
                outlineView.run {
                    if (state == OutlineState.SUCCESS) onEdit?.invoke()
                }
            }
            else -> {
                outlineView.run {
                    if (state == OutlineState.SUCCESS) onGenerate?.invoke()
                }
            }
        }
    }
}
