/*
 * Routes a click to the activity's privacy handler when mode is 0 and to its protocol handler
 * otherwise.
 */
package unnamed

import android.view.View
import com.base.subscribe.module.login.ALiLoginActivity

class LoginLinkClickListener(private val activity: ALiLoginActivity, baseId: Int, private val mode: Int) : BaseClickListener(baseId) {

    override fun onClick(v: View) {
        if (mode == 0) {
            activity.clickPrivacy()
        } else {
            activity.clickProtocol()
        }
    }
}
