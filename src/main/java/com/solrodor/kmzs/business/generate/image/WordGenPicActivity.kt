/*
 * Hosts the word-to-picture screen through the base activity, with a SessionLifecycleObserver(1)
 * task and no view model. It also posts every touch-down to the event bus.
 */
package com.solrodor.kmzs.business.generate.image

import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.EventBusHolder
import unnamed.SessionLifecycleObserver

class WordGenPicActivity : BaseViewBindingActivity() {
    /**
     * These companion fields are static, so every instance shares them and they outlive any one
     * activity; nothing here clears them.
     */
    companion object {
        var homeChild : HomePreChildObj? = null
        var prompt : String? = null
        var chatContent : GenImageChatContent? = null
        var sendingFlag = false
    }
    override fun getViewModel(): ViewModel? = null
    override fun getTask(): BaseViewBindingActivity2 = SessionLifecycleObserver(1)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The views handle the touch first, then the message with code 19 and the MotionEvent is
        // posted; the views' result is returned unchanged.
        val result = super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            EventBusHolder.getDefault().post(EventMsg(19, ev))
        }
        return result
    }

}
