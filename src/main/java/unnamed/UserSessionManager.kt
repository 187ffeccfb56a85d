/*
 * Holds the signed-in user's session as app-wide LiveData and drives login, logout and account
 * refreshes. Logout tears down the user's database, the SKU cache, the tokens, the stored user
 * info, the points, and the agent and profile jobs and state. It then publishes loginState 1 and
 * posts event 47. Each network read treats a thrown error like a failed response and writes prefs
 * or LiveData only on success. restartRefresh replaces refreshJob and waits for it, while
 * triggerRefresh launches at most once per five seconds and not while refreshJob is active.
 */
package unnamed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.base.subscribe.PaySdkManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.AppUserInfo
import com.callaren.phonelogin.data.ProtocolParams
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.IntegralBean
import com.solrodor.kmzs.bean.RewardBean
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PaySdk
import com.tools.pay.entity.SubscribeInfo
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

object UserSessionManager {

    val scope = CoroutineScopes.newDefaultScope()

    val loginState = MutableLiveData<Int?>(null)
    val vipState = MutableLiveData<RewardBean?>(null)

    /** The points balance as stored under integral_info; "0" once logged out. */
    val integralLiveData = MutableLiveData<String?>(null)
    val uidState = MutableLiveData<Int?>(null)
    val snapshotState = MutableLiveData<ClawAgentSnapshot?>(null)
    val statusState = MutableLiveData<Int?>(null)
    val renewalNotifyState = MutableLiveData<Boolean?>(null)
    val paidUserState = MutableLiveData<Boolean?>(null)

    var subscribeInfo: SubscribeInfo? = null
    var autoRefresh = true
    /**
     * This is the time in milliseconds of the last launch that triggerRefresh accepted; it is read
     * and written only under this object's monitor.
     */
    var lastRefreshTime: Long = 0

    /**
     * This holds the job from the latest restartRefresh; triggerRefresh checks it but does not
     * store its own launch here.
     */
    var refreshJob: Job? = null
    var pending = false

    /**
     * Clears the stored chat session key, owner and data when a session exists and its owner
     * differs from the current uid, so an owner of "12" with a current uid of "34" is cleared. A
     * session owned by the current uid is kept, and nothing happens when neither an owner nor a
     * key is stored.
     */
    private fun resetStaleChatState() {
        val hasStoredSession = ChatSessionState.ownerUid.isNotBlank() || !ChatSessionState.sessionKey.isNullOrBlank()
        if (!hasStoredSession) return
        if (UserDbManager.currentUid() != ChatSessionState.ownerUid) {
            ChatSessionState.sessionKey = null
            ChatSessionState.ownerUid = ""
            ChatSessionState.sessionData = null
        }
    }

    fun logout() {
        // The uid is read once, first, so the database delete and the agent cache clear both use
        // the same account.
        val oldUid = UserDbManager.currentUid()
        ModelSyncManager.running.set(false)
        // runCatching keeps a failed database delete from stopping the rest of logout.
        runCatching { UserDbManager.deleteUserDatabase(oldUid) }
        // The SKU list and its fetch time are reset together under the repository's lock.
        synchronized(SkuListRepository.lock) {
            SkuListRepository.cachedSkus = emptyList()
            SkuListRepository.lastFetchTime = 0L
        }

        // 清除登陆Token
        PhoneLoginHelper.clearTokens()
        val prefs = UserPrefs.getInstance()
        prefs.setUserInfo(null)
        // 清除本地主机账号缓存
        resetStaleChatState()
        // Points drop to "0" in both the store and the LiveData, the same as syncIntegral does
        // when logged out.
        UserPrefs.getInstance().putString2("integral_info", "0")
        integralLiveData.postValue("0")
        // Each agent job is cancelled and its reference set to null; the agent cache is cleared
        // for the old uid only when that uid is non-blank.
        ClawAgentManager.restartJob?.cancel()
        ClawAgentManager.restartJob = null
        ClawAgentManager.pollJob?.cancel()
        ClawAgentManager.pollJob = null
        ClawAgentManager.loadJob?.cancel()
        ClawAgentManager.loadJob = null
        ClawAgentManager.loadingState.value = false
        ClawAgentManager.syncJob?.cancel()
        ClawAgentManager.syncJob = null
        ClawAgentManager.pendingState.value = false
        if (!oldUid.isBlank()) {
            ClawAgentManager.agentCache.clearUser(oldUid)
        }
        ClawAgentManager.currentAgent = null
        ClawAgentManager.snapshotState.value = ClawAgentSnapshot.LoggedOut
        ClawAgentManager.resetAgentState()
        ClawAgentManager.runningState.value = false
        ClawAgentManager.emptyListState.value = emptyList()

        UserProfileManager.refreshJob?.cancel()
        UserProfileManager.refreshJob = null
        UserProfileManager.loadJob?.cancel()
        UserProfileManager.loadJob = null
        UserProfileManager.currentUid = null
        UserProfileManager.profileNameState.value=""
        UserProfileManager.defaultModelState.value = null
        UserProfileManager.profileBeanState.value =null
        QuotaManager.reset()
        // ChannelBindManager receives the LoggedOut snapshot that was just set on
        // ClawAgentManager.
        ChannelBindManager.onAgentSnapshot(ClawAgentManager.snapshotState.value)
        ChannelBindManager.reset()
        QuotaManager.reset()
        val businessUserId: String? = KvStore.getInstance().businessUserId()
        PaySdk.setBusinessUserId(businessUserId)
        CoroutineLauncher.launch(scope, null, null, { WarmUpLambda()() })
        // LiveData.setValue may only be called on the main thread, so other threads use postValue,
        // which delivers the value later.
        if (Looper.getMainLooper().thread.equals(Thread.currentThread())) {
            loginState.value = 1
        } else loginState.postValue(1)
        EventBusHolder.getDefault().post(EventMsg(47, null))
    }

