package unnamed

import com.solrodor.kmzs.bean.ClawProfilePrefsBody
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Makes [modelId] the user's default claw model (POST /claw/profile/prefs). On success the returned
 * profile is applied and [onSwitched] runs; a failed call changes nothing.
 */
class SwitchModelTask(
    private val modelId: String,
    private val onSwitched: () -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!UserSessionManager.isLoggedIn()) return
        val uid = UserDbManager.currentUid()
        val res = try {
            NetworkInterceptorConfig.apiService().saveClawProfilePrefs(ClawProfilePrefsBody(defaultModelRef = modelId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (res == null || !res.isSus()) return
        val bean = res.result
        if (bean != null) {
            UserProfileManager.applyProfile(uid, bean)
        } else {
            UserProfileManager.defaultModelState.value = modelId
        }
        onSwitched()
    }
}
