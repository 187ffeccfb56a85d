package com.solrodor.kmzs.business.home

import androidx.lifecycle.ViewModel

import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ImageGalleryPage

class ImageGalleryActivity : BaseViewBindingActivity() {

    override fun getTask(): BaseViewBindingActivity2 {
        return ImageGalleryPage()
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    /**
     * Companion fields outlive any single activity and keep their values until changed.
     */
    companion object {
        var selectedIndex = 0
        val selectedImages = ArrayList<unnamed.AskFile>()
        var lastPath: String = ""
        /** Told the index of each image deleted in the gallery; set by the opener, cleared on each open. */
        var onDelete: ((Int) -> Unit)? = null
    }


}
