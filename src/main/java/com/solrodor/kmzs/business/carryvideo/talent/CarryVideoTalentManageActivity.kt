package com.solrodor.kmzs.business.carryvideo.talent

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.CarryTalentManageActivity

/** The user's talents: rename, delete and add, run by [CarryTalentManageActivity]. */
class CarryVideoTalentManageActivity : BaseViewBindingActivity() {
    override fun getTask() = CarryTalentManageActivity()
    override fun getViewModel(): ViewModel? = null
}
