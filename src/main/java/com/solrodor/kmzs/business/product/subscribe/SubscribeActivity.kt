/*
 * Hosts the subscribe screen in a secure window. onCreate sets FLAG_SECURE before the base class
 * builds the content, which keeps the screen out of screenshots and recordings. getTask supplies
 * ObsGlideDebugFragment(3), and the activity has no ViewModel.
 */
package com.solrodor.kmzs.business.product.subscribe

import android.os.Bundle
import android.view.WindowManager

import androidx.lifecycle.ViewModel

import unnamed.BaseViewBindingActivity2
import unnamed.BaseViewBindingActivity
import unnamed.ObsGlideDebugFragment

class SubscribeActivity : BaseViewBindingActivity() {
    override fun getTask(): BaseViewBindingActivity2 {
        return ObsGlideDebugFragment(3)
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
    }

    /**
     * start only forwards context and source to PointAmountFormatter.openSubscribe.
     */
    companion object {
        /** Opens the subscribe page for [source] (its "source" extra). */
        @JvmStatic
        fun start(context: android.content.Context, source: String) = unnamed.PointAmountFormatter.openSubscribe(context, source)
    }
}
