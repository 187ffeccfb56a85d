/*
 * Opens a debug screen through the base activity. It supplies no view model and hands the base
 * class a new ChatModelFragment as its task object.
 */
package com.solrodor.kmzs.business.debug.share

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ChatModelFragment

class GridSharedActivity :BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel?  = null


    override fun getTask(): BaseViewBindingActivity2 = ChatModelFragment()

    companion object {
        /** Opens this debug screen from [context]. */
        fun start(context: Context) = context.startActivity(Intent(context, GridSharedActivity::class.java))
    }
}
