package com.solrodor.kmzs.business.carryvideo.record

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.CarrySubTabFragment

/** The commerce video records split into sub tabs ("arg_default_page" opens one), run by [CarrySubTabFragment]. */
class CarryVideoRecordSubTabFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder = CarrySubTabFragment()

    override fun createViewModel(): ViewModel? = null
}
