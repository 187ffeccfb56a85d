/*
 * Merges one AgentSlice and one ChatSlice with the view model's pending messages, conversation map
 * and chat mode, and with the logged-in user's membership, into a single ClawWorkbenchState.
 * combine runs in a fixed order. It first settles canSend, then picks a header status from a
 * priority chain, then builds the model chip, then derives the send, hint, banner, stop, welcome
 * and refresh flags from those earlier results. The class keeps no state of its own, so each call
 * reads chatViewModel and UserSessionManager afresh and returns their values at that moment.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.defaultClawModel
import com.solrodor.kmzs.bean.resolveSelectedModel

/**
 * Claw 工作台状态组合器：由 Agent 状态与会话状态合成 [ClawWorkbenchState]。
 */
internal class ClawWorkbenchStateCombiner(
    private val chatViewModel: ClawChatViewModel,
) {

    fun combine(agentState: AgentSlice, chatState: ChatSlice): ClawWorkbenchState {
        val pending = chatViewModel.pendingMessages
        // Working means at least one pending assistant message is still running. An empty pending
        // list gives false here and also allows the welcome placeholder further down.
        val isWorking = pending.any { it.role == ClawChatMessage.Role.ASSISTANT && it.running }
        val pendingEmpty = pending.isEmpty()

        // 当前展示的会话是否来自第三方渠道。
        val displayedConversation = chatViewModel
            .conversationStates[chatState.displayedGroupId]
        // A group id with no entry in conversationStates counts as not third-party, so it does not
        // block sending.
        val isThirdPartyChannelHistory =
            displayedConversation?.isThirdPartyChannel == true

        // canSend：未被强制过期或会员校验拒绝，且处于积分耗尽模式或为已登录的付费会员。
        val isPaid = !chatState.forceExpired &&
            !chatState.sendRejectedPremium &&
            (
                chatViewModel.chatCache == ChatMode.EXHAUSTED_NO_POINTS ||
                    (
                        unnamed.UserSessionManager.isLoggedIn() &&
                            unnamed.UserSessionManager.getUserInfo()?.isPremiumMember == true
                        )
                )
        // canSend gates most of what follows. When it is false, the header becomes EXPIRED and
        // quotaExhausted is forced to false, whatever the quota state says.
        val canSend = isPaid

        // 标题栏状态
        val agentBean = (agentState.snapshot as? ClawAgentSnapshot.Exists)?.agent
        val isAgentRestarting = agentState.restarting
        // The first matching branch wins. An expired user sees EXPIRED even while the agent
        // restarts or runs, and a restart shows PREPARING even when the agent query failed.
        val headerStatus: HeaderStatus = when {
            !canSend -> HeaderStatus.EXPIRED

            isAgentRestarting -> HeaderStatus.PREPARING

            // Past this branch agentBean is non-null, which lets the later branches read its flags
            // directly.
            agentState.queryFailed || agentBean == null -> HeaderStatus.UNAVAILABLE

            // A running reply outranks the sleeping, waking, releasing and plugin flags, so a
            // working agent reads WORKING even if one of them is set.
            isWorking -> HeaderStatus.WORKING

            agentBean.isSleeping ||
                agentBean.isWaking ||
                agentBean.isReleasing ||
                agentBean.isAwaitingPlugin -> HeaderStatus.PREPARING

            // isUsable only counts once none of the preparing flags hold. An agent that matches
            // nothing here gets UNAVAILABLE.
            agentBean.isUsable -> HeaderStatus.STANDBY

            else -> HeaderStatus.UNAVAILABLE
        }

        // Agent 已就绪或正在等待就绪
        val agentReady = agentBean?.let { it.isReady || it.isAwaitingReady } ?: false

        // ── 模型 + loading + retry ────────────────────────────────
        val models = agentState.models
        val chatModelLoadState = agentState.loadState
        val historyChipActive = chatState.historyChipActive

        // In history-chip mode the chip takes its model from historyChipModelRef instead of the
        // session model.
        val modelUi: ClawModelChipUi = if (historyChipActive) {
            val historyRef = chatState.historyChipModelRef
            val resolved: ClawModelBean? = when (chatModelLoadState) {
                ModelLoadState.SUCCESS ->
                    // 历史会话记录的模型 id 先构造成 bean，再按当前模型列表解析。
                    if (historyRef.isNullOrBlank()) null else ClawModelBean(historyRef)

                else -> null
            }
            // Until the list loads, the session model is shown, or the default model if there is
            // none. After SUCCESS, a null result from resolveSelectedModel falls back to
            // defaultClawModel().
            val finalSelected = when (chatModelLoadState) {
                ModelLoadState.SUCCESS ->
                    models.filterIsInstance<ClawModelBean>().resolveSelectedModel(resolved) ?: defaultClawModel()

                else -> agentState.sessionModel ?: defaultClawModel()
            }
            // Loading stays on while the agent is ready and the list has not both succeeded and
            // been marked ready, unless the load FAILED. For example, SUCCESS with
            // historyChipReady false still shows loading.
            ClawModelChipUi(
                selected = finalSelected,
                loading = agentReady && !(
                    chatModelLoadState == ModelLoadState.SUCCESS && chatState.historyChipReady
                    ) && chatModelLoadState != ModelLoadState.FAILED,
                showRetry = agentReady && chatModelLoadState == ModelLoadState.FAILED,
            )
        } else {
            // 常规流程：仅在 Agent 就绪且尚无已选模型时显示 loading / retry。
            val rawSelected = agentState.sessionModel
            // Any non-null session model counts as resolved, which turns off both loading and
            // retry even before the model list arrives.
            val hasResolved = rawSelected != null
            val finalSelected = when (chatModelLoadState) {
                ModelLoadState.SUCCESS -> models.filterIsInstance<ClawModelBean>().resolveSelectedModel(rawSelected) ?: defaultClawModel()
                else -> rawSelected ?: defaultClawModel()
            }
            // Example: with a ready agent, no session model and a load state that is neither
            // SUCCESS nor FAILED, loading is true. With FAILED, showRetry is true instead.
            ClawModelChipUi(
                selected = finalSelected,
                loading = agentReady &&
                    !hasResolved && chatModelLoadState != ModelLoadState.SUCCESS && chatModelLoadState != ModelLoadState.FAILED,
                showRetry = agentReady && !hasResolved && chatModelLoadState == ModelLoadState.FAILED,
            )
        }

        // ── Processing ───────────────────────────────────────────
        // 额度耗尽：可发送前提下，配额被阻断或发送因余额被拒。
        val quotaState = chatState.quotaState
        // Because of the canSend guard, an expired user never gets quotaExhausted. That user still
        // receives the expired hint below, through headerExpired.
        val quotaExhausted = canSend && (
            quotaState is QuotaBlocked ||
                chatState.sendRejectedBalance
            )

        val allowWelcome = chatState.allowWelcome
        val historyLoading = chatState.historyLoading
        val entryPending = chatState.entryPending

        // 可发送：Agent 未重启、未释放，非第三方渠道会话，非加载/待入口状态，且标题栏为待命或工作中。
        val sendable = !isAgentRestarting && agentBean?.isReleasing != true &&
            !isThirdPartyChannelHistory && !historyLoading && !entryPending && (
            headerStatus == HeaderStatus.STANDBY ||
                headerStatus == HeaderStatus.WORKING
            )
        val headerExpired = headerStatus == HeaderStatus.EXPIRED
        // 准备中提示：Agent 处于准备态，且未重启、未释放、非加载/待入口状态。
        val headerPreparing = headerStatus == HeaderStatus.PREPARING && !isAgentRestarting &&
            agentBean?.isReleasing != true && !historyLoading && !entryPending

        // 输入框提示：第三方渠道优先，其次过期/额度耗尽、准备中、可发送。
        val currentConversation = chatViewModel
            .conversationStates[chatState.displayedGroupId]
        val currentChannel = currentConversation?.channel
        // Channel names are matched ignoring case, so "WeiXin" also selects the weixin hint. A
        // null channel matches neither and falls through.
        val inputHintRes = when {
            "weixin".equals(currentChannel, ignoreCase = true) ->
                R.string.str_claw_workbench_input_hint_weixin

            "feishu".equals(currentChannel, ignoreCase = true) ->
                R.string.str_claw_workbench_input_hint_feishu

            headerExpired || quotaExhausted ->
                R.string.str_claw_workbench_input_hint_expired

            headerPreparing ->
                R.string.str_claw_workbench_input_hint_preparing

            // Anything not covered above, such as UNAVAILABLE without expiry, falls to the else
            // branch and shows the expired hint.
            sendable -> R.string.str_claw_workbench_input_hint
            else ->
                R.string.str_claw_workbench_input_hint_expired
        }

        // 横幅仅在过期时隐藏。
        val showBanner = chatState.bannerVisible && !headerExpired

        // The stop button needs both a running assistant message and a sendable state. For
        // example, a running reply while historyLoading is true shows no stop button.
        val showStopButton = isWorking && sendable

        // The welcome placeholder needs no pending messages at all, so a single queued message of
        // any role hides it.
        val showWelcome = allowWelcome && !entryPending && pendingEmpty &&
            !headerExpired && !historyLoading

        // 刷新箭头：过期时隐藏；不可用或 Agent 重启中时显示。
        val canApiStart = true

        // EXPIRED is checked first, so the arrow stays hidden even during a restart. Because
        // canApiStart is always true, the status alone decides otherwise.
        val showRefresh = if (headerStatus == HeaderStatus.EXPIRED) {
            false
        } else {
            val shouldShowRefreshByStatus = headerStatus == HeaderStatus.UNAVAILABLE || isAgentRestarting
            canApiStart && shouldShowRefreshByStatus
        }

        // ── 配额显示的重置时间 ────────────────────────────
        // 优先使用 resetAtMillis，否则取配额状态中的数值，非正数记为 0。
        val effectiveOverageResetMillis: Long = chatState.resetAtMillis ?: run {
            // The four listed quota kinds each carry their own reset time. Any other state yields
            // 0.
            val resetMillis: Long = when (quotaState) {
                is QuotaRemaining -> quotaState.resetAtMillis
                is QuotaAutoUse -> quotaState.resetAtMillis
                is ExhaustedState -> quotaState.resetAtMillis
                is QuotaBlocked -> quotaState.resetAtMillis
                else -> 0L
            }
            // Zero and negative values become 0; for example -5 gives 0. A non-null
            // resetAtMillis is used as it is, without this check.
            if (resetMillis <= 0L) 0L else resetMillis
        }

        // Several outputs reuse one value: historyExpired mirrors the EXPIRED header,
        // historyBlocked equals quotaExhausted, and processing equals isWorking.
        return ClawWorkbenchState(
            name = agentState.profileName,
            status = headerStatus,
            models = models,
            selectedModel = modelUi.selected,
            chatModelLoading = modelUi.loading,
            chatModelError = modelUi.showRetry,
            inputText = chatState.inputText,
            inputHint = inputHintRes,
            bannerVisible = showBanner,
            sendable = sendable,
            quotaExhausted = quotaExhausted,
            showStopButton = showStopButton,
            processing = isWorking,
            showWelcomePlaceholder = showWelcome,
            historyExpired = headerExpired,
            historyBlocked = quotaExhausted,
            showRefreshArrow = showRefresh,
            agentRestarting = isAgentRestarting,
            overageResetTimeMillis = effectiveOverageResetMillis,
            subscribeStatus = chatState.subscribeStatus,
            membershipResetTimeMillis = chatState.membershipExpiresAtMillis,
            draftHasFiles = chatState.hasDraftFiles,
            draftEpoch = chatState.draftEpoch,
            chatHistoryLoading = historyLoading,
            isEntityPending = entryPending,
        )
    }
}
