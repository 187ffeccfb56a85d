package unnamed

import com.solrodor.kmzs.bean.ClawModelBean

/**
 * The claw workbench screen's state, derived by [ClawWorkbenchStateCombiner]. It is the chat screen
 * snapshot [UiState5] under the names the workbench code reads, so collectors that take the state
 * as a UiState5 see the same values.
 */
data class ClawWorkbenchState(
    val name: String,
    val status: HeaderStatus,
    override val models: List<*>,
    override val selectedModel: ClawModelBean,
    val chatModelLoading: Boolean,
    val chatModelError: Boolean,
    override val inputText: String,
    val inputHint: Int,
    override val bannerVisible: Boolean,
    val sendable: Boolean,
    val quotaExhausted: Boolean,
    val showStopButton: Boolean,
    val processing: Boolean,
    val showWelcomePlaceholder: Boolean,
    val historyExpired: Boolean,
    val historyBlocked: Boolean,
    val showRefreshArrow: Boolean,
    val agentRestarting: Boolean,
    val overageResetTimeMillis: Long,
    override val subscribeStatus: String?,
    val membershipResetTimeMillis: Long,
    val draftHasFiles: Boolean,
    override val draftEpoch: Int,
    val chatHistoryLoading: Boolean,
    val isEntityPending: Boolean,
) : UiState5(
    name, status, models, selectedModel, chatModelLoading, chatModelError, inputText, inputHint,
    bannerVisible, sendable, quotaExhausted, showStopButton, processing, showWelcomePlaceholder,
    historyExpired, historyBlocked, showRefreshArrow, agentRestarting, overageResetTimeMillis,
    subscribeStatus, membershipResetTimeMillis, draftHasFiles, draftEpoch, chatHistoryLoading,
    isEntityPending,
)

/** The model chip of the workbench: the model shown, and whether it spins or offers a retry. */
data class ClawModelChipUi(
    val selected: ClawModelBean,
    val loading: Boolean,
    val showRetry: Boolean,
)
