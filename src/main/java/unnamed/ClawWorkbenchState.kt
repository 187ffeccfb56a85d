package unnamed

import com.solrodor.kmzs.bean.ClawModelBean

/** The claw workbench screen's state, derived by [ClawWorkbenchStateCombiner]. */
data class ClawWorkbenchState(
    val name: String,
    val status: HeaderStatus,
    val models: List<*>,
    val selectedModel: ClawModelBean,
    val chatModelLoading: Boolean,
    val chatModelError: Boolean,
    val inputText: String,
    val inputHint: Int,
    val bannerVisible: Boolean,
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
    val subscribeStatus: String?,
    val membershipResetTimeMillis: Long,
    val draftHasFiles: Boolean,
    val draftEpoch: Int,
    val chatHistoryLoading: Boolean,
    val isEntityPending: Boolean,
) {
    /** The workbench history has expired (the name the workbench's popup actions read). */
    val showExpired: Boolean get() = historyExpired
}

/** The model chip of the workbench: the model shown, and whether it spins or offers a retry. */
data class ClawModelChipUi(
    val selected: ClawModelBean,
    val loading: Boolean,
    val showRetry: Boolean,
)
