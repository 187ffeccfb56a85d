/*
 * Hosts the text-to-picture screen through a screen delegate with no view model, and posts every
 * finger-down touch as an event message after normal touch delivery.
 */
package com.solrodor.kmzs.business.generate

import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.eventbus.EventMsg
import jy.login.BaseActivity
import jy.login.EventDispatcher
import jy.login.ScreenDelegate
import jy.login.TaggedScreenDelegate

class WordGenPicActivity : BaseActivity() {

    companion object {
        var preChildObj: HomePreChildObj? = null
        var pendingText: String? = null
    }

    override fun createScreenDelegate(): ScreenDelegate = TaggedScreenDelegate(1)

    override fun createViewModel(): ViewModel? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Normal dispatch runs first, so listeners hear of the touch after the view tree has
        // handled it, and super's result is returned unchanged.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            EventDispatcher.getInstance().post(EventMsg(19, ev))
        }
        return dispatchTouchEvent
    }
}
