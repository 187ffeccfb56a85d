package com.solrodor.kmzs.business.claw

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ClawAutomationFragment

/** The claw agent's scheduled automations, run by [ClawAutomationFragment]. */
class ClawAutomationActivity : BaseViewBindingActivity() {

    override fun getTask(): BaseViewBindingActivity2 = ClawAutomationFragment()

    override fun getViewModel(): ViewModel? = null
}
