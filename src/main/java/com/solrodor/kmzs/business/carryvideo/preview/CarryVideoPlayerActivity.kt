package com.solrodor.kmzs.business.carryvideo.preview

import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.GenImageChatContent
import unnamed.BaseViewBindingActivity
import unnamed.CarryVideoPreviewDelegate

class CarryVideoPlayerActivity : BaseViewBindingActivity() {

    override fun getTask() = CarryVideoPreviewDelegate()

    override fun getViewModel(): ViewModel? {
        return null
    }

    /**
     * These lists are process-wide statics. They outlive each activity instance and keep their
     * contents until something clears them.
     */
    companion object {
        val previewList = ArrayList<GenMedia>()
        val selectedList = ArrayList<GenMedia>()
        var chatContent = GenImageChatContent()
        val cachedList = ArrayList<GenMedia>()
    }
}
