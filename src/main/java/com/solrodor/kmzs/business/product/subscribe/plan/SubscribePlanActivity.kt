package com.solrodor.kmzs.business.product.subscribe.plan

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.SubscribePlanObserver

/**
 * The membership plan page (standard and premium tiers); its content is SubscribePlanObserver,
 * which reads the "source" and "preview_mode" extras.
 */
class SubscribePlanActivity : BaseViewBindingActivity() {
    override fun getTask(): BaseViewBindingActivity2 = SubscribePlanObserver()

    override fun getViewModel(): ViewModel? = null

    companion object {
        /**
         * Opens the plan page for [source]; [pageType] is the preview mode: 0 the user's own plans,
         * 1 both tiers, 2 premium only.
         */
        @JvmStatic
        fun start(context: Context, pageType: Int, source: String) {
            val intent = Intent(context, SubscribePlanActivity::class.java)
                .putExtra("source", source)
                .putExtra("preview_mode", pageType)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
