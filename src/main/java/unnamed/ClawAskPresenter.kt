/*
 * Runs a debug page whose buttons start app screens, dialogs and test requests, and drives one
 * Claw chat exchange end to end. Most buttons pass a fixed index to the shared
 * MenuItemClickHandler or ClawPanelClickAction; the sync buttons get theirs from launchSyncEntry.
 * The chat flow runs in startStream: it reuses or creates a conversation, sends one fixed message
 * at most once, pages through stored messages after lastSeq, then collects server-sent events and
 * pages again after each terminal event. conversationId, lastSeq, seenMessageIds, sentFlag,
 * clientMessageId and syncJob are shared by all these steps. onStop interrupts a running stream
 * and marks it for resume, and onStart restarts it without sending again.
 */
package unnamed

import android.os.Bundle
import com.callaren.phonelogin.data.LoginResultBean
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.claw.ClawSettingsActivity
import com.solrodor.kmzs.business.debug.ClawGateDebugActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanActivity
import com.tools.pay.AuthCodeListener
import com.tools.pay.PaySdk
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.base.subscribe.bean.ProductEntity
import com.google.gson.JsonPrimitive
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawSendMessageBody
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.PayPreferences
import com.tools.pay.entity.Sku
import com.tools.pay.utils.PayTool
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class ClawAskPresenter : BaseViewBindingActivity2() {

    companion object {
        /**
         * Event types after which streamSse pages in stored messages again; the membership test
         * compares the whole type string, so a null type never matches.
         */
        private val TERMINAL_EVENTS = setOf(
            "response.completed",
            "response.failed",
            "response.aborted"
        )
        /**
         * Captures the digits after "provisionTaskId=" in a 9602 message info, e.g.
         * "provisionTaskId=42" yields group 1 = "42"; the value is only logged.
         */
        private val PROVISION_TASK_REGEX = Regex("""provisionTaskId=(\d+)""")
    }

    /**
     * Set by createConversation once a non-blank id comes back, then reused by every later
     * startStream; queryClawMessages sends it as an empty string while it is null.
     */
    var conversationId: String? = null
    /**
     * Highest message sequence seen from any source: send result, catch-up pages and event ids.
     * Every writer only raises it, and catch-up resumes from it.
     */
    var lastSeq: Long = 0L
    /**
     * Message ids recorded so far; recordMessage uses it only to mark a log line as a duplicate,
     * and blank ids never enter it.
     */
    val seenMessageIds = mutableSetOf<String>()
    /**
     * The running chat coroutine; startStream cancels any previous one before storing the new one,
     * and onStop and onDestroy cancel it and set it to null.
     */
    var syncJob: Job? = null
    /**
     * Set by onStop only when it interrupted an active stream; onStart reads it and clears it.
     */
    var resumePending = false
    /**
     * Becomes true once a send returned anything but FAILED, or when a run is started with
     * assumeSent; while it is true startStream skips sending.
     */
    var sentFlag = false
    /**
     * Created on the first send and kept, so every later send from this presenter carries the same
     * client message id.
     */
    var clientMessageId: String? = null

    /**
     * Inflated on first use with the host activity's inflater; inflateBinding returns this same
     * instance, so onCreate's listeners land on the views the page shows.
     */
    val mViewBinding by lazy { ActivityDebugBinding.inflate(getActivity().layoutInflater) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = mViewBinding

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Wires every control on the page; the listeners only call into this presenter, so nothing
        // runs until a click or toggle.
        with(mViewBinding) {
            btnAliAuth.setOnClickListener { launchAlibabaAuth() }
            btnAliAuthConfig.setOnClickListener { launchConfigChoose() }
            btnTbDianliu.setOnClickListener { launchTaoBaoDianLiu() }
            btnCollectView.setOnClickListener { launchCollectView() }
            btnCollectView2.setOnClickListener { launchCollectView2() }
            btnAdPlanTest.setOnClickListener { launchAdPlanTest() }
            btnHomeAdapterDemo.setOnClickListener { launchHomeAdapterDemo() }
            btnUserInfoTest.setOnClickListener { launchUserInfoTest() }
            btnGuide.setDebouncedClickListener { showGuidePopup() }
            btnImagePicker.setDebouncedClickListener { warmUpRequest() }
            btnVideoPicker.setDebouncedClickListener { prefetchRequest() }
            btnPointRecord.setDebouncedClickListener {
                ModuleNav2.instance.pointsDetail.show(getActivity().supportFragmentManager)
            }
            btnIntegralGift.setDebouncedClickListener { showShowUnified() }
            btnParseNode.setDebouncedClickListener { launchParseNode() }
            btnGoldJump.setDebouncedClickListener { launchGoldJump() }
            btnJbLogin.setOnClickListener { launchJbLoginAdapter() }
            btnOutmoded.setDebouncedClickListener { showOutmodedDialog() }

            btnQueryUser.setDebouncedClickListener { queryUser() }
            btnAgentGather.setDebouncedClickListener { queryUser2() }
            btnAgentSession.setDebouncedClickListener { queryUser3() }
            btnAgentChatDialog.setDebouncedClickListener { queryUser4() }
            btnQueryTable.setDebouncedClickListener { queryTable() }
            btnTokenInvalid.setDebouncedClickListener { simulateTokenInvalid() }
            btnOpenVideoDetail.setDebouncedClickListener { openVideoDetailMock() }
            btnRenewalReminder.setDebouncedClickListener { showRenewalReminder() }
            // Starts checked only for a logged-in user whose info reports isVip; no user info or
            // no login gives false. Toggling it forwards the new value to overrideVip.
            switchVip.apply {
                isChecked = if (UserSessionManager.isLoggedIn()) {
                    UserSessionManager.getUserInfo()?.isVip
                    UserSessionManager.getUserInfo()?.isVip ?: false
                } else {
                    false
                }
            }.setOnCheckedChangeListener { _, v ->
                UserSessionManager.overrideVip(v)
            }
            // Toggling replaces the member state with a fixed MemberState whose validFlag is the
            // toggled value and whose expiry fields are constants.
            isMember.apply {
                isChecked =
                    if (UserSessionManager.isLoggedIn()) UserSessionManager.getUserInfo()?.isPremiumMember ?: false else false
            }
                .setOnCheckedChangeListener { _, v ->
                    UserSessionManager.overrideMemberState(
                        MemberState(
                            validFlag = v,
                            expireDate = "2030-01-01",
                            daysLeft = 365,
                            monthLabel = "9年"
                        )
                    )
                }
            // Reads the starting state from PayTool.isNewUser() but writes toggles straight to
            // PayPreferences.isNewUser.
            isNewUser.apply {
                isChecked = PayTool.isNewUser()
            }
                .setOnCheckedChangeListener { _, v ->
                    PayPreferences.isNewUser = v
                }
            // Mirrors UserSessionManager.pending both ways: the session value sets the check
            // state, and each toggle writes back.
            tvPending.apply {
                isChecked = UserSessionManager.pending
                setOnCheckedChangeListener { _, v ->
                    UserSessionManager.pending = v
                }
            }
            tvPending.apply {
                isChecked = UserSessionManager.pending
                setOnCheckedChangeListener { _, v ->
                    UserSessionManager.pending = v
                }
            }
            // Same two-way mirror for UserSessionManager.autoRefresh.
            tvAutoRefresh.apply {
                isChecked = UserSessionManager.autoRefresh
                setOnCheckedChangeListener { _, v ->
                    UserSessionManager.autoRefresh = v
                }
            }
            btnRecToolsList.setDebouncedClickListener { launchRecToolsList() }
            btnShowPointDialog.setDebouncedClickListener { showPointDaliog() }
            btnCarryVideo.setDebouncedClickListener { launchAiVideoV1EditorActivity() }
            btnStoreVisit.setDebouncedClickListener { launchWebActivity() }

            // Each sync button passes "sync" and a kind; launchSyncEntry turns the kind's position
            // into a menu index, e.g. "checkpoint_bootstrap" is position 2 and runs
            // runMenuItem(19).
            btnSyncSessionList.setDebouncedClickListener { launchSync("sync", "session") }
            btnSyncDialogList.setDebouncedClickListener { launchSync("sync", "dialog") }
            btnSyncBootstrap.setDebouncedClickListener { launchSync("sync", "checkpoint_bootstrap") }
            btnSyncBatchDelete.setDebouncedClickListener { launchSync("sync", "batch-delete") }
            btnSyncDeleteSession.setDebouncedClickListener { launchSync("sync", "session-delete") }
            btnSyncDeleteMessage.setDebouncedClickListener { launchSync("sync", "message-delete") }
            btnGoodReview.setDebouncedClickListener { showGoodReviewDialog() }
            this.btnMarketReview.setDebouncedClickListener { checkReview() }
            this.btnMermaidDetail.setDebouncedClickListener { launchTestDetailUI() }
            this.btnMermaidDetailDebug.setDebouncedClickListener { launchTestDebugUI() }
            this.btnRecommendDialog.setDebouncedClickListener { openRecommendDialog() }
            this.btnChatModelGroup.setDebouncedClickListener { switchChatModel() }
            this.btnHomeSectionGroups.setDebouncedClickListener { queryHomeSectionGroups() }
            this.btnHomeSectionItemsRecommend.setDebouncedClickListener { queryHomeSectionRecommendTest() }
            this.btnHomeSectionItemsVideo.setDebouncedClickListener { queryHomeSectionVideoTest() }
            this.btnHomeSectionItemsImage.setDebouncedClickListener { queryHomeSectionImageTest() }
            this.btnHomeSectionItemsAiPpt.setDebouncedClickListener { queryHomeSectionAiPptTest() }
            this.btnHomeSectionItemsShortcuts.setDebouncedClickListener { queryHomeSectionShortcutsTest() }
            this.btnHomeSectionItemsPopup.setDebouncedClickListener { queryHomeSectionPopupTest() }
            this.btnHomeSectionItemsBanner.setDebouncedClickListener { queryHomeSectionBannerTest() }
            this.btnClawIntro.setDebouncedClickListener { debugClawIntro() }
            this.btnClawAudioPlay.setDebouncedClickListener { debugClawAudioPlay() }
            this.btnClawOpen.setDebouncedClickListener { debugClawOpen() }
            this.btnClawWorkbench.setDebouncedClickListener { debugClawWorkbench() }
            this.btnClawSsePreview.setDebouncedClickListener { debugClawSsePreview() }
            this.btnClawWebUrlDialog.setDebouncedClickListener { debugClawWebUrlDialog() }
            this.btnObsGlide.setDebouncedClickListener { debugObsGlide() }
            this.btnClawWorkbenchBlocked.setDebouncedClickListener { debugClawWorkbenchBlocked() }
            this.btnClawWorkbenchExpired.setDebouncedClickListener { debugClawWorkbenchExpired() }
            this.btnClawAgent.setDebouncedClickListener { debugClawAgent() }
            this.btnClawDestroy.setDebouncedClickListener { debugClawDestroy() }
            // Starts the chat run without assuming a prior send, so the fixed message goes out
            // unless sentFlag is already true.
            this.btnClawAsk.setDebouncedClickListener { startStream(assumeSent = false) }
            this.btnClawMessages.setDebouncedClickListener { debugClawMessages() }
            this.btnClawReadMessages.setDebouncedClickListener { debugClawReadMessages() }
            this.btnClawModels.setDebouncedClickListener { debugClawModels() }
            this.btnClawSettings.setDebouncedClickListener { debugClawSettings() }
            this.btnClawSettingsSufficient.setDebouncedClickListener { debugClawSettingsSufficient() }
            this.btnClawSettingsLow.setDebouncedClickListener { debugClawSettingsLow() }
            this.btnClawSettingsLowNoPoint.setDebouncedClickListener { debugClawSettingsLowNoPoint() }
            this.btnClawSettingsExhausted.setDebouncedClickListener { debugClawSettingsExhausted() }
            this.btnClawSettingsBlocked.setDebouncedClickListener { debugClawSettingsBlocked() }
            this.btnClawSettingsFailed.setDebouncedClickListener { debugClawSettingsFailed() }
            this.btnClawWechatBound.setDebouncedClickListener { debugClawWechatBound() }
            // Opens the premium plan sheet with the source "Debug_MEMBER_TEXT_DRAFT", built from
            // the first argument's name.
            this.btnClawFeishuBound.setDebouncedClickListener {
                showShowUnifiedWithSku(
                    SkuSnapshotType.MEMBER_TEXT_DRAFT,
                    SkuSnapshotType.MEMBER_TEXT_DRAFT
                )
            }

            this.btnClawMemoryEmpty.setDebouncedClickListener { debugClawMemoryEmpty() }
            this.btnClawMemoryContent.setDebouncedClickListener { debugClawMemoryContent() }
            this.btnClawCreatingDialog.setDebouncedClickListener { debugClawCreatingDialog() }
            this.btnClawGate.setDebouncedClickListener { debugClawGate() }
            this.btnClawCreateFailedDialog.setDebouncedClickListener { debugClawCreateFailedDialog() }
            this.btnClawRestartLoading.setDebouncedClickListener { debugClawRestartLoading() }
            this.btnSubscribePlanTabs.setDebouncedClickListener { showSubscribePlanTabs() }
            this.btnSubscribePlanStandard.setDebouncedClickListener { showSubscribePlanStandard() }
            this.btnPremiumSubscribeDialog.setDebouncedClickListener { showPremiumSubscribeDialog() }
            this.btnPremiumPaySuccessCreate.setDebouncedClickListener { showSubscribeSuccess(true) }
            this.btnPremiumPaySuccessKnown.setDebouncedClickListener { showSubscribeSuccess(false) }
            this.btnDownloadWatermarkDialog.setDebouncedClickListener { showDownloadWatermarkDialog() }
            this.btnNormalSubPage.setDebouncedClickListener { launchSubList() }
            this.btnPointCharge.setDebouncedClickListener { showPointDaliogNew() }
            // The debug menu's entries run DebugMenuClickListener by their place; the last runs the auth flow.
            listOf(btnBatchLogin, btnChatStream, btnChatStreamRetry, btnWrongQuestion, btnSpeechRec, btnModelScore,
                btnGridShared, btnExportDoc, btnAuthFlow)
                .forEachIndexed { i, b -> b.setOnClickListener(DebugMenuClickListener(this@ClawAskPresenter, i)) }
        }
    }

    /**
     * Restarts only a stream that onStop interrupted. The flag is cleared first, so one
     * interruption gives one restart. assumeSent = true makes the resumed run skip sending even if
     * the interrupted run stopped before its send returned.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (!resumePending) return
        resumePending = false
        logClaw("step=resume lastSeq=$lastSeq sent=$sentFlag conv=$conversationId")
        startStream(assumeSent = true)
    }

    /**
     * Cancels before super.onStop and leaves lastSeq and conversationId untouched, so the resumed
     * run's catch-up starts from the last sequence seen before the stop.
     */
    override fun onStop(owner: LifecycleOwner) {
        val job = syncJob
        if (job != null && job.isActive) {
            resumePending = true
            syncJob?.cancel(null)
            syncJob = null
            logClaw("step=pause background lastSeq=$lastSeq sent=$sentFlag")
        }
        super.onStop(owner)
    }

    /**
     * Clears resumePending so no later onStart restarts the stream, cancels it, then releases the
     * shared audio player, detaches its listener and drops the reference.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        resumePending = false
        syncJob?.cancel(null)
        syncJob = null
        AudioPlayerManager.player?.release()
        AudioPlayerManager.player?.removeListener(AudioPlayerManager)
        AudioPlayerManager.player = null
    }

    /**
     * One chat run: get a conversation, send unless already sent, catch up, then stream.
     * Cancelling the previous job first keeps a second click from leaving two runs writing lastSeq
     * and seenMessageIds.
     */
    fun startStream(assumeSent: Boolean) {
        syncJob?.cancel(null)
        syncJob = getActivity().lifecycleScope.launch {
            // Without a conversation id the run ends here and sentFlag stays as it was, so the
            // next click tries the whole flow again.
            val conversationId = createConversation() ?: return@launch

            if (assumeSent) {
                sentFlag = true
            }

            if (!sentFlag) {
                val result = sendMessage(conversationId)
                // Only FAILED stops the run; NOT_READY and SENT both fall through, so sentFlag
                // becomes true and the stream opens.
                if (result == ResultStatus.FAILED) {
                    logClaw("step=5 send failed, do not open stream")
                    return@launch
                }
                sentFlag = true
            }

            // Pages in messages stored while no stream was open, which also raises lastSeq before
            // the first event arrives.
            catchUpMessages("pre-sse")
            // One controller built on the host activity serves as both the event sink and the
            // stream controller.
            val controller = ClawChatController(getActivity())
            streamSse(conversationId, controller, controller)
        }
    }

    /**
     * Returns SENT on a success response, NOT_READY on code 9602 and FAILED on a thrown error, a
     * null response or any other answer.
     */
    private suspend fun sendMessage(conversationId: String): ResultStatus {
        val messageId = clientMessageId
            ?: "cmsg_${UUID.randomUUID()}".also { clientMessageId = it }
        logClaw("step=7 send clientMessageId=$messageId body=你叫什么名字")
        val body = ClawSendMessageBody(conversationId, messageId, "你叫什么名字")
        // Cancellation is rethrown so cancelling syncJob stops the run; any other exception
        // becomes FAILED.
        val response = try {
            NetworkInterceptorConfig.instance.apiService().sendClawMessage(body)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logClaw("send error: $e")
            return ResultStatus.FAILED
        }
        val code = response?.message?.code
        // Code 9602 is checked before success, so it gives NOT_READY whatever isSus says; the task
        // id is only logged.
        if (code == 9602) {
            val info = response?.message?.messageInfo.orEmpty()
            val taskId = PROVISION_TASK_REGEX.find(info)?.groupValues?.getOrNull(1)
            logClaw("send 9602 provisionTaskId=$taskId info=${response?.message?.messageInfo}")
            return ResultStatus.NOT_READY
        }
        // The message the server echoes back is recorded, which adds its id to seenMessageIds and
        // can raise lastSeq.
        if (response != null && response.isSus) {
            val data = response.result?.message
            recordMessage(data, "send")
            logClaw(
                "send ok gateway=${response.result?.gatewayStatus} plugin=${response.result?.pluginOnline} seq=${data?.seq} id=${data?.id} task=${data?.taskStatus}"
            )
            return ResultStatus.SENT
        }
        logClaw("send fail code=$code info=${response?.message?.messageInfo}")
        return ResultStatus.FAILED
    }

    /**
     * Pages through messages after lastSeq, 50 per request, recording each; failures are logged
     * and swallowed so the caller always goes on to the stream.
     */
    private suspend fun catchUpMessages(reason: String) {
        // The page cursor is kept apart from lastSeq: recordMessage may raise lastSeq past it, but
        // the loop moves only by each page's last seq.
        var after = lastSeq
        logClaw("step=3 catch-up reason=$reason after=$after")
        try {
            var page = 0
            // Page through messages newer than the last seen sequence until no more are reported.
            while (coroutineContext.isActive) {
                val response = NetworkInterceptorConfig.instance.apiService().queryClawMessages(
                    limit = 50,
                    after = after
                )
                // A null or unsuccessful response ends the catch-up quietly; messages already
                // recorded stay recorded.
                if (response == null || !response.isSus) {
                    logClaw(
                        "catch-up fail reason=$reason code=${response?.message?.code} info=${response?.message?.messageInfo}"
                    )
                    return
                }
                val result = response.result
                val list = result?.data.orEmpty()
                val hasMore = result?.hasMore == true
                page += 1
                logClaw(
                    "catch-up page=$page size=${list.size} hasMore=$hasMore start=${result?.start}"
                )
                list.forEach { recordMessage(it, "catch-up") }
                // Stops when the server reports no more pages or an empty page, whichever comes
                // first.
                if (!hasMore || list.isEmpty()) {
                    break
                }
                // The next cursor is the page's last item's seq, so the server's ordering decides
                // it; a null seq stops paging.
                val nextAfter = list.last().seq ?: break
                // Stops if the cursor would not advance, e.g. after = 120 and the last seq is 120,
                // which keeps the loop from asking for the same page forever.
                if (nextAfter <= after) {
                    break
                }
                after = nextAfter
            }
            logClaw("catch-up done reason=$reason lastSeq=$lastSeq seen=${seenMessageIds.size}")
        } catch (e: Exception) {
            // Cancellation passes through so a cancelled syncJob stops here; other errors end the
            // catch-up with a log line.
            if (e is CancellationException) throw e
            logClaw("catch-up error reason=$reason: $e")
        }
    }

    /**
     * Collects server-sent events until the flow ends or fails, then ends the controller's stream
     * with "sse-end" either way; on cancellation the exception is rethrown before endStream runs.
     */
    private suspend fun streamSse(
        conversationId: String,
        sink: ClawStreamSink,
        controller: ClawStreamSink,
    ) {
        try {
            val client: OkHttpClient = SseClientHolder.client
            // The flow is cold, so the event stream starts when collect begins; the unlimited
            // buffer queues events while the collector is suspended in a catch-up.
            val events = flow { emitAll(SseClientHolder.eventStream()) }
                .buffer(Channel.UNLIMITED)
            events.collect { event ->
                val eventType = event.type ?: jsonField(event.data, "type")
                // A numeric event id counts as a sequence and can only raise lastSeq; a missing or
                // non-numeric id leaves it alone.
                val eventSeq = event.id?.toLongOrNull()
                if (eventSeq != null && eventSeq > lastSeq) {
                    lastSeq = eventSeq
                }
                logClaw(
                    "step=9 sse event id=${event.id} type=$eventType conv=$conversationId request=${
                        jsonField(event.data, "requestId")
                    } message=${jsonField(event.data, "messageId")} dataLen=${event.data.length}"
                )
                // The raw data goes to the sink before the terminal check, so the sink sees the
                // terminal event before the catch-up it triggers.
                sink.onSseEvent(event.data)
                if (eventType in TERMINAL_EVENTS) {
                    logClaw("step=sse terminal type=$eventType lastSeq=$lastSeq")
                    // The catch-up runs inside the collector and collection continues after it, so
                    // later events still arrive.
                    catchUpMessages("post-$eventType")
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logClaw("sse collect error: $e")
            (controller as ClawChatController).endStream("sse-end")
            return
        }
        (controller as ClawChatController).endStream("sse-end")
    }

    /**
     * Returns the cached id when it is non-blank without a network call; otherwise creates one,
     * caches it and returns it, or returns null on a thrown error, a failed response or a blank
     * id.
     */
    private suspend fun createConversation(): String? {
        val cachedId = conversationId
        if (!cachedId.isNullOrBlank()) {
            logClaw("conversation cached id=$cachedId")
            return cachedId
        }
        val response = try {
            NetworkInterceptorConfig.instance.apiService().createClawConversation()
        } catch (e: Exception) {
            // Cancellation is rethrown; other errors fall through as a null response and are
            // reported by the failure branch below.
            if (e is CancellationException) throw e
            logClaw("create-conversation error: $e")
            null
        }
        val newId = response?.result?.conversationId
        if (response == null || !response.isSus || newId.isNullOrBlank()) {
            logClaw("create-conversation fail: ${response?.message?.messageInfo}")
            return null
        }
        conversationId = newId
        logClaw("create-conversation id=$newId")
        return newId
    }

    /**
     * Null messages are ignored. duplicate is true only for a non-blank id already in the set, and
     * add() records the id on its first sighting. The seq still raises lastSeq for duplicates;
     * nothing else changes.
     */
    private fun recordMessage(message: ClawChatMessageBean?, source: String) {
        message ?: return
        val messageId = message.id
        val duplicate = !messageId.isNullOrBlank() && !seenMessageIds.add(messageId)
        message.seq?.also { current ->
            if (current > lastSeq) lastSeq = current
        }
        logClaw(
            "$source msg seq=${message.seq} id=${messageId} sender=${message.senderType} conv=${message.conversationId} dup=$duplicate streaming=${message.streaming} task=${message.taskStatus} body=${message.body}"
        )
    }

    /**
     * All chat-flow logs go out at error level under the tag "ClawAsk".
     */
    private fun logClaw(message: String) {
        LogHelper.e("ClawAsk", message)
    }

    /**
     * Returns a top-level primitive field as a string, or null. runCatching turns unparsable text
     * or a non-object root into null, e.g. {"type":"response.completed"} with key "type" gives
     * "response.completed", while {"type":{}} or a blank value gives null.
     */
    private fun jsonField(raw: String, key: String): String? {
        val value = runCatching {
            val element = CommonUtils3.parseJson(raw).asJsonObject.get(key)
            if (element is JsonPrimitive) element.asString else null
        }.getOrNull()
        return if (value != null && value.isNotBlank()) value else null
    }

    /**
     * Shows the guide popup of type 5 for the host activity; the dismiss callback does nothing.
     */
    private fun showGuidePopup() {
        val builder = GuidePopupBuilder()
        builder.bindActivity(getActivity())
        builder.type = 5
        GuidePopup(builder).show { }
    }

    private fun showGuidePopupWithSubType() {
        val builder = GuidePopupBuilder()
        builder.bindActivity(getActivity())
        builder.type = 1
        builder.subType = 2
        GuidePopup(builder).show { }
    }

    /**
     * Fetches up to 100 items of a home section and logs each one; returns the item count on
     * success, null on a failed response or a caught error.
     */
    private suspend fun queryHomeSectionItems(sectionName: String, tag: String): Int? {
        val result = runCatching {
            NetworkInterceptorConfig.instance.apiService().getHomeSectionItems(sectionName)
        }
        result.exceptionOrNull()?.let { t ->
            LogHelper.e("HomeSectionDebug", "queryHomeSectionItems($sectionName) exception: $t")
        }
        val resp = result.getOrNull()
        return if (resp != null && resp.isSus) {
            // A successful response without data counts as 0 items, not as a failure.
            val data = resp.result?.data ?: emptyList()
            LogHelper.e(
                "HomeSectionDebug",
                "queryHomeSectionItems($tag/$sectionName) 成功 size=${data.size} hasNext=${resp.result?.hasNext} json=${
                    CommonUtils3.toJson(
                        resp
                    )
                }"
            )
            data.forEach { item ->
                LogHelper.e(
                    "HomeSectionDebug",
                    "  item id=${item.id} title=${item.title} type=${item.functionType} sub=${item.targetSubType}"
                )
            }
            data.size
        } else {
            LogHelper.e(
                "HomeSectionDebug",
                "queryHomeSectionItems($tag/$sectionName) 失败: ${resp?.message?.messageInfo} raw=${
                    resp?.let { CommonUtils3.toJson(it) }
                }"
            )
            null
        }
    }

    /**
     * Fire-and-forget: the count is discarded and only the logs remain.
     */
    fun launchHomeSectionQuery(sectionName: String, tag: String) {
        getActivity().lifecycleScope.launch {
            queryHomeSectionItems(sectionName, tag)
        }
    }

    /**
     * The debug page's sync entries run their sync request; the panel's section queries
     * (ClawPanelClickAction kinds 0-5) run the home section query.
     */
    fun launchSync(sectionName: String, tag: String) {
        // E.g. ("sync", "dialog") runs menu case 18; ("sync", "other") is not a sync kind, so it
        // becomes a home section query for section "sync".
        if (!launchSyncEntry(sectionName, tag)) launchHomeSectionQuery(sectionName, tag)
    }

    /**
     * Shows the subscription success dialog for a fixed SKU (level 2, pay channel 1, external JSON
     * holding renewalPoints); the argument goes to hintOverride.
     */
    fun showSubscribeSuccess(firstPurchase: Boolean) {
        val sku = Sku().apply {
            level = 2
            payChannel = 1
            external = "{\"renewalPoints\":16000}"
        }
        val dialog = SubSuccessDialog()
        val entity = ProductEntity()
        entity.sku = sku
        dialog.product = entity
        dialog.firstPurchase = false
        dialog.hintOverride = firstPurchase
        dialog.show(getActivity().supportFragmentManager, "SubSuccessDialog")
        mViewBinding.btnAiPptV1Chat.setDebouncedClickListener {

        }
    }


    /** Catch-up page of this presenter's conversation: messages stored after [after]. */
    private suspend fun MirrorApi.queryClawMessages(limit: Int, after: Long) =
        listClawChatMessages(conversationId.orEmpty(), after, null, limit)

    /** The home section's first page of items (group code [sectionName]). */
    private suspend fun MirrorApi.getHomeSectionItems(sectionName: String) =
        listHomepageGroupItems(sectionName, 0L, 100)

    // Debug page entries. Most run one case of the page's shared click handlers
    // (MenuItemClickHandler, ClawPanelClickAction), as the clicked view is never read.
    private fun runMenuItem(index: Int) = MenuItemClickHandler(this, index).invoke(mViewBinding.root)

    /**
     * Same pattern on the panel's click handler; the index selects the case.
     */
    private fun runClawPanel(index: Int) = ClawPanelClickAction(this, index).invoke(mViewBinding.root)

    /** The debug page's activity, under the name the debug menu's click listener reads it by. */
    fun host(): BaseViewBindingActivity = getActivity()

    /** Permission requests from the settings page come back here: images, then videos. */
    fun warmUpRequest() = runMenuItem(0)

    /**
     * The video request: menu case 1.
     */
    fun prefetchRequest() = runMenuItem(1)

    private fun showShowUnified() = runMenuItem(3)
    private fun launchParseNode() = runMenuItem(4)
    private fun launchGoldJump() = runMenuItem(5)
    private fun queryUser() = runMenuItem(6)
    private fun queryUser2() = runMenuItem(7)
    private fun queryUser3() = runMenuItem(8)
    private fun queryUser4() = runMenuItem(9)
    private fun queryTable() = runMenuItem(10)
    private fun openVideoDetailMock() = runMenuItem(11)
    private fun showRenewalReminder() = runMenuItem(12)
    private fun launchRecToolsList() = runMenuItem(13)
    private fun showPointDaliog() = runMenuItem(14)
    private fun launchAiVideoV1EditorActivity() = runMenuItem(15)
    private fun launchWebActivity() = runMenuItem(16)
    /**
     * Cases 17 to 22 are reached through launchSyncEntry, so the direct entries go on from 23.
     */
    private fun checkReview() = runMenuItem(23)
    private fun launchTestDetailUI() = runMenuItem(24)
    private fun launchTestDebugUI() = runMenuItem(25)
    private fun openRecommendDialog() = runMenuItem(26)
    private fun switchChatModel() = runMenuItem(27)
    private fun queryHomeSectionGroups() = runMenuItem(28)
    private fun queryHomeSectionRecommendTest() = runMenuItem(-1)

    /**
     * Panel cases 0 to 5 run the home section queries named in launchSync's comment.
     */
    private fun queryHomeSectionVideoTest() = runClawPanel(0)
    private fun queryHomeSectionImageTest() = runClawPanel(1)
    private fun queryHomeSectionAiPptTest() = runClawPanel(2)
    private fun queryHomeSectionShortcutsTest() = runClawPanel(3)
    private fun queryHomeSectionPopupTest() = runClawPanel(4)
    private fun queryHomeSectionBannerTest() = runClawPanel(5)
    private fun debugClawIntro() = runClawPanel(6)
    private fun debugClawAudioPlay() = runClawPanel(7)
    private fun debugClawOpen() = runClawPanel(8)
    private fun debugClawWorkbench() = runClawPanel(9)
    private fun debugClawSsePreview() = runClawPanel(10)
    private fun debugClawWebUrlDialog() = runClawPanel(11)
    private fun debugObsGlide() = runClawPanel(12)
    private fun debugClawWorkbenchBlocked() = runClawPanel(13)
    private fun debugClawWorkbenchExpired() = runClawPanel(14)
    private fun debugClawAgent() = runClawPanel(15)
    private fun debugClawDestroy() = runClawPanel(16)
    private fun debugClawMessages() = runClawPanel(18)
    private fun debugClawReadMessages() = runClawPanel(19)
    private fun debugClawModels() = runClawPanel(20)
    private fun debugClawSettings() = runClawPanel(21)
    private fun debugClawSettingsSufficient() = runClawPanel(22)
    private fun debugClawSettingsLow() = runClawPanel(23)
    private fun debugClawSettingsLowNoPoint() = runClawPanel(24)
    private fun debugClawSettingsExhausted() = runClawPanel(25)
    private fun debugClawSettingsBlocked() = runClawPanel(26)
    private fun debugClawSettingsFailed() = runClawPanel(27)
    private fun debugClawWechatBound() = runClawPanel(28)

    /**
     * The sync entries ("sync" with session, dialog, checkpoint_bootstrap, batch-delete,
     * session-delete or message-delete) run the matching sync request; other codes are home
     * section queries.
     */
    private fun launchSyncEntry(kind: String, what: String): Boolean {
        // Any kind other than "sync" returns false and lets the caller treat the pair as a home
        // section query.
        if (kind != "sync") return false
        // The kind's position plus 17 is the menu index, so "session" maps to 17 and
        // "message-delete" to 22.
        val index = listOf("session", "dialog", "checkpoint_bootstrap", "batch-delete", "session-delete", "message-delete")
            .indexOf(what)
        // Unknown kinds return false without running anything.
        if (index < 0) return false
        runMenuItem(17 + index)
        return true
    }

    /**
     * The two memory entries open the settings page in the empty or full memory mode.
     */
    private fun debugClawMemoryEmpty() = ClawSettingsActivity.start(getActivity(), memoryMode = MemoryMode.EMPTY)
    private fun debugClawMemoryContent() = ClawSettingsActivity.start(getActivity(), memoryMode = MemoryMode.FULL)
    /**
     * Shows the loading dialog on its own, with nothing set to close it.
     */
    private fun debugClawCreatingDialog() = LoadingDialog3(getActivity()).show()
    private fun debugClawGate() = getActivity().startActivity(ClawGateDebugActivity.newInstance(getActivity()))
    private fun debugClawCreateFailedDialog() = ModeDialog(getActivity()).show()

    /**
     * Shows a loading dialog with the restarting text from resources.
     */
    private fun debugClawRestartLoading() {
        val dialog = LoadingDialog(getActivity())
        dialog.setMessage(getActivity().getString(R.string.str_claw_restarting))
        dialog.show()
    }

    /**
     * Page types 1 and 2 pick the tabbed or standard plan layout; both report "Debug" as the
     * source.
     */
    private fun showSubscribePlanTabs() = SubscribePlanActivity.start(getActivity(), pageType = 1, source = "Debug")
    private fun showSubscribePlanStandard() = SubscribePlanActivity.start(getActivity(), pageType = 2, source = "Debug")

    private fun showPremiumSubscribeDialog() = showPremiumSubscribe("Debug")

    /** The premium plan sheet, opened with [source] as its statistics source. */
    private fun showPremiumSubscribe(source: String) {
        // The source reaches the sheet only through its arguments bundle, under the key "source".
        PremiumSubscribeDialog().apply {
            arguments = Bundle().apply { putString("source", source) }
        }.show(getActivity().supportFragmentManager, "PremiumSubscribeDialog")
    }

    /** Opens the premium plan sheet for the given SKU snapshot kinds (both name the source). */
    private fun showShowUnifiedWithSku(type: SkuSnapshotType, selected: SkuSnapshotType) {
        // Both kinds are logged, but only the first one's name goes into the source.
        logClaw("unified sku type=$type selected=$selected")
        showPremiumSubscribe("Debug_${type.name}")
    }

    /**
     * The dialog's answer is stored inverted: showing the watermark stores false and hiding it
     * stores true.
     */
    private fun showDownloadWatermarkDialog() {
        WatermarkDialog(getActivity()) { showWatermark ->
            // Same flag the user info sync writes: true when the watermark is off.
            KvStore.getInstance().putBoolean2("k_clear_water", !showWatermark)
        }.show()
    }

    /**
     * Opens the subscribe page with source "debug".
     */
    private fun launchSubList() = PointAmountFormatter.openSubscribe(getActivity(), "debug")
    private fun showPointDaliogNew() = PointChargeActivity.start(getActivity(), source = "debug")
    private fun showGoodReviewDialog() = ClawPptHelper.showGoodReviewDialog(getActivity())

    /** Drops the session as a token-invalid answer does, and asks for a new login. */
    private fun simulateTokenInvalid() {
        // The session is cleared before the login request, so the login screen starts without the
        // old session.
        SessionErrorHandler.clearSession()
        SessionErrorHandler.requestRelogin()
    }

    /**
     * Requests an Alipay auth code through PaySdk; success and failure are logged and shown as a
     * toast, and onStart only logs.
     */
    private fun launchAlibabaAuth() {
        PaySdk.getAlipayAuthCode(getActivity(), object : AuthCodeListener {
            override fun onStart() {
                logClaw("alipay auth start")
            }

            override fun onSuccess(authCode: String) {
                LogHelper.e("DebugAuth", "alipay auth code=$authCode")
                ToastUtils2.showMessage("authCode=$authCode")
            }

            override fun onError(code: Int, message: String, msg: String) {
                LogHelper.e("DebugAuth", "alipay auth error code=$code message=$message msg=$msg")
                ToastUtils2.showMessage("auth error $code $message")
            }
        })
    }

    /**
     * Starts the login flow for the host activity; both outcomes are only logged.
     */
    private fun launchJbLoginAdapter() {
        UserSessionManager.startLogin(getActivity(), object : SimpleLoginCallback() {
            override fun onLoginSuccess(type: String, loginResultBean: LoginResultBean) {
                LogHelper.e("DebugLogin", "login success type=$type")
            }

            override fun onLoginFail(type: String, code: String, reason: String, msg: String) {
                LogHelper.e("DebugLogin", "login fail type=$type code=$code reason=$reason msg=$msg")
            }
        }, false)
    }

    /** Fetches the current user again and shows what the server returned. */
    private fun launchUserInfoTest() {
        // Runs in the activity's scope, so it is cancelled with the activity; a null user shows
        // the failure toast.
        getActivity().lifecycleScope.launch {
            val user = UserSessionManager.fetchUserInfo()
            LogHelper.e("DebugUser", "fetchUserInfo: $user")
            ToastUtils2.showMessage(if (user != null) "user id=${user.id} vip=${user.isVip}" else "fetchUserInfo failed")
        }
    }

    // Entries whose pages this build does not hold: they say so instead of opening anything.
    private fun launchConfigChoose() = reportMissingEntry("ConfigChoose")
    private fun launchTaoBaoDianLiu() = reportMissingEntry("TaoBaoDianLiu")
    private fun launchCollectView() = reportMissingEntry("CollectView")
    private fun launchCollectView2() = reportMissingEntry("CollectView2")
    private fun launchAdPlanTest() = reportMissingEntry("AdPlanTest")
    private fun launchHomeAdapterDemo() = reportMissingEntry("HomeAdapterDemo")
    private fun showOutmodedDialog() = reportMissingEntry("Outmoded")

    /**
     * Logs and toasts the entry name so a click on these buttons shows which entry was tried.
     */
    private fun reportMissingEntry(name: String) {
        LogHelper.e("DebugActivity", "debug entry $name has no page in this build")
        ToastUtils2.showMessage("$name: no page in this build")
    }
}
