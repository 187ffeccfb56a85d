/*
 * Hosts its screen through AiPptActivity2 and provides no ViewModel of its own. Every touch-down
 * is broadcast on the event bus after normal dispatch. The companion holds values set before
 * launch, which AiPptFragment reads while building its ViewModel.
 */
package com.solrodor.kmzs.business.aippt

import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.BaseViewBindingActivity2
import unnamed.AiPptActivity2
import unnamed.BaseViewBindingActivity
import unnamed.EventBusHolder

class AiPptActivity : BaseViewBindingActivity() {

    companion object {
        @JvmField
        @Volatile
        var pendingSource: String? = null

        @JvmField
        @Volatile
        var pendingHomeChild: HomePreChildObj? = null

        @JvmField
        @Volatile
        var pendingSessionId: String? = null
    }

    override fun getTask(): BaseViewBindingActivity2 = AiPptActivity2()

    override fun getViewModel(): ViewModel? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val ret = super.dispatchTouchEvent(ev)
        // Views handle the touch before the post, only ACTION_DOWN is posted, and the dispatch
        // result is returned unchanged.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            EventBusHolder.getDefault().post(EventMsg(19, ev))
        }
        return ret
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
