/*
 * Marks one push message as read through PayPush and logs the result; an exception from the call
 * is logged with its message and not rethrown.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PayPush
import com.tools.pay.entity.PushMessage

internal class MarkReadCoroutine(private val message: PushMessage) {
    suspend operator fun invoke() {
        try {
            val ok = PayPush.markRead(message.id)
            LogHelper.w("MsgDetailVM", "markRead() 结果 $ok")
        } catch (e: Exception) {
            LogHelper.w("MsgDetailVM", "markRead()发生异常，${e.message}")
        }
    }
}
