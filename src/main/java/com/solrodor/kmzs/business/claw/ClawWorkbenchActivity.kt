package com.solrodor.kmzs.business.claw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ChatMode
import unnamed.ClawWorkbenchFragment

/**
 * The claw workbench: chat with the user's cloud agent. The screen is run by [ClawWorkbenchFragment];
 * "extra_open_conversation_id" opens one conversation.
 */
class ClawWorkbenchActivity : BaseViewBindingActivity() {

    companion object {
        const val EXTRA_OPEN_CONVERSATION_ID = "extra_open_conversation_id"

        /** The workbench on screen, so that a write-off can close it. */
        @JvmField
        var current: WeakReference<Activity> = WeakReference(null)

        /**
         * Opens the workbench. [mode] previews a quota layout ("extra_quota_preview"), [forceShow]
         * shows the membership-expired state ("extra_force_expired"); both are debug-panel options.
         */
        @JvmStatic
        fun start(context: Context, mode: ChatMode? = null, forceShow: Boolean = false) {
            val intent = Intent(context, ClawWorkbenchActivity::class.java)
            if (mode != null) intent.putExtra("extra_quota_preview", mode.name)
            if (forceShow) intent.putExtra("extra_force_expired", true)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getTask(): BaseViewBindingActivity2 = ClawWorkbenchFragment()

    override fun getViewModel(): ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        current = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (current.get() === this) current.clear()
        super.onDestroy()
    }
}
