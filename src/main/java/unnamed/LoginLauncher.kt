/*
 * Starts PlNoteLoginActivity with extras that turn off the Ali login option and mark the launch as
 * a direct open; a null activity starts nothing.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import com.callaren.phonelogin.page.PlNoteLoginActivity

class LoginLauncher {
 fun openDirectLogin(activity: Activity?, port: Int) {
        activity?.let {
            val intent = Intent(it, PlNoteLoginActivity::class.java)
            intent.putExtra("is_show_ali_login", false) // 设置是否显示阿里登录
            intent.putExtra("open_type", "dire_open") // 跳转类型 直接跳转
            it.startActivity(intent)
        }
    }
}