    /**
     * 获取当前用户信息
     * @return 用户信息，未登录返回 null
     */
    fun getUserInfo(): AppUserInfo? = UserPrefs.getInstance().getUserInfo()

    /** The same as [getUserInfo]. */
    fun currentUser(): AppUserInfo? = getUserInfo()

    /** The same as [getUserInfo], as a property. */
    @get:JvmName("userInfoValue")
    val userInfo: AppUserInfo? get() = getUserInfo()

    /**
     * 是否已登录
     * @return 是否已登录
     */
    fun isLoggedIn(): Boolean = getUserInfo() != null && !PhoneLoginHelper.getAuthToken().isBlank()

    fun startLogin(
        activity: FragmentActivity, loginCallback: SimpleLoginCallback, isVip: Boolean
    ) {
        // The login helper is configured before one-key login starts. isVip picks the Sub styles
        // and the VIP agreement link, and otherwise the Custom styles and the general protocol
        // link; both paths use the same verify style and privacy link.
        val config = PhoneLoginHelper
        config.setLoginCallBack(loginCallback)
        config.setLoginPageStyle(R.style.CustomLoginWarnDialogStyle)
        if (isVip) {
            config.setOneKeyUiLayout(R.style.SubOneKeyLoginWarnDialogStyle)
            config.setSmsUiStyle(
                R.style.SubLoginWarnDialogStyle,
                R.style.SubLoginWarnDialogStyle,
                R.style.LoginVerifyDialogStyle
            )
            config.setProtocolParams(
                ProtocolParams(
                    ChatUtils.getString3(R.string.vip_agreement_url),
                    ChatUtils.getString3(R.string.privacy_url)
                )
            )
        } else {
            config.setOneKeyUiLayout(R.style.CustomOneKeyLoginWarnDialogStyle)
            config.setSmsUiStyle(-0x1, -0x1, R.style.LoginVerifyDialogStyle)
            config.setProtocolParams(
                ProtocolParams(
                    ChatUtils.getString3(R.string.protocol_url),
                    ChatUtils.getString3(R.string.privacy_url)
                )
            )
        }
        config.startOneKeyLogin(activity)
    }

    suspend fun restartRefresh(loading: Boolean) {
        // The previous refresh is cancelled before the new AssetSyncCoroutine is stored.
        // triggerRefresh therefore sees the new job as active, and this call suspends until that
        // job finishes.
        refreshJob?.cancel()
        val launchResult = CoroutineLauncher.launch(scope, null, null, AssetSyncCoroutine(loading, null))
        refreshJob = launchResult
        launchResult.join()
    }

    /** After a purchase: reloads the account, its membership and points (as [restartRefresh]). */
    suspend fun startVipCreditsAutoRefresh(loading: Boolean) = restartRefresh(loading)

    /**
     * Returns "0" when logged out, the server's currentPoints on success, and null when the
     * request fails or throws, leaving the store untouched. A null currentPoints is stored as "0"
     * but returned as null.
     */
    suspend fun syncIntegral(): String? {
        if (!isLoggedIn()) {
            UserPrefs.getInstance().putString2("integral_info", "0")
            integralLiveData.postValue("0")
            return "0"
        }
        val apiResp: ApiResData<*>? = try {
            NetworkInterceptorConfig.instance.apiService().getPoints()
        } catch (e: Throwable) {

            null
        }
        if (apiResp != null && apiResp.isSus()) {
            // Login is checked again after the response, so a logout during the request stores "0"
            // instead of the fetched points.
            val intValue = if (isLoggedIn()) {
                val integralBeanResponse = apiResp.result as IntegralBean
                integralBeanResponse.currentPoints
            } else {
                "0"
            }
            UserPrefs.getInstance().putString2("integral_info", intValue ?: "0")
            integralLiveData.postValue(intValue ?: "0")
            return intValue
        }
        return null
    }

