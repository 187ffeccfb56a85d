package com.solrodor.kmzs.business.camera.solve.downvote

import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import com.solrodor.kmzs.bean.ChatFeedBack
import unnamed.DownVoteSheet

class SolveDownVoteFragment : BaseBottomSheetFragment() {

    /** The down-vote reason groups the sheet lists (its controller assigns the fetched list). */
    var voteItems: ArrayList<ChatFeedBack> = ArrayList()

    /**
     * Called with the chosen reason codes and the typed text (blank as null); the page sends the
     * feedback. It stays null until a caller assigns it, so invoke it with ?.
     */
    var onVoteSelected: ((List<String>, String?) -> Any)? = null

    /** The sheet's submit: the chosen reasons and text go to [onVoteSelected], then [onSuccess] runs. */
    fun uploadVote(input: String?, reasons: ArrayList<ChatFeedBack.Reasons>, onSuccess: () -> Unit) {
        onVoteSelected?.invoke(reasons.map { it.code }, input?.takeIf { it.isNotBlank() })
        onSuccess()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog
    override fun createController(): DownVoteSheet {
        return DownVoteSheet()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }


}
