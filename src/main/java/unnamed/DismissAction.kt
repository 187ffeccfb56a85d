package unnamed

import android.content.DialogInterface
import java.math.BigDecimal

/** Dismiss listener by type: 0 the AI image tab's model arrow, 1 the video tab's (types 2, 3 and the
 * last branch are in DismissActionUnwired). */
class DismissAction(@JvmField val type: Int, @JvmField val target: Any?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (this.type) {
            0 -> {
                val it = (this.target as DelayedHost)
                val arrowView = it.binding().ivArrow
                if (BigDecimal(arrowView.rotation.toString()).toInt() % 360 == 180) {
                    arrowView.animate().rotationBy(180.0f).setDuration(300).start()
                }
            }
            1 -> {
                val it2 = (this.target as GenVideoFragment2)
                val arrowView2 = it2.binding.arrowView
                if (BigDecimal(arrowView2.rotation.toString()).toInt() % 360 == 180) {
                    arrowView2.animate().rotationBy(180.0f).setDuration(300).start()
                }
            }
        }
    }
}
