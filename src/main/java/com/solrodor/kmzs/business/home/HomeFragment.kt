/*
 * Hosts the home page through one lazily built HomeFragment2, provides no view model of its own,
 * and gives the base class the activity-scoped ModeViewModel as its shared one.
 */
package com.solrodor.kmzs.business.home

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.HomeFragment2
import unnamed.ModeViewModel

class HomeFragment : BaseFragment() {

    private val content: HomeFragment2 by lazy { HomeFragment2() }

    private val modeViewModel: ModeViewModel by viewModels(ownerProducer = { this.requireActivity() })
    override fun createContent(): BaseFragmentBinder {
        return content
    }

    override fun createViewModel(): ViewModel? {
        return null
    }

    override fun createSharedViewModel(): ViewModel? {
        return modeViewModel
    }
}
