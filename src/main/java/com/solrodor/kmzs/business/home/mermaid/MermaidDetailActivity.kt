/*
 * Opens a screen whose content is a MermaidDetailFragment, with no ViewModel of its own; start
 * packs the Mermaid source and an optional title into the launching Intent.
 */
package com.solrodor.kmzs.business.home.mermaid

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel

import unnamed.BaseViewBindingActivity2
import unnamed.BaseViewBindingActivity
import unnamed.MermaidDetailFragment

class MermaidDetailActivity : BaseViewBindingActivity() {
    override fun getTask(): BaseViewBindingActivity2 = MermaidDetailFragment()

    override fun getViewModel(): ViewModel? = null

    companion object {
        /** The Mermaid source the screen shows and saves. */
        const val EXTRA_SOURCE = "key_mermaid_source"

        /** Title of the screen; blank falls back to the card's name. */
        const val EXTRA_TITLE = "key_mermaid_title"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, source: String, title: String? = null) {
            val intent = Intent(context, MermaidDetailActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_TITLE, title.orEmpty())
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
