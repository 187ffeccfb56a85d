package com.solrodor.kmzs.business.home.tools

import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.FlowOwner
import unnamed.GridSpanHelper

class AiImageToolsListFragment : BaseFragment() {
    override fun createViewModel(): ViewModel? {
        return null
    }

    override fun createContent(): BaseFragmentBinder {
        return FlowOwner()
    }


    /**
     * The grid span count is recalculated for the new configuration. This runs only for a
     * FlowOwner delegate whose view still exists. Any exception is dropped, leaving the
     * previous span count.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragmentView = fragmentView
        if (fragmentView is FlowOwner) {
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
