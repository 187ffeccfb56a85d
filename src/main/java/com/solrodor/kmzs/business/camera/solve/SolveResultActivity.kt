/*
 * Plain host activity: the base class gets a SolveResultPage as its task and null for its view
 * model.
 */
package com.solrodor.kmzs.business.camera.solve

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.SolveResultPage

class SolveResultActivity : BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return SolveResultPage()
    }
}
