package com.solrodor.kmzs.business.camera.solve.downvote

import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import unnamed.DownVoteItem
import unnamed.DownVoteSheet

class SolveDownVoteFragment : BaseBottomSheetFragment() {

    val voteItems: ArrayList<DownVoteItem> = ArrayList()

    /**
     * Callback with a nullable item and an Int. It stays null until a caller assigns it, so invoke
     * it with ?.
     */
    var onVoteSelected:((DownVoteItem?,Int)->Unit)? =null

    override fun getTheme(): Int = R.style.BottomSheetDialog
    override fun createController(): DownVoteSheet {
        return DownVoteSheet()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }


}
