package unnamed

import android.content.DialogInterface
import com.tools.pay.I

// Moved out of DismissAction: types 2 (HomeFragment2 chip arrow), 3 (IntentConfirmDialog) and the
// last branch (the pay dialog I). No file constructs them (only type 1 is built), and they need
// members no file holds (HomeFragment2.viewBinding2, IntentConfirmDialog.onModify/cancelAction/
// onConfirm/onSelect/onCancel, DialogAction, com.tools.pay.I); kept here unchanged, out of the build.
class DismissActionUnwired(@JvmField val type: Int, @JvmField val target: Any?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (this.type) {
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
