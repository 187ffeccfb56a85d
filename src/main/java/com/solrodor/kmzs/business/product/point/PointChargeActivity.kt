package com.solrodor.kmzs.business.product.point

import androidx.lifecycle.ViewModel

import unnamed.BaseBindingFragment2
import unnamed.BaseViewBindingActivity
import unnamed.ObsGlideDebugFragment

class PointChargeActivity : BaseViewBindingActivity() {

    /**
     * Each call builds a new fragment instance instead of reusing one.
     */
    override fun getTask(): BaseBindingFragment2 {
        return ObsGlideDebugFragment(2)
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    companion object
}
