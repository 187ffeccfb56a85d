/*
 * Keeps the user's quota snapshot in a StateFlow and runs a refresh loop on an IO scope.
 * Login-state changes either start the loop or ask a running loop for one more pass. These flags
 * live in SyncState under a plain lock, while a suspending mutex serializes the refresh bodies.
 * Each refresh publishes a provisional snapshot and runs the loader. It then sets loginState to 1
 * and starts a chat sync with an account type taken from the loaded snapshot. reset() cancels the
 * loop and empties the snapshot.
 */
package unnamed

import android.os.Looper
import com.solrodor.kmzs.bean.ClawQuotaBean
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object QuotaManager {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Built once, when the object is first used; a non-numeric points value becomes 0.
     */
    val quotaState = MutableStateFlow(
        when {
            !UserSessionManager.isLoggedIn() -> QuotaSnapshot()
            else -> {
                val userInfo = UserSessionManager.userInfo
                QuotaSnapshot(
                    premiumActive = UserSessionManager.isLoggedIn() && UserSessionManager.userInfo?.isPremiumMember() == true,
                    quota = QuotaUnknown,
                    availablePoints = UserPrefs.getInstance().getIntegral().toLongOrNull() ?: 0L,
                    subscribeStatus = userInfo?.subscribeStatus,
                    membershipExpiresAtMillis = userInfo?.membershipExpiresAt ?: 0L,
                    quotaLoadFailed = false,
                )
            }
        }
    )
    val quotaFlow = quotaState.asStateFlow()

    /**
     * Guards SyncState and syncJob with non-suspending synchronized blocks.
     */
    val lock = Any()
    private val syncState = SyncState()
    private var syncJob: Job? = null

    /**
     * The Boolean is true when loading failed: a null or unsuccessful response, or an exception,
     * gives null to true.
     */
    suspend fun checkQuota(): Pair<ClawQuotaBean?, Boolean> {
        return runCatching {
            NetworkInterceptorConfig.instance.apiService().getClawQuota()
        }.fold(onSuccess = { response ->
            if (response != null && response.isSus()) response.result to false else null to true
        }, onFailure = { throwable ->
            if (throwable is CancellationException) {
                // Rethrown so that cancelling the caller is not mistaken for a failed load.
                throw throwable
            }
            null to true
        })
    }

    fun reset() {
        // Flags and job are cleared together under the lock, so a concurrent onLoginStateChanged
        // cannot see them half reset.
        synchronized(lock) {
            syncState.active = false
            syncState.pending = false
            syncState.requested = false
            syncJob?.cancel()
            syncJob = null
        }
        quotaState.value = QuotaSnapshot()
    }

    fun onLoginStateChanged(isLoggedIn: Boolean) {
        // The session state wins over the argument; when logged out, everything is reset.
        if (!UserSessionManager.isLoggedIn()) {
            reset()
            return
        }

        synchronized(lock) {
            when (syncState.decide(isLoggedIn)) {
                SyncAction.START -> {
                    // The job is stored under the lock, which lets runSync's cleanup recognize it
                    // as the current loop.
                    syncJob = scope.launch { runSync() }
                }

                SyncAction.REQUEST -> Unit

                SyncAction.IGNORE -> Unit
            }
        }
    }

    // Refreshes once, then again for every request that arrived while refreshing
    suspend fun runSync() {
        val currentJob = coroutineContext[Job]
        try {
            do {
                if (currentJob != null && !currentJob.isActive) {
                    break
                }
                refreshQuota()
            } while (synchronized(lock) {
                    when {
                        !syncState.requested -> {
                            syncState.active = false
                            syncState.pending = false
                            false
                        }

                        else -> {
                            syncState.requested = false
                            syncState.pending = true
                            syncState.active = true
                            true
                        }
                    }
                })
        } finally {
            synchronized(lock) {
                // A normal exit already cleared the flags in the loop condition. After reset(),
                // syncJob is null, so nothing is touched here. This clears state only for a
                // registered job that was cancelled elsewhere.
                if (currentJob != null && syncJob === currentJob && !currentJob.isActive) {
                    syncState.active = false
                    syncState.pending = false
                    syncState.requested = false
                    syncJob = null
                }
            }
        }
    }

    suspend fun refreshQuota() {
        // reset() here also cancels a running loop, which then stops at its next check.
        if (!UserSessionManager.isLoggedIn()) {
            reset()
            return
        }
        mutex.withLock {
            // coroutineScope waits for any child started inside it before the mutex is released.
            coroutineScope {
                val userInfo = UserSessionManager.userInfo
                // Observers see quota as unknown until the loader writes the real state.
                quotaState.value = QuotaSnapshot(
                    premiumActive = UserSessionManager.isLoggedIn() && UserSessionManager.userInfo?.isPremiumMember() == true,
                    quota = QuotaUnknown,
                    availablePoints = UserPrefs.getInstance().getIntegral().toLongOrNull() ?: 0L,
                    subscribeStatus = userInfo?.subscribeStatus,
                    membershipExpiresAtMillis = userInfo?.membershipExpiresAt ?: 0L,
                    quotaLoadFailed = false,
                )
                with(QuotaStateLoader()) { loadQuotaState() }
            }
        }

        // Setting value directly is allowed only on the main thread; other threads use postValue,
        // which delivers later.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            UserSessionManager.loginState.value = 1
        } else {
            UserSessionManager.loginState.postValue(1)
        }

        // Read after the loader, for example premiumActive true with QuotaUnknown gives UNKNOWN.
        val state = quotaState.value
        // The loaded snapshot: non-premium users map to PREMIUM, a used-up quota without points to
        // BALANCE, an unread quota to UNKNOWN.
        val userType = when {
            !state.premiumActive -> AccountType.PREMIUM
            state.quota is QuotaBlocked -> AccountType.BALANCE
            state.quota is QuotaUnknown -> AccountType.UNKNOWN
            else -> AccountType.NONE
        }

        ChatSyncManager.scope.launch {
            ChatSyncManager.triggerChatSync(userType)
        }
    }
}

/** What a login-state change does to the quota refresh loop. */
enum class SyncAction { START, REQUEST, IGNORE }

/**
 * The quota refresh loop's flags, guarded by QuotaManager's lock: [active] while the loop runs,
 * [pending] while a refresh is under way, [requested] when another pass is asked for.
 */
class SyncState {
    var active = false
    var pending = false
    var requested = false

    /**
     * A running loop takes the change as a request for one more pass; otherwise the loop starts.
     * The caller has checked the login already, and every caller passes false after a message or
     * on a page's resume to have the quota read again, so the flag does not stop a refresh.
     */
    fun decide(isLoggedIn: Boolean): SyncAction = when {
        active -> {
            requested = true
            SyncAction.REQUEST
        }
        else -> {
            active = true
            pending = true
            SyncAction.START
        }
    }
}
