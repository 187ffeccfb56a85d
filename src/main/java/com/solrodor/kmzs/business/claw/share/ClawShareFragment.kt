package com.solrodor.kmzs.business.claw.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import unnamed.BottomSheetDialogController
import unnamed.ClawChatViewModel
import unnamed.ClawShareSheet

class ClawShareFragment: BaseBottomSheetFragment() {

    var chatMessage:ClawChatMessage?=null

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun createController(): BottomSheetDialogController = ClawShareSheet()

    /**
     * Scoped to the hosting activity, so this sheet gets the same ClawChatViewModel instance as other
     * fragments of that activity; requireActivity throws if not attached.
     */
    override fun createViewModel(): ViewModel = ViewModelProvider(requireActivity()).get(ClawChatViewModel::class.java)
}
