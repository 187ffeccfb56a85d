package unnamed

import android.content.DialogInterface
import com.tools.pay.I
import java.math.BigDecimal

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
            2 -> {
                val it3 = (this.target as HomeFragment2)
                if (it3.viewBinding2.clModelChip.visibility == 0) {
                    it3.viewBinding2.ivArrow.animate().rotation(0.0f).setDuration(200).start()
                }
            }
            3 -> {
                val it4 = (this.target as IntentConfirmDialog)
                it4.onModify?.invoke()
                when (it4.cancelAction) {
                    DialogAction.CONFIRM -> {
                        it4.onConfirm?.invoke()
                    }
                    DialogAction.SELECT -> {
                        it4.onSelect?.invoke(it4.selectedMaterials.toList())
                    }
                    DialogAction.CANCEL -> {
                        it4.onCancel?.invoke()
                    }
                    else -> {
                    }
                }
            }
            else -> {
                I.b.a(this.target as I, dialogInterface)
            }
        }
    }
}
