/*
 * Shows the carry-video confirm step by binding unnamed.CarryVideoConfirmFragment as content, with
 * the view model that CarryVideoNavViewModel.getNavViewModel returns for this fragment.
 */
package com.solrodor.kmzs.business.carryvideo.confirm

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.CarryVideoNavViewModel

class CarryVideoConfirmFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder = unnamed.CarryVideoConfirmFragment()

    override fun createViewModel(): ViewModel {
        return CarryVideoNavViewModel.getNavViewModel(this)
    }
}
