/*
 * Debug entry activity: newInstance builds the explicit Intent that opens it, and it hands its
 * HostActivity base no ViewModel and a GoldJumpDebugPage as its content fragment.
 */
package com.solrodor.kmzs.business.debug

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import unnamed.BaseBindingFragment2
import unnamed.HostActivity
import unnamed.GoldJumpDebugPage

class GoldJumpActivity : HostActivity() {

    companion object {

        fun newInstance(context: Context): Intent {

            return Intent(context, GoldJumpActivity::class.java)
        }
    }

    override fun createViewModel(): ViewModel? = null

    override fun createFragment(): BaseBindingFragment2 = GoldJumpDebugPage()
}
