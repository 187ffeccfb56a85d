package com.solrodor.kmzs.business.carryvideo.script

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.CarryVideoNavViewModel

/** The script step of the commerce video wizard, run by unnamed.CarryVideoScriptFragment. */
class CarryVideoScriptFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder = unnamed.CarryVideoScriptFragment()

    override fun createViewModel(): ViewModel {
        // The same nav-graph view model as the product and confirm steps.
        return CarryVideoNavViewModel.getNavViewModel(this)
    }
}
