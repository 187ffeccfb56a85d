/*
 * Host activity that gives the base class a SolveResultFragment as its task and a
 * SolveDetailViewModel from ViewModelProvider, which keeps one instance per activity across
 * configuration changes.
 */
package com.solrodor.kmzs.business.camera.solve.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.SolveDetailViewModel
import unnamed.SolveResultFragment

class SolveDetailActivity : BaseViewBindingActivity() {

    override fun getTask(): BaseViewBindingActivity2 = SolveResultFragment()

    override fun getViewModel(): ViewModel {
        return ViewModelProvider(this).get(SolveDetailViewModel::class.java)
    }
}
