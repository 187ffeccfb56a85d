package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawMemoryBean
import com.solrodor.kmzs.bean.ClawMemorySaveBody
import com.solrodor.kmzs.bean.ClawProfileBean
import androidx.lifecycle.viewModelScope
import java.util.Calendar
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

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

/**
 * The claw profile and memory requests of the settings page, for the signed-in account [uid]. Their
 * callers read a query result's code as 0 for success, so a successful reply (code 200) is handed on
 * with code 0; an error keeps the server's code and message.
 */
object QueryResultWrapper {
    suspend fun userProfile(uid: String): ApiResData<ClawProfileBean?> =
        (NetworkInterceptorConfig.apiService().getClawProfile() ?: error("no profile response for $uid")).asQueryResult()

    suspend fun setUserProfile(uid: String, content: String): ApiResData<ClawMemoryBean?> =
        (NetworkInterceptorConfig.apiService().saveClawMemory(ClawMemorySaveBody(content)) ?: error("no memory response for $uid")).asQueryResult()

    private fun <T> ApiResData<T>.asQueryResult(): ApiResData<T> = apply {
        if (isSus()) {
            message.code = 0
            ret = 0
        }
    }
}

/**
 * Clears all of the agent's memory (the memory page's confirmed "clear all"): only while editing with
 * no save or clear running; the clear progress shows until [ApiRequestLambda] has the answer.
 */
fun ProfileViewModel.clearMemory() {
    val state = searchState
    val value = state.value
    if (!value.isEditing || value.isSaving || value.isClearing) return
    state.update { it.copy(isClearing = true, showClearProgress = true) }
    viewModelScope.launch { ApiRequestLambda(this@clearMemory)(this) }
}

object SettingsDialogHelper {
    /** The reset time the quota previews show: one month from now. */
    fun nextMonthTimeMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 1)
        return calendar.timeInMillis
    }
}
