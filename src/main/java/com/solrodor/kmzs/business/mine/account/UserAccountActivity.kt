/*
 * Host activity whose content is an ObsGlideDebugFragment, with no view model. The companion's
 * start launches it from a given context with a plain explicit intent.
 */
package com.solrodor.kmzs.business.mine.account

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel

import unnamed.BaseBindingFragment2
import unnamed.HostActivity
import unnamed.ObsGlideDebugFragment

class UserAccountActivity : HostActivity() {
    override fun createFragment(): BaseBindingFragment2 = ObsGlideDebugFragment()
    override fun createViewModel(): ViewModel? {
        return null
    }
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserAccountActivity::class.java))
        }
    }
}
