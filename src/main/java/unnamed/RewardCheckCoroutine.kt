/*
 * Runs a refresh sequence for the session: initialises the feature gate, starts agent refresh,
 * marks the current VIP state as rewarded unless type is "giftpoints", restarts session refresh
 * and fetches user preferences. It then launches login event handling on the main dispatcher, runs
 * the user query and user sync concurrently and waits for both before publishing the config state.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal suspend fun CoroutineScope.rewardCheckCoroutine(type: String?, activity: AiTabHost) {
    FeatureGate
        .instance
        .initialize()

    AgentStore // 启动刷新
        .instance
        .startRefresh()

    val rewardBean = UserSession.vipState.value
    // "giftpoints" leaves the reward flag untouched
    if (type != "giftpoints") {
        if (rewardBean != null) {
            if (!rewardBean.isReward) {
                val message = ApiResData.Message()
                message.code = -1
                message.messageInfo = "unknown error"
            }
        }

        if (rewardBean != null) {
            rewardBean.isReward = true
        }
    }

    UserSession
        .restartRefresh(false)

    UserPreferenceRepository
        .instance.fetchUserPreference()

    val mainDispatcher = Dispatchers.Main
    CoroutineLauncher
        .launch(this, mainDispatcher, null, LoginEventCoroutine(type, activity))

    val qd = QueryUserLambda()
    val ql = CoroutineLauncher.async(this, qd)

    val sy = SyncUserAction()
    val sp = CoroutineLauncher.async(this, sy)

    // The config is read only after both the query and sync have finished.
    JobCanceller2.awaitAll(listOf(sp, ql))

    val settings = ViewClickUtils.getConfig()
    // A null config counts as inactive; any status other than 1, such as 0, gives false.
    val enabled = settings != null && settings.status == 1
    UserSession.configActive = enabled

    var v = enabled
    UserSession.configActiveState.value = v
}
