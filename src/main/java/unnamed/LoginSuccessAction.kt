/*
 * Runs after a successful login: it shows a short success toast, sets the login activity's result
 * to RESULT_OK and finishes it, so whoever launched the activity receives that result.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.login.ALiLoginActivity

class LoginSuccessAction(private val activity: ALiLoginActivity): (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        Toast.makeText(
            activity,
            R.string.str_login_suc,
            Toast.LENGTH_SHORT
        ).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
