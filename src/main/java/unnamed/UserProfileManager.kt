/*
 * Keeps the signed-in user's profile name, default model reference and profile bean in state
 * flows, loads them from the server and caches the name per user in preferences.
 * refreshCurrentProfile first switches to the current uid, which clears the flows and seeds the
 * name from that cache. It then launches fetchAndApplyProfile on a main-dispatcher scope. The
 * mutex guards currentUid and the flows, but is not held during the network call, so a user switch
 * can happen meanwhile.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawProfileBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object UserProfileManager {
    val scope = CoroutineScopes.newScope(AppDispatchers.main)
    val mutex: Mutex = MutexFactory.create()

    private val userPrefHelper = UserPrefs.getInstance()

    val profileNameState = MutableStateFlow("")
    val _profileName = FlowHolder(profileNameState)

    val defaultModelState = MutableStateFlow<String?>(null)

    val profileBeanState = MutableStateFlow<ClawProfileBean?>(null)
    /** The cached profile name and bean, as the settings view model reads them. */
    val profileNameFlow: MutableStateFlow<String> get() = profileNameState
    val profileBeanFlow: MutableStateFlow<ClawProfileBean?> get() = profileBeanState
    val _profileBean = FlowHolder(profileBeanState)

    var currentUid: String? = null
    var refreshJob: Job? = null
    var loadJob: Job? = null

    suspend fun fetchAndApplyProfile() {
        if (!UserSessionManager.isLoggedIn()) return
        val uid = UserDbManager.currentUid()
        mutex.withLock {
            switchUid(uid)
        }
        // A cancelled coroutine rethrows so the cancellation propagates; any other failure becomes
        // null and leaves the state as switchUid set it.
        val resData = runCatching { ApiClient.service.apiService().getClawProfile() }.getOrElse { e ->
            if (e is CancellationException) throw e
            null
        }
        mutex.withLock {
            // The user may have logged out or changed while the request ran, so a result for a
            // stale uid is dropped.
            if (!UserSessionManager.isLoggedIn() || currentUid != uid) return
            if (resData != null && resData.isSus()) {
                applyProfile(uid, resData.result)
            }
        }
    }

    /**
     * For example, the name "  Ann  " becomes "Ann" in the flow and is stored under profile_name_
     * plus the uid; a blank defaultModelRef becomes null.
     */
    fun applyProfile(uid: String, bean: ClawProfileBean?) {
        if (bean == null) return
        val name = bean.name?.trim().orEmpty()
        profileNameState.value = name
        val modelRef = bean.defaultModelRef?.takeIf { it.isNotBlank() }
        defaultModelState.value = modelRef
        profileBeanState.value = bean
        if (name.isNotBlank()) {
            val shortName = name.take(64)
            // the name is cached per user so it can be shown before the next fetch
            if (uid.isNotBlank()) {
                val savedName = shortName.trim()
                if (savedName.isNotBlank()) {
                    userPrefHelper.putString("profile_name_$uid", savedName)
                }
            }
        }
    }

    /**
     * A blank or unchanged uid is ignored, so repeated calls for one user keep the loaded profile;
     * a new uid clears the model and the bean.
     */
    fun switchUid(uid: String) {
        if (uid.isBlank() || uid == currentUid) return
        currentUid = uid
        val savedName = if (uid.isBlank()) {
            null
        } else {
            userPrefHelper.getString("profile_name_$uid", null)?.takeIf { it.isNotBlank() }
        }
        profileNameState.value = savedName.orEmpty()
        defaultModelState.value = null
        profileBeanState.value = null
    }

    fun refreshCurrentProfile() {
        if (!UserSessionManager.isLoggedIn()) return
        val uid = UserDbManager.currentUid()
        val uidChanged = uid.isNotBlank() && uid != currentUid
        switchUid(uid)
        // At most one refresh runs at a time; calls made while it is active are dropped,
        // unless the user has changed, in which case the running refresh is replaced.
        if (refreshJob?.isActive == true && !uidChanged) return
        refreshJob?.cancel()
        refreshJob = scope.launch {
            fetchAndApplyProfile()
        }
    }
}
