/*
 * Opens and hosts the tool list of one home group. openGroupPage packs the group code and title
 * into the intent as extras, and getTask supplies a ViewBindingPage built with 2 and 0 as the page
 * content. There is no view model.
 */
package com.solrodor.kmzs.business.home.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity2
import unnamed.BaseViewBindingActivity
import unnamed.ViewBindingPage

class RecToolsListActivity : BaseViewBindingActivity() {
    companion object {
        const val INITIAL_INDEX = 0

        /** Opens the tool list of one home group; the page picks its list by the group code. */
        fun openGroupPage(context: Context, groupCode: String?, groupName: String?) {
            val intent = Intent(context, RecToolsListActivity::class.java)
                .putExtra("extra_group_code", groupCode)
                .putExtra("extra_title", groupName)
            // Starting an activity from a context that is not an activity needs a new task, or the
            // platform throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun getTask(): BaseViewBindingActivity2 {
        // Each call builds a new page; none is kept here.
        return ViewBindingPage(2, 0)
    }
}
