package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawMemoryBean
import com.solrodor.kmzs.bean.ClawMemorySaveBody
import com.solrodor.kmzs.bean.ClawProfileBean
import java.util.Calendar

// Names the claw settings view model (ProfileViewModel) uses for classes the tree holds under
// other names.

/** The quota layout the settings page binds (a preview, or the real quota). */
typealias BillingState = DraftQuota
typealias BillingNone = QuotaUnknown
typealias BillingCredit = QuotaRemaining
typealias BillingPack = QuotaAutoUse
typealias BillingQuota = ExhaustedState
typealias BillingSubscription = QuotaBlocked

typealias ProgressTracker = QuotaManager
typealias AgentStore = ClawAgentManager
typealias AgentSession = UserDbManager
typealias LoadStatus = LoadState

/** A claw channel (WeChat, Feishu) and its bind state. */
typealias AuthPlatform = Platform
typealias BindState = ChannelState

/** A toast of a string resource on the memory page. */
typealias ErrorMessage = ToastResource

/** Saving an empty memory draft asks the page to confirm clearing all memory. */
typealias MemoryEmptyEvent = UiDismiss

/** The personal-info editor of the settings page: its contents, load state and whether a save runs. */
data class EditorUiState(
    val contents: PersonalContents = PersonalContents(),
    val loadState: LoadStatus = LoadStatus.IDLE,
    val isSaving: Boolean = false
)

/** The claw profile and memory requests of the settings page, for the signed-in account [uid]. */
object QueryResultWrapper {
    suspend fun userProfile(uid: String): ApiResData<ClawProfileBean?> =
        NetworkInterceptorConfig.apiService().getClawProfile() ?: error("no profile response for $uid")

    suspend fun setUserProfile(uid: String, content: String): ApiResData<ClawMemoryBean?> =
        NetworkInterceptorConfig.apiService().saveClawMemory(ClawMemorySaveBody(content)) ?: error("no memory response for $uid")
}

object SettingsDialogHelper {
    /** The reset time the quota previews show: one month from now. */
    fun nextMonthTimeMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 1)
        return calendar.timeInMillis
    }
}
