/*
 * Hosts the share bottom sheet, styled with BottomSheetDialog and driven by a ShareDialog
 * controller. Its view model is the ChatHomeViewModel scoped to the host activity, so the sheet
 * shares one instance with other screens of that activity.
 */
package com.solrodor.kmzs.business.home.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import unnamed.BottomSheetDialogController
import unnamed.ChatHomeViewModel
import unnamed.PptDraftState
import unnamed.ShareDialog

class ShareFragment : BaseBottomSheetFragment() {

    /**
     * Backing value for message; reading or writing either name touches this one field.
     */
    var shareHelper: PptDraftState? = null

    /** The message to share, under the name the home page sets. */
    var message: PptDraftState?
        get() = shareHelper
        set(value) { shareHelper = value }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }


    override fun createController(): BottomSheetDialogController {
        return ShareDialog()
    }

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(requireActivity())[ChatHomeViewModel::class.java]
    }


}
