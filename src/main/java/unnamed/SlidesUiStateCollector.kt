/*
 * Collects the doc page's flows into the host fragment, and variant picks the role: variant 0
 * takes SlidesDocEvent values, and any other variant takes a SlidesChatState and redraws the page.
 * The state path first syncs the host's pptId and arguments Bundle. It then resolves the target
 * card once through findCardToShow. After that it either shows the failed layout and returns
 * early, or fills the title, page adapter, action bar, input and cite bar. The pptproShowReported
 * flag in the arguments is shared by both paths: the event path sets it before reporting, and the
 * state path then skips its own report.
 */
package unnamed

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import kotlinx.coroutines.flow.FlowCollector

/**
 * 文档页的流收集器：variant 0 处理一次性事件，其余处理 UI 状态更新。
 */
class SlidesUiStateCollector(
    private val host: SlidesDocFragment,
    private val variant: Int,
) : FlowCollector<Any?> {

    /**
     * 状态更新流程：
     *   1) 同步 pptId 到 fragment arguments
     *   2) 计算目标卡片 + 首次显示上报
     *   3) 失败态 vs 主状态二选一
     *   4) 主状态：标题、页面列表、操作栏、输入框与引用栏
     */
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val event = value as SlidesDocEvent
                if (event is OpenChatSheetEvent) {
                    SlidesChatSheet().show(host.fragment.childFragmentManager, "slides_chat")
                    host.docViewModel.store.dispatch(ChatSheetShownAction)
                }
                if (event is CardShownEvent && event.source == "talk_card") {
                    // Setting the flag first makes shouldReportShow false for later states, so the
                    // state path does not report this PPT again. With null arguments nothing is
                    // stored.
                    host.fragment.arguments?.putBoolean("pptproShowReported", true)
                    // Reads the store's current state directly rather than from the flow, and the
                    // cast throws if it holds another type.
                    val state = host.docViewModel.store.stateHolder.state.value as SlidesChatState
                    SlidesDocFragment.reportShowEvent(state, host.findCardToShow(state), "talk_card", "pop")
                }
                if (event is ShowToastEvent) {
                    ToastHelper.show(event.message)
                }
            }
            else -> {
                val st = value as SlidesChatState
                // 1) 同步 pptId
                if (st.pptId.isNotBlank() && st.pptId != host.pptId) {
                    host.pptId = st.pptId
                    // A null arguments value is replaced by a new Bundle so the pptId is kept;
                    // otherwise the existing Bundle gets the new key.
                    host.fragment.arguments = (host.fragment.arguments
                        ?: Bundle()).apply { putString("pptId", host.pptId) }
                }

                // 2) 计算目标卡片
                val targetCard = host.findCardToShow(st)

                // 3) 显示态上报（首次显示该 PPT）
                val args = host.fragment.arguments
                // A missing flag reads as false and null args as null, so both count as not yet
                // reported. The report then needs a target card or round results.
                val shouldReportShow = args?.getBoolean("pptproShowReported") != true
                        && (targetCard != null || st.hasRoundResults)
                if (shouldReportShow) {
                    args?.putBoolean("pptproShowReported", true)
                    // The entry point falls back to "other" when the arguments carry no entry, and
                    // the showType cast throws for a non-String value.
                    val entryPoint = args?.getString("entry") ?: "other"
                    val showType = host.docViewModel.store.config.showType.value as String
                    SlidesDocFragment.reportShowEvent(st, targetCard, entryPoint, showType)
                }

                // 4) 检测新卡片到达，列表滚回顶部
                val newCardId = targetCard?.id ?: ""
                // No target card or a card with no id gives "", which never scrolls. The list
                // returns to the top only when the card id differs from the last one seen.
                if (newCardId.isNotBlank() && newCardId != host.lastCardId) {
                    host.lastCardId = newCardId
                    host.viewBinding.pageList.scrollToPosition(0)
                }

                val isReplyShown = targetCard != null && ChatUtils.shouldShowReply(targetCard, st)
                val failedContent = targetCard?.pptPayload
                // The failed layout wins only for a failed payload with no reply shown. For
                // example, a failed card whose reply is still shown goes down the main path.
                if (failedContent != null && failedContent.status?.isFailed == true && !isReplyShown) {
                    host.adapter.submitPages(emptyList(), emptySet())
                    host.viewBinding.pageList.isGone = true
                    host.viewBinding.layoutFailed.isVisible = true
                    host.viewBinding.ivDownload.isGone = true
                    host.viewBinding.ivShare.isGone = true
                    host.viewBinding.aiActionBar.isGone = true
                    host.viewBinding.docInput.isGone = true
                    host.viewBinding.citeBar.isGone = true

                    host.viewBinding.tvTitle.text = failedContent
                        .title
                        .takeIf { it.isNotBlank() }
                        ?: host.fragment.getString(R.string.slides_title)
                    host.viewBinding.tvFailedMessage.text =
                        host.fragment.getString(R.string.slides_doc_failed_message)
                    // Returning skips every main-state update below, which is why the next lines
                    // hide the failed layout and re-show the list once state recovers.
                    return
                }
                host.viewBinding.layoutFailed.isGone = true
                host.viewBinding.pageList.isVisible = true

                // 5) 主状态专属收尾
                val displayPptId = st.pptId.takeIf { it.isNotBlank() }
                    ?: host.pptId.takeIf { it.isNotBlank() }
                    ?: st.lastFailedCardId
                // Streaming is true when a reply is shown or ChatUtils.isCardStalled reports a
                // stall. It drives the generating title, the placeholder pages and hiding the
                // input.
                val showStreaming = isReplyShown ||
                        ChatUtils.isCardStalled(targetCard, st.hasRoundResults, st.isPptBusy)
                // With no target card or no payload title, the title becomes null; a blank title
                // falls back to slides_title.
                host.viewBinding.tvTitle.text = when {
                    showStreaming -> host.fragment.getString(R.string.slides_doc_generating)
                    else -> targetCard?.pptPayload?.title?.let { title ->
                        title.ifBlank { host.fragment.getString(R.string.slides_title) }
                    }
                }
                host.updateActionButtons(st, targetCard, showStreaming)

                // 当前目标卡片的 pptContent.pages，若有则带出
                val contentPptPages = targetCard?.pptPayload?.pages ?: emptyList()
                // 已累积的 citedPageIds —— 用当前 sourceId（targetCard 优先，否则 currentSourceId 兜底）
                val citedSourceId = targetCard?.pptPayload?.sourceId?.takeIf { it.isNotBlank() }
                    ?: host.currentSourceId()
                // citedPageIds is keyed by source id, and a source with no entry gives an empty
                // set, so no page is marked as cited.
                val shownPageId = st.citedPageIds[citedSourceId] ?: emptySet()

                val messages = st.messages
                // Outside streaming the payload pages are used. While streaming, an empty page
                // list or a shown reply gives placeholders; otherwise the real pages stay.
                val pages = when {
                    !showStreaming -> contentPptPages
                    // 生成中且没有页面（或正在回复）：按大纲页数显示占位页
                    contentPptPages.isEmpty() || isReplyShown -> {
                        val outlineCards = messages.filterIsInstance<OutlineCard>()
                        // 优先取当前 targetCard 的 outlineId，否则取目标卡片之前最后一条带 outlineId 的用户消息
                        val activeOutlineId = targetCard?.pptPayload?.outlineId?.takeIf { it.isNotBlank() }
                            ?: run {
                                val cardIndex = if (targetCard != null) {
                                    messages.indexOfFirst { it.id == targetCard.id }
                                } else -1
                                // If the target card is absent or not found in messages (index
                                // -1), the whole list is searched for the last user message
                                // carrying an outlineId.
                                val history = if (cardIndex >= 0) messages.take(cardIndex) else messages
                                history.filterIsInstance<UserMessage>()
                                    .lastOrNull { it.options.outlineId.isNotBlank() }
                                    ?.options?.outlineId.orEmpty()
                            }
                        // The outline is picked in order: the last outline card matching
                        // activeOutlineId by outline id or card id, then the last one with pages,
                        // then the last outline card of any kind.
                        val ol = (if (activeOutlineId.isNotBlank()) {
                            outlineCards
                                .lastOrNull { it.outline.outlineId == activeOutlineId || it.id == activeOutlineId }
                        } else null)
                            ?: outlineCards
                                .lastOrNull { it.outline.pages.isNotEmpty() }
                            ?: outlineCards.lastOrNull()
                        // An outline with 5 pages yields 5 empty DocPage placeholders; no outline,
                        // or one with 0 pages, yields 3.
                        val pageCount = ol?.outline?.pages?.size?.takeIf { it > 0 } ?: 3
                        List(pageCount) { DocPage() }
                    }
                    else -> contentPptPages
                }
                host.adapter.submitPages(pages, shownPageId)

                val activeSourceId = targetCard?.pptPayload?.sourceId?.takeIf { it.isNotBlank() }
                    ?: displayPptId
                val shownCardId = targetCard?.id ?: ""
                // There is context if any of the card, source or latest lookups finds one, each
                // tried in turn.
                val hasContext = ChatUtils.findCardContext(shownCardId, activeSourceId, messages) != null
                        || ChatUtils.findSourceContext(activeSourceId, messages) != null
                        || ChatUtils.findLatestContext(messages) != null
                host.viewBinding.aiActionBar.updateState(
                    targetCard?.pptPayload,
                    st.isReplying,
                    st.isPptBusy,
                    st.canSubmitPptAction,
                    hasContext,
                    st.pptproMode,
                )
                // While streaming, the input stays visible only in pptpro mode.
                host.viewBinding.docInput.isGone = showStreaming && !st.pptproMode
                // Thinking shows only while replying with no PPT work running; the busy state is
                // set on its own.
                host.viewBinding.docInput.setThinking(st.isReplying && !st.isPptBusy)
                host.viewBinding.docInput.setPptBusy(st.isPptBusy)

                val citePages = targetCard?.pptPayload?.pages ?: emptyList()
                // Each page's pptId is paired with its 1-based number, so the third page maps to
                // 3.
                val citePageInfo = citePages.mapIndexed { idx, p -> Pair(p.pptId, idx + 1) }

                // The cite bar gets the same shownPageId set as the adapter, so both mark the same
                // pages.
                host.viewBinding.citeBar.showCitedPages(citePageInfo, shownPageId)
            }
        }
    }
}
