package com.solrodor.kmzs.business.camera.solve.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.BaseViewBindingActivity
import unnamed.SolveHistoryFragment
import unnamed.SolveHistoryViewModel

class SolveHistoryActivity : BaseViewBindingActivity() {

    override fun getTask() = SolveHistoryFragment()

    override fun getViewModel(): ViewModel {
        // Scoped to this activity, so the same instance survives rotation and repeated calls.
        return ViewModelProvider(this)[SolveHistoryViewModel::class.java]
    }
}
