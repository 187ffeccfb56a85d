package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.RewardBean
import kotlinx.coroutines.launch

// Moved out of MainActivity2, unchanged: statements that call members no file holds and whose job
// no file tells (ReportObjectCoroutine.greeting() after the ban-check init, carryResProcess() and
// moderationClient() launched in onCreate, and the welfare popup showActionView(...) whose claim
// callback granted the new-user reward). Kept here, out of the build.
object MainActivity2Unwired {

    // In onCreate, inside AccountBanManager.initializeOnce's callback, before checkBannedUser().
    fun MainActivity2.greetingLaunch() {
                activity.lifecycleScope.launch {
                    ReportObjectCoroutine.greeting()
                }
    }

    // In onCreate, after the lottie preloads and the renewal-state observer.
    fun MainActivity2.carryResLaunch() {
        activity.lifecycleScope.launch {
            carryResProcess()
        }

    }

    // At the end of onCreate.
    fun MainActivity2.moderationLaunch() {

        activity.lifecycleScope.launch {
            moderationClient()
        }
    }

    // rewardObserver, the else branch of 'if (!AppConfigManager.isOpenWelfare())'.
    fun MainActivity2.welfarePopup(userInfo: RewardBean, isReward: Boolean, imgExist: Boolean) {
        if (AppConfigManager.isOpenWelfare()) {
                        val buProvider = { activity }
                        actionViewDialog = showActionView(buProvider, userInfo.points, isReward, imgExist) {
                            activity.lifecycleScope.launch {
                                MainActivity2.grantNewUserReward(this@welfarePopup)
                            }
                        }
        }
    }
}
