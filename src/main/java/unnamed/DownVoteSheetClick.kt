package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope

/**
 * Clicks of the down-vote reasons sheet: kind 0 (close) closes the sheet, any other kind (submit)
 * starts the sheet's submit in the fragment's lifecycle scope; the submit closes the sheet itself.
 */
class DownVoteSheetClick(private val sheet: DownVoteReasonsSheet, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> sheet.fragment.dismissAllowingStateLoss()
            else -> sheet.startReasonLoad(sheet.fragment.lifecycleScope)
        }
    }
}
