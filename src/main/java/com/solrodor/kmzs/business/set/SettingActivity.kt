/*
 * Activity that supplies no ViewModel and returns a new AccountPageLifecycleObserver as its page
 * task; the companion start helper launches it from any Context.
 */
package com.solrodor.kmzs.business.set

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel

import unnamed.AccountPageLifecycleObserver
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2

class SettingActivity : BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun getTask(): BaseViewBindingActivity2 {
        // A fresh instance is created on every call, so nothing is shared between activity
        // instances.
        return AccountPageLifecycleObserver()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
