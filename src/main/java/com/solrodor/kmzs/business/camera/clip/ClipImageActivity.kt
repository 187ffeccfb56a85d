/*
 * Plain host activity: the base class gets a CameraPreviewObserver as its task and null for its
 * view model.
 */
package com.solrodor.kmzs.business.camera.clip

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.CameraPreviewObserver

class ClipImageActivity : BaseViewBindingActivity() {
    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return CameraPreviewObserver()
    }
}
