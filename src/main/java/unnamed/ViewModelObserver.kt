/*
 * Acts as a LiveData Observer for MainActivity2, with kind choosing the reaction. Kind 0 runs the
 * banned-user check, kind 1 claims a pending new-user gift, and any other kind refreshes the user
 * after a subscription. Every branch logs before acting.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.RewardBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

internal class ViewModelObserver(
    private val owner: MainActivity2,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A value of another type throws ClassCastException. A null value only logs the
                // login state and skips the check.
                val mainUser = value as Int?
                LogHelper.e(
                    owner.logTag(),
                    "mainUserObserver:${UserSession.isLoggedIn()}"
                )
                if (mainUser != null) {
                    owner.checkBannedUser()
                }
            }

            1 -> {
                val reward = value as RewardBean?
                LogHelper.e(owner.logTag(), "integral-gift:$reward")
                // Clears the flag only for an entry that was not rewarded and still asks for the
                // dialog, then claims the gift, whose dialog shows once the claim succeeds (event 25).
                if (reward != null && !reward.isReward && reward.isShowGiftDialog) {
                    reward.isShowGiftDialog = false
                    // Launched in lifecycleScope, so the claim is cancelled if the owner's
                    // lifecycle is destroyed first.
                    owner.lifecycleOwner().lifecycleScope.launch { MainActivity2.grantNewUserReward(owner) }
                }
            }

            else -> {
                val subscribeResult = value as Int?
                LogHelper.e(owner.logTag(), "mSubscribeObserver: 订阅成功")
                if (subscribeResult != null) {
                    // A null result is logged as a success but triggers no refresh.
                    owner.lifecycleOwner().lifecycleScope.launch(block = RefreshUserLambda(owner))
                }
            }
        }
    }
}
