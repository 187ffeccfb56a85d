/*
 * Activity that pairs a CounterState2 ViewModel with a ViewBindingPage built from the arguments 3
 * and 0; start launches it from any Context.
 */
package com.solrodor.kmzs.business.set.msg

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.CounterState2
import unnamed.ViewBindingPage

class MsgCentreActivity : BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel? {
        // Scoped to this activity, so the provider hands back the same CounterState2 across
        // configuration changes until the activity finishes.
        val viewModel: CounterState2 = ViewModelProvider(this@MsgCentreActivity)[CounterState2::class.java]
        return viewModel
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return ViewBindingPage(3, 0)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MsgCentreActivity::class.java))
        }
    }
}
