/*
 * Debug entry activity: newInstance builds the explicit Intent that opens it, and it hands its
 * HostActivity base no ViewModel and a ClawGateDebugPage as its content fragment.
 */
package com.solrodor.kmzs.business.debug

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import unnamed.BaseBindingFragment2
import unnamed.ClawGateDebugPage
import unnamed.HostActivity

/**
 * Claw Gate 调试入口。
 */
class ClawGateDebugActivity : HostActivity() {

    companion object {

        fun newInstance(context: Context): Intent =
            Intent(context, ClawGateDebugActivity::class.java)
    }

    override fun createViewModel(): ViewModel? = null

    override fun createFragment(): BaseBindingFragment2 = ClawGateDebugPage()
}
