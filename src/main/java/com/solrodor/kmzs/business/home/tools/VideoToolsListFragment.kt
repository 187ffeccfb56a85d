package com.solrodor.kmzs.business.home.tools

import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.GridSpanHelper
import unnamed.VideoToolsListFragment2

class VideoToolsListFragment : BaseFragment() {
    override fun createViewModel(): ViewModel? {
        return null
    }


    override fun createContent(): BaseFragmentBinder {
        return VideoToolsListFragment2()
    }

    /**
     * The grid span count is recalculated after a configuration change. This runs only for a
     * VideoToolsListFragment2 delegate with a live binding. Exceptions are dropped, so a failed
     * update keeps the old span count.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragmentView = fragmentView
        if (fragmentView is VideoToolsListFragment2) {
            // 配置变化后重新计算列表网格，视图未就绪时忽略
            try {
                if (fragmentView.fragment.view != null) {
                    GridSpanHelper.updateSpanCount(
                        fragmentView.fragment.requireActivity(),
                        fragmentView.viewBinding.recyclerView
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

}
