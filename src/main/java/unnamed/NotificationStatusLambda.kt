/*
 * When the app's notifications are enabled, stores true under key_is_notification_open; otherwise
 * it writes nothing.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat

class NotificationStatusLambda(private val owner: ViewBindingPage) {
    suspend operator fun invoke() {
        if (NotificationManagerCompat.from(owner.activity).areNotificationsEnabled()) {
            KvStore.getInstance().putBoolean("key_is_notification_open", true)
        }
    }
}
