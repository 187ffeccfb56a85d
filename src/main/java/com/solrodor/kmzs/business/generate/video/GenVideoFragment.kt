/*
 * Hosts the video-generation screen by handing its content to a GenVideoFragment2 binder, and
 * keeps no fragment-level view model.
 */
package com.solrodor.kmzs.business.generate.video

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseFragmentBinder
import unnamed.GenVideoFragment2

class GenVideoFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder {
        return GenVideoFragment2()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
