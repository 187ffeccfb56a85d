/*
 * Lazily supplies a ViewModel from the sheet's host activity store: tag 0 gives ModeViewModel, any
 * other tag HistoryViewModel. Activity-scoped instances are shared beyond this sheet, and
 * requireActivity throws if the sheet is unattached.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet

class SheetViewModelProvider(
    private val sheet: ChatHistoryBottomSheet,
    private val vmStoreDefTag: Int,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        return when (vmStoreDefTag) {
            0 -> ViewModelProvider(sheet.requireActivity()).get(ModeViewModel::class.java)
            else -> ViewModelProvider(sheet.requireActivity()).get(HistoryViewModel::class.java)
        }
    }
}
