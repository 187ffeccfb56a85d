/*
 * Flow collector for an AutomationListViewModel that applies one of four kinds of update, picked
 * by index: sets of live conversation ids, chat SSE events, and channel states for two platforms.
 * Each branch changes the view model's fields or calls its refresh and load methods, and returns
 * Unit.
 */
package unnamed;

import com.solrodor.kmzs.bean.ClawAutomationBean;
import com.solrodor.kmzs.bean.ClawSsePayload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ScopedEmitter implements FlowCollector {
    public final int index;
    public final AutomationListViewModel target;

    public ScopedEmitter(AutomationListViewModel automationListViewModel, int index) {
        this.index = index;
        this.target = automationListViewModel;
    }

    @Override
    public final Object emit(Object arg, Continuation continuation) {
        int index = this.index;
        AutomationListViewModel automationListViewModel = this.target;
        switch (index) {
            case 0: {
                Set set = (Set) arg;
                // The previous live set is captured before it is overwritten so it can be compared
                // with the new one below.
                Set old_live = automationListViewModel.liveConversationIds;
                automationListViewModel.baseLiveIds = set;
                // baseLiveIds keeps the incoming set alone, while the live set is recomputed from
                // it together with runningConversationIds through SetsKt.b.
                automationListViewModel.liveConversationIds = SetsKt.b(set, automationListViewModel.runningConversationIds);
                // The list is re-emitted only when the page is READY; before that the new ids are
                // just stored.
                if (((AutomationListUiState) automationListViewModel.uiStateFlow.getValue()).page == LoadState6.READY) {
                    automationListViewModel.emitAutomationList(true);
                }
                // Each id that SetsKt.a yields for the old and new live sets is refreshed one at a
                // time.
                Iterator iterator = SetsKt.a(old_live, automationListViewModel.liveConversationIds).iterator();
                while (iterator.hasNext()) {
                    automationListViewModel.refreshConversation((String) iterator.next());
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChatEvent event = (ChatEvent) arg;
                // Events other than SseEvent3, and SSE events without a payload, are ignored.
                SseEvent3 sseEvent = event instanceof SseEvent3 ? (SseEvent3) event : null;
                if (sseEvent == null) {
                    return Unit.INSTANCE;
                }
                ClawSsePayload clawSsePayload = sseEvent.payload;
                if (clawSsePayload == null) {
                    return Unit.INSTANCE;
                }
                String type = clawSsePayload.resolvedType();
                switch (type) {
                    // Aborted, failed and completed responses mark the conversation inactive; the
                    // approval, message, segment, tool-step and created types below mark it
                    // active; any other type changes nothing.
                    case "response.aborted":
                    case "response.failed":
                    case "response.completed":
                        automationListViewModel.setConversationActive(clawSsePayload.getConversationId(), false);
                        return Unit.INSTANCE;
                    case "response.approval.requested":
                    case "response.approval.resolved":
                    case "message.created":
                    case "response.segment.updated":
                    case "response.tool_use.step":
                    case "response.created":
                        automationListViewModel.setConversationActive(clawSsePayload.getConversationId(), true);
                        return Unit.INSTANCE;
                    // Skipped when the event has no automation id, the page is not READY or the
                    // list is empty.
                    case "automation.updated": {
                        Long automationId = clawSsePayload.getAutomationId();
                        if (automationId == null) return Unit.INSTANCE;
                        long targetId = automationId;
                        if (((AutomationListUiState) automationListViewModel.uiStateFlow.getValue()).page != LoadState6.READY) return Unit.INSTANCE;
                        ArrayList list = automationListViewModel.automations;
                        if (list instanceof Collection && list.isEmpty()) return Unit.INSTANCE;
                        // Reload the detail only for an automation that is currently listed
                        for (ClawAutomationBean clawAutomationBean : (ArrayList<ClawAutomationBean>) list) {
                            Long id = clawAutomationBean.getId();
                            if (id == null) continue;
                            // Items with a null id are skipped; the boxed id is unboxed for this
                            // comparison, so equal numbers match by value.
                            if (id != targetId) {
                                continue;
                            }
                            automationListViewModel.loadAutomationDetail(targetId);
                            return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                    }
                    default:
                        return Unit.INSTANCE;
                }
            }
            case 2: {
                ChannelState channelState = (ChannelState) arg;
                // Inside case 2 the index is always 2, so this branch always uses WECHAT.
                switch (index) {
                    case 2:
                        AutomationListViewModel.applyConversationUpdate(automationListViewModel, Platform.WECHAT, channelState);
                        return Unit.INSTANCE;
                    default:
                        AutomationListViewModel.applyConversationUpdate(automationListViewModel, Platform.FEISHU, channelState);
                        return Unit.INSTANCE;
                }
            }
            default: {
                ChannelState channelState = (ChannelState) arg;
                // Here the index is 3 or above, or negative, so the inner switch always picks
                // FEISHU.
                switch (index) {
                    case 2:
                        AutomationListViewModel.applyConversationUpdate(automationListViewModel, Platform.WECHAT, channelState);
                        return Unit.INSTANCE;
                    default:
                        AutomationListViewModel.applyConversationUpdate(automationListViewModel, Platform.FEISHU, channelState);
                        return Unit.INSTANCE;
                }
            }
        }
    }
}
