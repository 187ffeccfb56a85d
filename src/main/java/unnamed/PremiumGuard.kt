/*
 * Opens a subscription screen for users who are not premium members. It picks between two screens
 * by a settings flag and loads the settings first when they are not yet initialized.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

object PremiumGuard {

    /**
     * Fallback scope on the main dispatcher for contexts that are not lifecycle owners; nothing
     * here cancels it.
     */
    val scope: AppScope = CoroutineScopes.newScope(
        DispatcherProvider.create() + AppDispatchers.main
    )

    /**
     * Returns false only for a premium member; otherwise it returns true at once, even when the
     * screen opens later after the settings load.
     */
    fun tryShowSubscribe(context: Context, source: String): Boolean {
        val userInfo = UserSessionManager.getUserInfo()
        if (userInfo?.isPremiumMember() == true) {
            return false
        }
        if (SettingsInitializer.initialized) {
            if (SettingsInitializer.isClawEnabled()) {
                SubscribePlanActivity.start(context, 0, source)
            } else {
                PointAmountFormatter.openSubscribe(context, source)
            }
        } else {
            val owner = context as? LifecycleOwner
            // A lifecycle owner's scope ties the deferred launch to that owner, so nothing opens
            // once the owner is destroyed.
            val co = owner?.lifecycleScope ?: scope
            CoroutineLauncher.launch(co) {
                SettingsInitializer.initializeIfNeeded()
                if (SettingsInitializer.isClawEnabled()) {
                    SubscribePlanActivity.start(context, 0, source)
                } else {
                    PointAmountFormatter.openSubscribe(context, source)
                }
            }
        }
        return true
    }

}
