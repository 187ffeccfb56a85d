package com.tools.pay

import com.tools.pay.entity.PushMessage

/**
 * The host's side of the pay SDK's push: told of each new message and of a tapped notification.
 */
interface PushMessageHandler {
    fun onNewMessage(pushMessage: PushMessage)

    fun onNotificationClick(pushMessage: PushMessage)
}
