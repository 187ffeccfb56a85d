/*
 * Hosts the agent session screen, giving the base activity SessionLifecycleObserver(0) as its task
 * and no view model. The gather detail, session state, home item and tag sit in static companion
 * fields, so every instance shares them and they stay set until overwritten.
 */
package com.solrodor.kmzs.business.agent

import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ChatAgentEntity
import unnamed.EventBusHolder
import unnamed.SessionLifecycleObserver

class AgentSessionActivity : BaseViewBindingActivity() {

    companion object {
        @JvmField
        var gatherDetail: AgentGatherDetail? = null
        @JvmField
        var sessionState: ChatAgentEntity? = null
        @JvmField
        var homePreChild: HomePreChildObj? = null
        @JvmField
        var sessionTag: String? = null
    }

    override fun getTask(): BaseViewBindingActivity2 {
        return SessionLifecycleObserver(0)
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    /**
     * The base dispatch runs first and its result is returned unchanged; each press-down is then
     * posted as event code 19 carrying the MotionEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val dispatchResult = super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            EventBusHolder.getDefault().post(EventMsg(19, ev))
        }
        return dispatchResult
    }
}
