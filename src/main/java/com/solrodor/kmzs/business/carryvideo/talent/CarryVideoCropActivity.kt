package com.solrodor.kmzs.business.carryvideo.talent

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.CarryTalentCropObserver

/** Crops the talent photo at "key_source_path", run by [CarryTalentCropObserver]. */
class CarryVideoCropActivity : BaseViewBindingActivity() {
    override fun getTask() = CarryTalentCropObserver()
    override fun getViewModel(): ViewModel? = null
}
