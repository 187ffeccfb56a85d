package com.solrodor.kmzs.business.point

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseBindingFragment
import unnamed.PointRecordFragment

/**
 * Each createContent call returns a new PointRecordFragment, and this fragment creates no view
 * model.
 */
class PointFragment : BaseFragment() {
    companion object {
        const val defaultTab = 0
    }

    override fun createContent(): BaseBindingFragment {
        return PointRecordFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
