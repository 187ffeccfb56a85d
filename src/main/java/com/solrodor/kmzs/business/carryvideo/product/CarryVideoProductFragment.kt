/*
 * Shows the carry-video product step by binding CarryVideoProductPresenter as content, with the
 * same getNavViewModel call that the confirm fragment uses for its view model.
 */
package com.solrodor.kmzs.business.carryvideo.product

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.CarryVideoNavViewModel
import unnamed.BaseFragmentBinder
import unnamed.CarryVideoProductPresenter

class CarryVideoProductFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder = CarryVideoProductPresenter()

    override fun createViewModel(): ViewModel {
        return CarryVideoNavViewModel.getNavViewModel(this)
    }
}
