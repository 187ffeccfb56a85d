/*
 * Exposes push features by passing each call on to PayPush, keeping only a local copy of the
 * notification switch. The suspend functions must be called from a coroutine and return what
 * PayPush returns.
 */
package com.base.subscribe

import com.tools.pay.PayPush
import com.tools.pay.entity.PushMessage

/**
 * 推送能力 Facade，对外暴露 [PayPush] 的能力。
 */
object SubPush {

    /**
     * Starts as true and changes only through setNotificationSwitch; the getter returns this
     * cached value and never reads it back from PayPush.
     */
    private var notificationSwitch: Boolean = true

    fun getNotificationSwitch(): Boolean =
        notificationSwitch

    fun setNotificationSwitch(value: Boolean) {
        notificationSwitch = value
        PayPush.setNotificationSwitch(value)
    }

    fun openNotificationSettings() {
        PayPush.openNotificationSettings()
    }

    fun enablePush(enable: Boolean, result: (isSuc: Boolean) -> Unit) {
        PayPush.enablePush(enable,result)
    }

    suspend fun getUnReadCount(): Int {
      return  PayPush.getUnReadCount()
    }

    suspend fun getMessageList(curPager: Int, pageSize: Int):List<PushMessage>{
      return  PayPush.getMessageList(curPager,pageSize)
    }


    suspend fun getMessageById(noticeId: String):PushMessage?{
        return  PayPush.getMessageById(noticeId)
    }



    suspend fun markRead(noticeId: String):Boolean{
        return  PayPush.markRead(noticeId)
    }
}
