package com.solrodor.kmzs.business.home.downvote

import android.content.DialogInterface

import androidx.lifecycle.ViewModel

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatFeedBack
import com.talmevan.kitcommon.base.BaseBottomSheetFragment

import unnamed.BottomSheetDialogController
import unnamed.ChatContent
import unnamed.ChatMessage2
import unnamed.DownVotePresenter
import unnamed.DownVoteReasonsSheet

class DownVoteFragment : BaseBottomSheetFragment() {

    var isLiked: Boolean = false
    var isReported: Boolean = false
    var selectedReason: ChatMessage2? = null
    var selectedOption: ChatContent? = null

    var contentId: String? = null
    var sourcePage: String? = null

    var feedbackText: String? = null

    val options: ArrayList<ChatFeedBack> = ArrayList()

    var onSelect: ((ChatFeedBack?) -> Unit)? = null
    var onResult: ((ChatMessage2?, ChatContent?, Boolean) -> Unit)? = null

    /** The answer being voted down, under the name the home page sets. */
    var message: ChatMessage2?
        get() = selectedReason
        set(value) { selectedReason = value }

    /** The reason groups shown, under the name the home page fills. */
    val reasons: ArrayList<ChatFeedBack> get() = options

    /** Told when the sheet closes, under the name the home page sets. */
    var onSubmit: ((ChatMessage2?, ChatContent?, Boolean) -> Unit)?
        get() = onResult
        set(value) { onResult = value }

    /** Told the id of the answer ([contentId]) whose feedback the sheet sent (SubmitFeedbackCoroutine). */
    var onFeedbackSubmitted: ((String) -> Unit)? = null

    /**
     * Whether the caller wants a text box for an own reason under the reasons; the reason sheet
     * offers none, so every sheet shows the reasons only.
     */
    var showInput: Boolean = false

    companion object {
        fun newInstance(): DownVoteFragment = DownVoteFragment()

        /** A down-vote sheet; [showInput] is recorded on it (see [DownVoteFragment.showInput]). */
        fun newInstance(showInput: Boolean): DownVoteFragment = DownVoteFragment().also { it.showInput = showInput }
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun createViewModel(): ViewModel? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismiss, including a plain cancel. Either selection may then still be
        // null.
        onResult?.invoke(selectedReason, selectedOption, isLiked)
    }

    override fun createController(): BottomSheetDialogController {
        // isReported is checked first, so it wins when both flags are set.
        return when {
            isReported -> DownVotePresenter(1)
            isLiked -> DownVotePresenter(0)
            else -> DownVoteReasonsSheet()
        }
    }

}
