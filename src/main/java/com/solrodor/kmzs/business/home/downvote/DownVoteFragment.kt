package com.solrodor.kmzs.business.home.downvote

import android.content.DialogInterface

import androidx.lifecycle.ViewModel

import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment

import unnamed.BottomSheetDialogController
import unnamed.ChatEntity2
import unnamed.ChatMessage2
import unnamed.DownVotePresenter
import unnamed.DownVoteReasonsSheet

class DownVoteFragment : BaseBottomSheetFragment() {

    var isLiked: Boolean = false
    var isReported: Boolean = false
    var selectedReason: ChatMessage2? = null
    var selectedOption: ChatEntity2? = null

    var contentId: String? = null
    var sourcePage: String? = null

    var feedbackText: String? = null

    val options: ArrayList<AISelfAddOptionBean> = ArrayList()

    var onSelect: ((AISelfAddOptionBean?) -> Unit)? = null
    var onResult: ((ChatMessage2?, ChatEntity2?, Boolean) -> Unit)? = null

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun provideViewModel(): ViewModel? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismiss, including a plain cancel. Either selection may then still be
        // null.
        onResult?.invoke(selectedReason, selectedOption, isLiked)
    }

    override fun createAdapter(): BottomSheetDialogController {
        // isReported is checked first, so it wins when both flags are set.
        return when {
            isReported -> DownVotePresenter(1)
            isLiked -> DownVotePresenter(0)
            else -> DownVoteReasonsSheet()
        }
    }

}
