package com.solrodor.kmzs.business.generate.image.detail.frag

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.VideoDetailFragment2

class VideoDetailFragment : BaseFragment() {
    companion object{
        const val defaultTab = 0
    }
    override fun createSharedViewModel(): ViewModel? {
        return null
    }

    /**
     * Each call returns a fresh VideoDetailFragment2.
     */
    override fun createFragmentBinder() : VideoDetailFragment2 {
        return VideoDetailFragment2()
    }

}
