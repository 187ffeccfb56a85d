/*
 * Deletes the current account on the server and, only on reply code 200, logs out, stops model
 * sync, wipes this user's local database and preferences, then shows success and posts an event of
 * kind 16. A thrown request or another code shows the failure toast.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.UnresgiterEvent
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.ChatUtils
import unnamed.EventBusHolder
import unnamed.NetworkInterceptorConfig
import unnamed.ToastUtils2
import unnamed.UserSessionManager

class UnregisterLambda {
    suspend operator fun invoke() {
        // Taken before logout and used by every cleanup step after it.
        val uid = UserDbManager.currentUid()
        val result = runCatching { NetworkInterceptorConfig.instance.apiService().deleteUserAccount() }
        
        if (!result.isSuccess) {
            ToastUtils2.showMessage(ChatUtils.getString(R.string.str_unregister_failed))
            return
        }
        
        val res = result.getOrNull()
        // A null reply ends quietly, with no toast.
        if (res == null) {
            return
        }
        
        if (res.message.code != 200) {
            ToastUtils2.showMessage(ChatUtils.getString(R.string.str_unregister_failed))
            return
        }
        
        UserSessionManager.logout()
        ModelSyncManager.running.set(false)
        
        // Each cleanup step is wrapped so one failure doesn't stop the rest or the success toast.
        runCatching { UserDbManager.deleteUserDatabase(uid) }
        
        runCatching {
            ClawPptHelper.getOrCreateUser(uid).getPreferences().edit().clear().apply()
        }
        
        val agentPrefs = ClawAgentPrefs.instance
        // A blank uid skips the per-user keys, which would otherwise end with no id.
        if (uid.isNotBlank()) {
            agentPrefs.removeUserData(uid)
            agentPrefs.remove("selected_model_$uid")
            agentPrefs.remove("profile_name_$uid")
        }
        PhoneLoginHelper.accelerateOneKeyLogin()
        
        ToastUtils2.showMessage(ChatUtils.getString(R.string.str_unregister_success))
        EventBusHolder.getDefault().post(EventMsg(16, UnresgiterEvent()))
    }
}
