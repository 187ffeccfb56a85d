/*
 * Activity that shows a WebPageObserver as its task and has no view model. The companion builds
 * its launching intent, with the address and title under the "url" and "title" extras; launch and
 * open only forward to start, so all three send the same intent.
 */
package com.solrodor.kmzs.business.web

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.WebPageObserver

class WebClientActivity: BaseViewBindingActivity() {
    companion object{
        const val DEFAULT_MODE=0

        /** Opens [url] in the in-app browser under [title]. */
        fun start(context: Context, url: String?, title: String?) {
            // A null url or title is written as an empty string, so both extras are always present
            // as non-null strings.
            context.startActivity(
                Intent(context, WebClientActivity::class.java)
                    .putExtra("url", url.orEmpty())
                    .putExtra("title", title.orEmpty())
            )
        }

        fun launch(context: Context, url: String?, title: String?) = start(context, url, title)

        fun open(context: Context, url: String?, title: String?) = start(context, url, title)

        /** The title bar's back button. */
        fun onBackClick(activity: WebClientActivity, v: View?) {
            // Goes through the dispatcher rather than finishing directly, so any enabled back
            // callbacks run first and the default back action follows only if none handles it.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
    override fun getTask(): BaseViewBindingActivity2 {
        return WebPageObserver(1)
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

}
