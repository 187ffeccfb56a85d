package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.HomeFileBean

// ClawUiCollector names the workbench's views, fields and events by these other names.

val ClawWorkbenchBinding.statusDot: View get() = vStatusDot
val ClawWorkbenchBinding.btnNewChat: AppCompatImageView get() = ivNewChat
/** The attach button: the file choice icon. */
val ClawWorkbenchBinding.btnAttach: AppCompatImageView get() = ivChoiceFile
val ClawWorkbenchBinding.ivVoice: AppCompatImageView get() = ivVoiceInput
val ClawWorkbenchBinding.btnSend: AppCompatImageView get() = ivSend
val ClawWorkbenchBinding.ivModelArrow: AppCompatImageView get() = ivArrow
/** The chosen model's name on the model chip. */
val ClawWorkbenchBinding.tvModelName: AppCompatTextView get() = tvChannel
val ClawFileSectionBinding.rvFiles: RecyclerView get() = rvFile

val ClawWorkbenchFragment.vm: ClawChatViewModel get() = viewModel
fun ClawWorkbenchFragment.requireLoadingDialog(): ClawLoadingDialog = getLoadingDialog()
fun ClawWorkbenchFragment.Companion.dismissModelChipPopup(page: ClawWorkbenchFragment) = page.dismissModelChipPopup()
/** The back handler that is on while the voice input shows. */
val ClawWorkbenchFragment.voiceBackCallback: WorkbenchBackPressedCallback get() = backPressedCallback
/** The attach menu's popup. */
var ClawWorkbenchFragment.popupWindow: ClawFloatingMenu?
    get() = floatingMenuPopup
    set(value) { floatingMenuPopup = value }
var ClawWorkbenchFragment.downVoteFragment: com.solrodor.kmzs.business.home.downvote.DownVoteFragment?
    get() = bottomSheet
    set(value) { bottomSheet = value }

typealias ChatWorkbenchFragment = ClawWorkbenchFragment

fun DelayedRefreshTask(target: ClawWorkbenchFragment, mode: Int) = DelayedRefreshTask(mode, target)

/** The composer's files, and the count bumped each time they are rebuilt. */
val ClawChatViewModel.files: ArrayList<HomeFileBean> get() = homeFiles
val ClawChatViewModel.fileVersion: Int get() = attachmentVersion

/** The workbench's one-off events that ClawUiCollector's last kind shows. */
interface WorkbenchEvent
object ConversationGoneEvent : WorkbenchEvent
object RequestFailEvent : WorkbenchEvent
object DeleteFailEvent : WorkbenchEvent
object HistoryExpiredEvent : WorkbenchEvent
object CloseVoiceInputEvent : WorkbenchEvent
object ExitWorkbenchEvent : WorkbenchEvent
data class ShowTipDialogEvent(val title: String?, val message: String?) : WorkbenchEvent
data class ShowActionDialogEvent(val title: String?, val message: String?, val extra: String?) : WorkbenchEvent
data class ErrorMessageEvent(val message: String?) : WorkbenchEvent

/** The chat list's changes that ClawUiCollector's list kind applies. */
interface ChatUiEvent
data class RefreshEvent(val stickToBottom: Boolean) : ChatUiEvent
object ScrollToBottomEvent : ChatUiEvent
object InsertPlaceholderEvent : ChatUiEvent
object UpdateLastEvent : ChatUiEvent
data class ItemUpdateEvent(val index: Int, val voteChanged: Boolean, val isFile: Boolean) : ChatUiEvent
object ClearAllEvent : ChatUiEvent
object FullRefreshEvent : ChatUiEvent
data class RemoveItemEvent(val index: Int) : ChatUiEvent
data class PrependEvent(val count: Int) : ChatUiEvent

enum class NotifyKind { DataSetChanged, RangeRemoved }

/** Clears the page's reference to its closed dialog: kind 0 the action dialog, else the tip dialog. */
class DialogDismissHandler(private val page: ClawWorkbenchFragment, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (kind == 0) {
            if (page.actionDialog === dialog) page.actionDialog = null
        } else if (page.tipDialog === dialog) {
            page.tipDialog = null
        }
    }
}

/** The workbench's action dialog: a confirm dialog with a title and a message. */
typealias ClawActionDialog = ConfirmDialog

fun ClawActionDialog(context: Context, title: CharSequence?, message: CharSequence?, @Suppress("UNUSED_PARAMETER") extra: String?): ConfirmDialog =
    ClawTipDialog(context, title, message)

/** Ends the voice session (recorder and recogniser), as VoiceAsrView.stop does before its slide. */
fun ClawWorkbenchFragment.cancelVoiceInput() {
    FlowCloseAction.instance()
}

/** The signed-in user's stored info. */
object UserInfoStore {
    fun currentUser() = UserSessionManager.getUserInfo()
}

/** An older page is loading; set back to false once the page's rows are placed. */
var ClawChatViewModel.loadingMore: Boolean
    get() = loadingOlder
    set(value) {
        conversationStates[currentGroupId.value]?.loadingOlder = value
    }

/**
 * The claw down-vote sheet: [reported] picks the sheet whose submit sends the claw feedback
 * (DownVotePresenter(1), SubmitFeedbackCoroutine); the mask of defaulted arguments is not used.
 */
fun com.solrodor.kmzs.business.home.downvote.DownVoteFragment.Companion.newInstance(
    showInput: Boolean,
    reported: Boolean,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
) = com.solrodor.kmzs.business.home.downvote.DownVoteFragment.newInstance(showInput).also { it.isReported = reported }

/** Told the reply's local id once its feedback is sent (SubmitFeedbackCoroutine's onFeedbackSubmitted). */
var com.solrodor.kmzs.business.home.downvote.DownVoteFragment.onSubmitListener: ((Any?) -> Unit)?
    get() = onFeedbackSubmitted?.let { told -> { id: Any? -> told(id as String) } }
    set(value) {
        onFeedbackSubmitted = value?.let { told -> { id: String -> told(id) } }
    }

/** The reply's local id, told back when the feedback is sent. */
var com.solrodor.kmzs.business.home.downvote.DownVoteFragment.targetId: String?
    get() = contentId
    set(value) { contentId = value }

/** The reply's vote id, sent as the feedback's messageId. */
var com.solrodor.kmzs.business.home.downvote.DownVoteFragment.sessionId: String?
    get() = feedbackText
    set(value) { feedbackText = value }

/** The question and answer text, sent along with the feedback. */
var com.solrodor.kmzs.business.home.downvote.DownVoteFragment.extra: String?
    get() = sourcePage
    set(value) { sourcePage = value }

// Other claw callers' names.

fun ClawAutomationAdapter.cardClickHandler(bean: com.solrodor.kmzs.bean.ClawAutomationBean) = onCardClick(bean)

fun ClawAutomationAdapter.moreClickHandler(anchor: View, bean: com.solrodor.kmzs.bean.ClawAutomationBean) = onMoreClick(anchor, bean)

/** Loads the sheet's messages (ShareDialog.loadChatContents). */
fun ClawShareSheet.loadData() = loadChatContents()

/** A stored claw_message row. */
typealias MessageRow = com.solrodor.kmzs.repository.db.entity.ClawMessageEntity
