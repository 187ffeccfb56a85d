/*
 * Hosts the points top-up screen. It supplies its task object to the base activity and no view
 * model, and its companion functions open it with a "source" extra.
 */
package com.solrodor.kmzs.business.product.point

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel

import unnamed.BaseViewBindingActivity2
import unnamed.BaseViewBindingActivity
import unnamed.ObsGlideDebugFragment

class PointChargeActivity : BaseViewBindingActivity() {

    override fun getTask(): BaseViewBindingActivity2 {
        return ObsGlideDebugFragment(2)
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    companion object {
        /** Opens the points top-up page; source says where the user came from. */
        @JvmStatic
        fun start(context: Context, source: String) {
            val intent = Intent(context, PointChargeActivity::class.java).putExtra("source", source)
            // A non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity; an Activity context opens the screen in the caller's task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Same as [start]. */
        @JvmStatic
        fun showPoints(context: Context, source: String) = start(context, source)
    }
}
