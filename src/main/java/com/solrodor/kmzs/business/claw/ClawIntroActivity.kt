package com.solrodor.kmzs.business.claw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ClawActionTask
import unnamed.PremiumGate

/**
 * The claw introduction ("extra_from" names the entry for analytics), run by [ClawIntroActivity2].
 */
class ClawIntroActivity : BaseViewBindingActivity() {

    companion object {
        /** The claw (skills) side and the chat side the intro's buttons lead to. */
        const val TAB_CLAW = 0
        const val TAB_CHAT = 1

        /** The intro on screen: the purchase flow continues to the create screen from it. */
        @JvmField
        var instanceRef: WeakReference<Activity> = WeakReference(null)

        @JvmStatic
        val sInstance: WeakReference<Activity> get() = instanceRef

        @JvmStatic
        fun start(context: Context, from: String?) {
            val intent = Intent(context, ClawIntroActivity::class.java)
            if (!from.isNullOrBlank()) intent.putExtra("extra_from", from)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getTask(): BaseViewBindingActivity2 = ClawIntroActivity2()

    /** The create screen, opened for its result: once it has opened the workbench, the intro closes. */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) finish()
    }

    /**
     * Leaves the intro for the claw workbench, which holds both [TAB_CLAW] and [TAB_CHAT]. The chat
     * side (the create area) goes through the premium gate to the create screen, which creates the
     * agent first.
     */
    fun switchToClawTab(tab: Int) {
        if (tab == TAB_CHAT) {
            val source = intent.getStringExtra("extra_from").orEmpty()
            PremiumGate.guardPremiumFeatureWithLogin(this, source, ClawActionTask(true, source, pageTask as ClawIntroActivity2), true)
            return
        }
        ClawWorkbenchActivity.start(this)
        finish()
    }

    override fun getViewModel(): ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        instanceRef = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (instanceRef.get() === this) instanceRef.clear()
        super.onDestroy()
    }
}
