/*
 * A bottom sheet whose content comes from ShareSelectionController and whose ViewModel is the
 * parent fragment's AgentViewModel, so both screens work on the same state. shareHelper starts
 * null and is only ever set from outside.
 */
package com.solrodor.kmzs.business.agent.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import unnamed.AgentViewModel
import unnamed.BottomSheetDialogController
import unnamed.ChatContent
import unnamed.ShareSelectionController

class AgentShareFragment : BaseBottomSheetFragment() {

    var shareHelper: ChatContent? = null

    override fun createController(): BottomSheetDialogController {
        return ShareSelectionController()
    }

    override fun createViewModel(): ViewModel {
        // requireParentFragment throws if this sheet is not hosted inside a fragment.
        return ViewModelProvider(requireParentFragment()).get(AgentViewModel::class.java)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }
}
