/*
 * Hosts the first guide indicator page through an IndicatorOneFragment binder and provides no view
 * model.
 */
package com.solrodor.kmzs.business.guide.frag

import android.content.res.Configuration

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

import unnamed.BaseFragmentBinder
import unnamed.IndicatorOneFragment
import unnamed.IndicatorPreDraw

class IndicatorOneFrag : BaseFragment() {
    override fun createContent(): BaseFragmentBinder {
        return IndicatorOneFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }

    /**
     * On each configuration change, if the content is an IndicatorOneFragment with a non-null
     * binding, a new IndicatorPreDraw listener is added to its root view tree so it runs before
     * the next draw.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val it = (fragmentView as? IndicatorOneFragment)
        it?.let {
            LogHelper.e("IndicatorOneView", "newConfig")
            it.binding?.let { b ->
                b.root.viewTreeObserver.addOnPreDrawListener(IndicatorPreDraw(it, b))
            }
        }

    }
}
