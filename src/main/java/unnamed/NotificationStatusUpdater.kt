/*
 * Syncs the account page's notification switch with both the stored app preference and the system
 * notification setting on each call.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PayPush

fun NotificationStatusUpdater(host: AccountPageLifecycleObserver) {
    val isNotificationEnabled = NotificationManagerCompat.from(host.hostActivity()).areNotificationsEnabled()

    // A pending isSubscribed plus system permission turns the stored flag on and clears
    // isSubscribed, so this override happens once.
    if (host.isSubscribed && isNotificationEnabled) {
        KvStore.getInstance().putBoolean("key_is_notification_open", true)
        host.isSubscribed = false
    }

    // Defaults to true when nothing has been stored yet.
    val isOpen = KvStore.getInstance().getBoolean("key_is_notification_open", true)

    LogHelper.d(host.logTag(), "onResumed() isAppOPen = $isOpen")
    LogHelper.d(host.logTag(), "onResumed() isSettingOpen = $isNotificationEnabled")

    // Example: stored true with the system off gives false, and false is written back, so the
    // switch stays off afterwards unless isSubscribed is set again.
    val state = isOpen && isNotificationEnabled
    host.mViewBinding.ivNotifySwitch.isSelected = state
    KvStore.getInstance().putBoolean("key_is_notification_open", state)
    PayPush.setNotificationSwitch(state)
}
