/*
 * Collects chat actions aimed at a HomeFragment2 and turns each one into view or job changes on
 * that fragment. Actions that show a chat (ShowChatEvent, ChatStartedAction) cancel any pending
 * send, hide the new-session and recommendation views, and reveal the chat content.
 * NotifyInputAreaFileAction redraws one attachment row, and NotifyRecommendChatAction refills the
 * empty-state recommendations. The two sync actions share the view model's sendJob and loadJob:
 * each cancels both before launching its own coroutine in the host's lifecycleScope, so a new sync
 * replaces the previous one. Unlisted actions are ignored, but a null value or one that is not an
 * AbstractChatAction makes the cast throw.
 */
package unnamed

import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.RecommendBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomeChatEventCollector(val owner: HomeFragment2) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val gz = value as AbstractChatAction

        when (gz) {
            is ClearStateAction -> {
                owner.binding.newSessionLayout.visibility = View.GONE

                owner.cancelPendingSend()
            }

            is ChatUpdateEvent -> {}
            is ShowChatEvent -> {
                owner.cancelPendingSend()
                owner.binding.newSessionLayout.visibility = View.GONE
                owner.binding.recommendChat.visibility = View.GONE
                owner.binding.chatContent.visibility = View.VISIBLE
                owner.modeViewModel?.resetSelection()
            }

            is UpdateHistoryListAction -> {
                owner.modeViewModel?.resetSelection()
            }

            is ChatStartedAction -> {
                owner.cancelPendingSend()
                owner.binding.newSessionLayout.visibility = View.GONE
                owner.binding.recommendChat.visibility = View.GONE
                owner.binding.chatContent.visibility = View.VISIBLE
                // Unlike ShowChatEvent, this branch also forces full opacity on the chat content.
                owner.binding.chatContent.alpha = 1f
            }
            is NotifyInputAreaFileAction -> {
                // Nothing happens unless the current shortcut is a RecognizeFile whose list has an
                // adapter.
                val sc = owner.currentShortcut?:return
                if(sc is RecognizeFile){
                    if(sc.binding.recyclerView.adapter != null){
                        val adapter = owner.getAttachmentState()?:return
                        val hf = adapter.files
                        val file = gz.homeFile
                        // indexOf uses equals, so a row is redrawn only for a file equal to one in
                        // the adapter's list; -1 means the file is absent, and the "change"
                        // payload asks for a partial rebind.
                        val pos = hf.indexOf(file)
                        LogHelper.e("choiceFile","need-notify-pos:$pos")
                        if(pos!= -1){
                            adapter.notifyItemChanged(pos,"change")
                        }
                    }
                }
            }
            is NotifyRecommendChatAction -> {
                // Recommendations are applied only while the new-session layout is visible;
                // otherwise the event is dropped.
                if (owner.binding.newSessionLayout.visibility == View.VISIBLE) {
                    val adapter = owner.emptyStateLazy.value
                    // Entries that are not RecommendBean are dropped before they reach the
                    // adapter.
                    adapter.items = gz.recommends.filterIsInstance<RecommendBean>()
                    adapter.notifyDataSetChanged()

                    // The runnable is posted on recommendChat with a 150 ms delay, so it runs
                    // after the data change has been posted.
                    owner.binding.recommendChat.postDelayed(ActionRunnable(owner,4), 150)
                }
            }

            is ResetScreenEvent -> {
                val vm = owner.getChatViewModel()
                val session = vm?.sessionCoordinator
                // The keep-screen-on flag is cleared and the send button refreshed only when there
                // is no view model, no coordinator, or the session is not ready; a ready session
                // leaves both alone.
                if (vm == null || session == null || !session.isSessionReady()) {
                    val context = owner.host().activity
                    if (context != null) {
                        context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                    owner.updateSendButton()
                }
            }
            is MenuStateAction -> {
                if(gz.showBubble){
                    owner.toggleIntentionBubble(unnamed.VoiceInputAction(7, owner),1)
                } else{
                    owner.toggleIntentionBubble(null,3)
                }
            }
            is SyncDataStart -> {
                val b = gz.keepBottomVisible
                val vm = owner.getChatViewModel()
                // Both jobs are cancelled so that no earlier load or sync coroutine keeps running
                // alongside the new one.
                vm.sendJob?.cancel()
                vm.loadJob?.cancel()

                // The new job is stored in sendJob, where the next sync action will cancel it.
                vm.sendJob = owner.host().lifecycleScope.launch { showSyncLoading(owner,b) }
            }
            is SessionSyncAction -> {
                val vm = owner.getChatViewModel()
                vm.sendJob?.cancel()
                vm.loadJob?.cancel()

                // This job goes into loadJob instead, and either sync action cancels it the same
                // way.
                vm.loadJob = owner.host().lifecycleScope.launch {
                    updateHomeSyncState(owner,gz)
                }
            }
            else -> {}
        }
    }
}
