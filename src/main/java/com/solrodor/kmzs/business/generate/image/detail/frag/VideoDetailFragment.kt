package com.solrodor.kmzs.business.generate.image.detail.frag

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.VideoDetailFragment2

class VideoDetailFragment : BaseFragment() {
    companion object{
        const val defaultTab = 0
    }
    override fun createSharedViewModel(): ViewModel? {
        return null
    }

    /** The page keeps no view model of its own; it reads the result page's (VideoResultViewModel). */
    override fun createViewModel(): ViewModel? = null

    override fun createContent(): BaseFragmentBinder = createFragmentBinder()

    /**
     * Each call returns a fresh VideoDetailFragment2.
     */
    override fun createFragmentBinder() : VideoDetailFragment2 {
        return VideoDetailFragment2()
    }

}
