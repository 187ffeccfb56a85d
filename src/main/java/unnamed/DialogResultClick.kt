/*
 * Watermark dialog click handler: branch 0 dismisses, then selects false; any other branch
 * dismisses, then selects true.
 */
package unnamed

import android.view.View

class DialogResultClick(
    val dialog: WatermarkDialog,
    val branchIndex: Int,
) : Function1<View, Unit> {
    override fun invoke(`it`: View) {
        when (branchIndex) {
            0 -> {
                dialog.dismiss()
                dialog.onSelect(false)
            }

            else -> {
                dialog.dismiss()
                dialog.onSelect(true)
            }
        }
    }
}
