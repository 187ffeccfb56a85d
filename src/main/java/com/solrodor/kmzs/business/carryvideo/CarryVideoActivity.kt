/*
 * Hosts CarryVideoPage with no view model, reports every touch-down to other listeners through the
 * event bus, and reads the page's starting CarryChannel from an intent extra.
 */
package com.solrodor.kmzs.business.carryvideo

import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.BaseViewBindingActivity
import unnamed.CarryChannel
import unnamed.CarryVideoPage
import unnamed.EventBusHolder

class CarryVideoActivity : BaseViewBindingActivity() {
    override fun getTask() = CarryVideoPage()
    override fun getViewModel(): ViewModel? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Views handle the touch first and the result is returned unchanged, so the broadcast
        // never consumes or alters the event.
        val superResult = super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 按下事件通过事件总线广播出去
            EventBusHolder.getInstance().post(EventMsg(19, ev))
        }
        return superResult
    }

    /**
     * 解析默认渠道。Intent extra "extra_default_channel" 的值是 [CarryChannel] 的枚举名，
     * 缺失或无效值直接落回 ORIGINAL_COMMERCE。
     */
    fun parseDefaultChannel(): CarryChannel {
        val raw = intent.getStringExtra(EXTRA_DEFAULT_CHANNEL) ?: return CarryChannel.ORIGINAL_COMMERCE
        // valueOf is case-sensitive and throws for unknown names; runCatching turns that into
        // null.
        return runCatching { CarryChannel.valueOf(raw) }.getOrNull() ?: CarryChannel.ORIGINAL_COMMERCE
    }

    companion object {
        const val EXTRA_DEFAULT_CHANNEL = "extra_default_channel"
    }
}
