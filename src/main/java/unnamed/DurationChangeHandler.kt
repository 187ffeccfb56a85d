package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog

// Applies the selected duration and refreshes the dialog.
class DurationChangeHandler(private val dialog: DetailReEditDialog) : (Int) -> Unit {
    override fun invoke(result: Int) {
        // The duration is stored first so the rebinding and cost update both use it.
        dialog.videoConfigs.duration = result
        dialog.bindVideoUi()
        dialog.updateCostPoint()
    }
}
