package com.solrodor.kmzs.business.carryvideo.talent

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.CarryTalentCreatePage

/** Creating a talent: the AI tab and the real-person tab of [CarryTalentCreatePage]. */
class CarryVideoTalentCreateActivity : BaseViewBindingActivity() {
    override fun getTask() = CarryTalentCreatePage()
    override fun getViewModel(): ViewModel? = null
}
