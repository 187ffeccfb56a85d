package com.solrodor.kmzs.business.claw

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ClawAgentManager
import unnamed.ModeDialog

/**
 * Creates the user's cloud agent after the premium purchase (or from the intro) and waits for its
 * provisioning; on success it opens the workbench, on failure it offers retry / later.
 */
class ClawCreateActivity : BaseViewBindingActivity() {

    companion object {
        /** The create screen on screen, so that a write-off can close it. */
        @JvmField
        var current: WeakReference<Activity> = WeakReference(null)
    }

    override fun getTask(): BaseViewBindingActivity2 = CreateTask()

    override fun getViewModel(): ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        current = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (current.get() === this) current.clear()
        super.onDestroy()
    }

    /** A progress spinner while the agent is created and provisioned. */
    class CreateTask : BaseViewBindingActivity2() {

        override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
            val root = FrameLayout(inflater.context)
            root.addView(
                ProgressBar(inflater.context),
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
            return ViewBinding { root }
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            create()
        }

        private fun create() {
            activity.lifecycleScope.launch {
                val ok = ClawAgentManager.ensureAgent() && ClawAgentManager.awaitReady()
                if (activity.isFinishing || activity.isDestroyed) return@launch
                if (ok) {
                    ClawWorkbenchActivity.start(activity)
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    // The dismiss listener runs after the button callback, so only a retry keeps the screen.
                    var retrying = false
                    ModeDialog(activity).apply {
                        onPrimary = { retrying = true; create() }
                        setOnDismissListener { if (!retrying) activity.finish() }
                    }.show()
                }
            }
        }
    }
}
