package com.solrodor.kmzs.business.generate.image.detail

import android.view.View
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.HomeFileBean
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ChatUtils
import unnamed.GenVideoDetailPage
import unnamed.GenImageDetailPage

class ImageDetailActivity : BaseViewBindingActivity() {
    /**
     * These fields are static, so they outlive this activity.
     */
    companion object{
        var sharedView : View?  = null
        val imageList = arrayListOf<GenImageEntry>()
        val selectedList = arrayListOf<HomeFileBean>()
        var currentContent = GenImageChatContent()
    }
    private val modelType by lazy{
        // The launchers put the media type under "key_form" (ImageDetailLambda mode 2 reads it too).
        // toString() turns a missing extra into the text "null", which then fails the "image"
        // check.
        intent.getStringExtra("key_form").toString()
    }
    override fun getViewModel(): ViewModel?  = null
    override fun onDestroy() {
        sharedView?.alpha = 1f
        super.onDestroy()
    }
    /**
     * Only the exact mode "image" gets GenImageDetailPage; any other or missing mode gets
     * GenVideoDetailPage.
     */
    override fun getTask(): BaseViewBindingActivity2 =  if(modelType == "image") GenImageDetailPage() else GenVideoDetailPage()
}
