/*
 * Hosts the camera screen with CameraActivityObserver as its task and no view model, and after
 * each configuration change registers a LayoutAdjuster as a global-layout listener on the content
 * layout.
 */
package com.solrodor.kmzs.business.camera

import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.CameraActivityObserver
import unnamed.LayoutAdjuster

class CameraActivity : BaseViewBindingActivity() {
    override fun getTask() = CameraActivityObserver()

    override fun getViewModel(): ViewModel? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 等新配置下的布局完成后再处理
        val activityView = getActivityView() as CameraActivityObserver
        activityView.binding.contentLayout.viewTreeObserver
            .addOnGlobalLayoutListener(LayoutAdjuster(activityView, 0))
    }
}
