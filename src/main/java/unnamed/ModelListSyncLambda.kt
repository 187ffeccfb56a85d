/*
 * Brings the host fragment's history model in line with the saved choice of models, and refreshes
 * the host's VIP flag from the session.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean

class ModelListSyncLambda(private val host: HomePreFragment) {
    operator fun invoke() {
        val model = host.historyModel
        val mutableList = ChannelModelPrefs.instance.getChoiceModels()
        if (mutableList.isNotEmpty() && model.chosenModels.size != mutableList.size || model.chosenModels.zip(mutableList).any { (a, b) -> a.code != b.code }) {
            // On a change the saved models are marked playing and unpinned, copied into
            // persistedModels, and then used to start a session.
            mutableList.forEach {
                it.isPlaying = true
                it.isPin = false
            }
            model.persistedModels.run {
                clear()
                addAll(mutableList)
            }
            model.startSessionWith(mutableList)
        }
        // A logged-out user, or one with no user info, counts as not VIP.
        val isVip = if (UserSessionManager.isLoggedIn()) UserSessionManager.getUserInfo()?.isVip() ?: false else false
        if (host.isVip != isVip) {
            host.isVip = isVip
        }
    }
}
