package com.solrodor.kmzs.business.debug.share

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.ChatModelFragment

class GridSharedActivity :BaseViewBindingActivity() {
    companion object
    override fun getViewModel(): ViewModel?  = null


    /**
     * The screen's content comes from a new ChatModelFragment host, and no ViewModel is supplied.
     */
    override fun createBindingHost() = ChatModelFragment()
}
