package unnamed

import androidx.lifecycle.ViewModel

/**
 * What a bottom sheet page supplies to BaseBottomSheetFragment: the controller that runs it and
 * its view model (null for none).
 */
interface BottomSheetContract {
    fun createController(): BottomSheetDialogController

    fun createViewModel(): ViewModel?
}