    /**
     * 一天提示一次
     */
    suspend fun checkSubscription() {
        val onSub = PaySdk.isOnSubscribe()
        if (!onSub) {
            return
        }
        val bean = PaySdkManager.querySubscribeInfo()
        subscribeInfo = bean
        if (bean != null && bean.renewalStatus == 1) {
            // A missing nextTime becomes 0 and gives a negative diff, so nothing is shown. With
            // nextTime 2 days ahead, diff is 172,800,000 ms, which lies in 1..259,199,999, and the
            // daily check runs.
            val t: Long = bean.nextTime ?: 0L
            val diff = t - System.currentTimeMillis()
            if (diff in 1..<TimeUnit.DAYS.toMillis(3)) {

                val saveTag = "key_is_notify_renewal_today"
                val spt = KvStore.getInstance()
                val saveTime = spt.getLong2(saveTag, 0L)

                var today = System.currentTimeMillis()
                // The notice appears at most once per calendar day. With no saved time, it
                // notifies and stores now; otherwise it notifies only when the year or day-of-year
                // differs from the saved time.
                if (saveTime > 0L && today > 0L) {
                    val savedCalendar = Calendar.getInstance().apply {
                        timeInMillis = saveTime
                    }
                    val today = Calendar.getInstance().apply {
                        timeInMillis = today
                    }

                    val isDifferentDay =
                        savedCalendar[Calendar.YEAR] != today[Calendar.YEAR] ||
                                savedCalendar[Calendar.DAY_OF_YEAR] != today[Calendar.DAY_OF_YEAR]

                    if (isDifferentDay) {
                        spt.putLong2(saveTag, System.currentTimeMillis())
                        renewalNotifyState.postValue(true)
                    }
                } else {
                    spt.putLong2(saveTag, System.currentTimeMillis())
                    renewalNotifyState.postValue(true)
                }
            }
        }

    }

    /**
     * Returns null, changing nothing, when the request fails or throws. On success it stores the
     * user, turns on ban checking, drops a chat session owned by another uid, sets the pay
     * business id and loads the new-user reward.
     */
    suspend fun fetchUserInfo(): AppUserInfo? {
        val apiResp: ApiResData<*>? = try {
            NetworkInterceptorConfig.instance.apiService().getCurrentUser()
        } catch (e: Throwable) {
            null
        }

        if (apiResp != null && apiResp.isSus()) {
            val userInfo: AppUserInfo = apiResp.result as AppUserInfo
            UserPrefs.getInstance().setUserInfo(userInfo)

            AccountBanManager.banChecking = true
            resetStaleChatState()
            val watermarkEnabled = userInfo.preferences?.watermarkEnabled
            if (watermarkEnabled != null) {
                // k_clear_water stores the inverse of the server flag, so watermarkEnabled true
                // stores false; the guide is also marked as shown.
                KvStore.getInstance().putBoolean2("k_clear_water", !watermarkEnabled)
                KvStore.getInstance().putBoolean2("k_watermark_guide_shown", true)
            }
            PaySdk.setBusinessUserId(userInfo.id.toString())
            LogHelper.d(
                "Feeling", "PaySdk 设置BusinessUserId：" + userInfo.id
            )
            loadNewUserReward()
            return userInfo

        }
        return null
    }

    /**
     * Publishes the signed-in user's new-user reward to [vipState] (the main screen grants it from
     * there); a failed request leaves [vipState] as it was.
     */
    suspend fun loadNewUserReward() {
        val apiResp = try {
            NetworkInterceptorConfig.instance.apiService().getNewUserReward()
        } catch (e: Throwable) {
            null
        }
        // A thrown error, a non-success answer or a null result all return here without touching
        // vipState.
        val reward = apiResp?.takeIf { it.isSus() }?.result ?: return
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            vipState.value = reward
        } else vipState.postValue(reward)
    }

    /**
     * Claims the new-user reward on the server and writes its answer into [res]; a request that
     * throws leaves [res] as it was.
     */
    suspend fun claimNewUserReward(res: ApiResData.Message) {
        val apiResp = try {
            NetworkInterceptorConfig.instance.apiService().claimNewUserReward()
        } catch (e: Throwable) {
            null
        } ?: return
        // Only the code and message info are copied into res; a null response returns before any
        // write.
        res.code = apiResp.code
        res.messageInfo = apiResp.message.messageInfo
    }

    fun triggerRefresh() {
        // The check and the time write share one lock, so callers within five seconds launch only
        // once: with the last launch at 10,000 ms, a call at 14,000 ms gives 4,000, which is under
        // 5,000, and is skipped.
        synchronized(this) {
            val now = System.currentTimeMillis()
            if (refreshJob?.isActive == true || now - lastRefreshTime < 5000) {
                return
            }
            lastRefreshTime = now
        }

        CoroutineLauncher.launch(scope, null, null, { ToggleStateCoroutine().run() })
    }

}

/** The session manager under the name most callers use. */
typealias UserSession = UserSessionManager

/** The session manager under the name the AI presenter page uses. */
typealias UserInfoManager = UserSessionManager
