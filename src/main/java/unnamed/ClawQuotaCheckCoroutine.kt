/*
 * Makes sure the user's quota is loaded, clears the premium and balance gates that no longer
 * apply, then decides whether to raise one. Concurrent calls share a single load through
 * QuotaManager's lock, load state and job.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

class ClawQuotaCheckCoroutine(private val viewModel: ClawChatViewModel) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // Make sure the quota is loaded before checking the gates
        if (!UserSessionManager.isLoggedIn()) {
            QuotaManager.clear()
        } else {
            // Only a caller whose transition returns START launches the load, and the others reuse
            // loadJob; join runs after the lock is released because suspending inside synchronized
            // is not allowed.
            val job = synchronized(QuotaManager.lock) {
                if (QuotaManager.loadState.transition(false) == LoadPhase.START) {
                    QuotaManager.loadJob = CoroutineBuilders.launch(QuotaManager.scope, null, null, QuotaLoadCoroutine(2, null), 3)
                }
                QuotaManager.loadJob
            }
            job?.join()
        }
        // Gates are only cleared in NORMAL mode.
        if (viewModel.chatMode == ChatMode.NORMAL) {
            if (UserSessionManager.isLoggedIn()) {
                val userInfo = UserSessionManager.getUserInfo()
                if (userInfo != null && userInfo.isPremiumMember && !viewModel.premiumLimited.value) {
                    viewModel.showPremiumGate.set(false)
                }
            }
            val quota = QuotaManager.quotaStore.state.value.quota
            if (quota !is QuotaBlocked && quota !is QuotaUnknown) {
                viewModel.showBalanceGate.set(false)
            }
        }
        var premium = false
        if (UserSessionManager.isLoggedIn()) {
            val userInfo = UserSessionManager.getUserInfo()
            if (userInfo != null && userInfo.isPremiumMember && !viewModel.premiumLimited.value) {
                premium = true
            }
        }
        val quota = viewModel.currentQuota()
        // Example: a logged-in, unlimited premium user with a QuotaBlocked quota gets BALANCE, and
        // a logged-out user always gets PREMIUM.
        val type = if (!premium) {
            AccountType.PREMIUM
        } else if (quota is QuotaBlocked) {
            AccountType.BALANCE
        } else if (quota is QuotaUnknown) {
            AccountType.UNKNOWN
        } else {
            AccountType.NONE
        }
        val sceneId = when (type) {
            AccountType.PREMIUM -> "9629"
            AccountType.BALANCE -> "9630"
            AccountType.UNKNOWN, AccountType.NONE -> null
        }
        if (sceneId != null) {
            // Only ordinal 2 or 3 has any effect: 2 raises the premium gate, 3 raises the balance
            // gate, and either one posts a FAILED notice.
            val ordinal = type.ordinal
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal == 2) {
                    viewModel.showPremiumGate.set(true)
                } else if (ordinal == 3) {
                    viewModel.showBalanceGate.set(true)
                }
                viewModel.showNotice(ClawChatMessage.Notice.FAILED)
            }
        }
    }
}
