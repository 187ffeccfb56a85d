/*
 * Supplies MineFragment2 as the content of a base fragment with no view model, and refreshes that
 * content's UI after a configuration change.
 */
package com.solrodor.kmzs.business.mine

import android.content.res.Configuration

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseBindingFragment
import unnamed.MineFragment2

class MineFragment : BaseFragment() {
    override fun createContent(): BaseBindingFragment {
        return MineFragment2()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mainContainer = fragmentView
        if (mainContainer is MineFragment2) {
            // Posting waits until the view's next message-loop turn before calling refreshUi; if
            // there is no view, nothing is refreshed.
            mainContainer.fragment.view?.post {
                mainContainer.refreshUi()
            }
        }
    }
}
