/*
 * Bottom sheet fragment whose content comes from a PptIntentPickerSheet controller. Its view model
 * is taken from the hosting activity's store, and the dialog uses the BottomSheetDialog theme.
 */
package com.solrodor.kmzs.business.home.pptintent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import unnamed.BottomSheetDialogController
import unnamed.ChatHomeViewModel
import unnamed.PickResult
import unnamed.PptIntentPickerSheet

class PptIntentPickerFragment : BaseBottomSheetFragment() {
    var selectedTaskIds: Set<Any?> = emptySet()
    var onDismissListener: ((PickResult) -> Unit)? = null

    override fun createController(): BottomSheetDialogController = PptIntentPickerSheet()

    /**
     * Scoping to requireActivity() hands back the activity's shared ChatHomeViewModel instance; it
     * throws if the fragment is not attached.
     */
    override fun createViewModel(): ViewModel = ViewModelProvider(requireActivity()).get(
        ChatHomeViewModel::class.java
    )

    override fun getTheme(): Int = R.style.BottomSheetDialog
}
