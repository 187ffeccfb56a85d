package unnamed

import android.view.View

class ActionSheetClickHandler(
    private val target: PptIntentPickerSheet,
    private val mode: Int
) : (View) -> Unit {
    /**
     * Mode 0 reports DismissReason, 2 reports PickSkipped, and any other mode reports the finished
     * items. Each of these then closes the sheet. Mode 1 marks every item finished and keeps the
     * sheet open.
     */
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                target.notifyResult(DismissReason.a)
                target.dialog.dismiss()
            }

            1 -> {
                target.items.forEach { it.finished = true }
                target.adapter?.selectAll()
                target.refreshTitle()
            }

            2 -> {
                target.notifyResult(PickSkipped)
                target.dialog.dismiss()
            }

            else -> {
                val selected = target.items.filter { it.finished }
                target.notifyResult(GenerateRequest(ArrayList<Any>(selected)))
                target.dialog.dismiss()
            }
        }
    }
}
