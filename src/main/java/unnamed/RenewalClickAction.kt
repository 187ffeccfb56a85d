package unnamed

import android.view.View
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus

/**
 * Click handler for renewal management: requests login when the user is not logged in.
 */
class RenewalClickAction : Lambda<Unit>(1), (View) -> Unit {
    override operator fun invoke(p1: View) {
        // If not logged in, trigger login
        if (!UserSessionManager.isLoggedIn()) {
            // Only the logged-out case posts anything; the LoginEvent carries "renewal_manager" as
            // its source tag.
            EventBus.getDefault().post(EventMsg(15, LoginEvent("renewal_manager")))
        }
    }

    companion object {
        @JvmField
        val instance = RenewalClickAction()
    }
}
