/*
 * Fragment whose content comes from a HomePreFragment binder and that creates no ViewModel.
 */
package com.solrodor.kmzs.business.home.nav

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.HomePreFragment

class HomePreFrag : BaseFragment() {

    override fun createContent(): BaseFragmentBinder = HomePreFragment()

    override fun createViewModel(): ViewModel? = null
}
