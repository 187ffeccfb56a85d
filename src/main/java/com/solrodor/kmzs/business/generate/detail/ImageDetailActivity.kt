/*
 * Shows the image detail screen through a delegate with no view model, keeping the viewed content,
 * image and selection lists and a view to dim in companion fields that last as long as the process
 * rather than the screen.
 */
package com.solrodor.kmzs.business.generate.detail

import android.view.View
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.GenImageChatContent
import jy.login.BaseActivity
import jy.login.ImageDetailDelegate
import jy.login.ScreenDelegate

class ImageDetailActivity : BaseActivity() {

    companion object {
        var dimmedView: View? = null
        var chatContent: GenImageChatContent = GenImageChatContent()
        val imageList = ArrayList<Any>()
        val selectedList = ArrayList<Any>()
    }

    override fun createScreenDelegate(): ScreenDelegate = ImageDetailDelegate()

    override fun createViewModel(): ViewModel? = null

    override fun onDestroy() {
        // Returns any stored view to full opacity before teardown; the reference itself is not
        // cleared.
        dimmedView?.alpha = 1f
        super.onDestroy()
    }
}
