// Stand-in for the pay SDK's push service (its vendor push SDK and message server are not served): messages arrive only through receive(), as the push channel would hand them over; switches and read marks are kept on the device.
package com.tools.pay

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.tools.pay.entity.PushMessage

object PayPush {
    private var appContext: Context? = null
    private var handler: PushMessageHandler? = null
    private val messages = mutableListOf<PushMessage>()

    fun init(context: Context, appKey: String, messageSecret: String, handler: PushMessageHandler?) {
        appContext = context.applicationContext
        this.handler = handler
    }

    fun setNotificationSwitch(enable: Boolean) {
        PayPreferences.notificationSwitch = enable
    }

    /** Opens the system notification settings of this app. */
    fun openNotificationSettings() {
        val context = appContext ?: return
        val intent = if (Build.VERSION.SDK_INT >= 26) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(android.net.Uri.parse("package:" + context.packageName))
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Without a push service there is nothing to register with, so enabling fails. */
    fun enablePush(enable: Boolean, result: (isSuc: Boolean) -> Unit) {
        result(!enable)
    }

    /** A message arriving on the push channel: kept, newest first, and handed to the host's handler. */
    fun receive(message: PushMessage) {
        synchronized(messages) { messages.add(0, message) }
        handler?.onNewMessage(message)
    }

    suspend fun getUnReadCount(): Int = synchronized(messages) { messages.count { !it.isRead } }

    /** Page numbers start at 1. */
    suspend fun getMessageList(curPager: Int, pageSize: Int): List<PushMessage> = synchronized(messages) {
        messages.drop(((curPager - 1).coerceAtLeast(0)) * pageSize).take(pageSize)
    }

    suspend fun getMessageById(noticeId: String): PushMessage? = synchronized(messages) { messages.firstOrNull { it.id == noticeId } }

    suspend fun markRead(noticeId: String): Boolean {
        synchronized(messages) {
            val message = messages.firstOrNull { it.id == noticeId } ?: return false
            message.isRead = true
            return true
        }
    }
}
