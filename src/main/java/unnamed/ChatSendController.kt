/*
 * Holds a pending message list and typed text, shows a confirmation dialog over them, and on
 * confirm hands the resulting materials to SlidesChatLauncher to start a chat handoff.
 * showConfirmDialog seeds the dialog from the controller's state and wires its callbacks;
 * confirming writes the edited title and list back, then calls submitMessages. submitMessages
 * converts the messages, launches the handoff and then clears the state. The callback parameters
 * tell the owner when the dialog is shown, when material editing is requested and when the launch
 * has happened.
 */
package unnamed

import android.content.Context
import com.talmevan.kitcommon.base.BaseFragment

internal class ChatSendController(
    internal val fragment: BaseFragment,
    private val homeModel: ChatHomeViewModel,
    private val inputBottomHeight: VoiceInputAction,
    private val onCancelSend: ClickActionHandler2,
    private val onLaunched: VoiceInputAction,
    private val onConfirmShown: VoiceInputAction,
    private val onConfirmDismissed: VoiceInputAction
) {
    /**
     * Fed into the dialog and replaced by the dialog's edited list on confirm; reset to a new
     * empty list after every submit.
     */
    internal var pendingMessages: List<ChatMessage2> = ArrayList()
    private var inputText: String = ""
    private var pendingTitle = ""
    private var sessionId = ""
    private var isCancelable: Boolean = true
    private var isLaunched = false
    internal var confirmDialog: IntentConfirmDialog? = null

    fun showConfirmDialog(context: Context) {
        val dialog = IntentConfirmDialog(context)

        dialog.pptTitle = inputText
        dialog.setCancelable(isCancelable)
        // The provider's result must be a Number or the cast throws; a fractional height is
        // truncated, e.g. 48.7 becomes 48.
        val bottomHeight = (inputBottomHeight.invoke() as Number).toInt()
        dialog.bottomSafeMargin = bottomHeight
        dialog.selectedMaterials = pendingMessages

        // Keeps the list and title as edited in the dialog before submitting them.
        dialog.onConfirmClick = {
            pendingTitle = dialog.pptTitle
            inputText = pendingTitle
            pendingMessages = dialog.selectedMaterials
            submitMessages(pendingMessages)
        }
        // Cancelling sends the typed text as a plain chat message.
        dialog.onCancelClick = {
            onCancelSend.invoke(inputText)
        }
        // Only the owner is notified here; the controller's pending list and text are left
        // unchanged.
        dialog.onModifyMaterialClick = { onConfirmDismissed.invoke() }

        // Kept so the most recently shown dialog can be reached from outside the controller.
        confirmDialog = dialog
        dialog.show()
        onConfirmShown.invoke()
    }

    fun submitMessages(messages: List<ChatMessage2>) {
        // Without a context nothing is launched and nothing is cleared, so the pending messages
        // and text survive for a later attempt.
        val context = fragment.context ?: return

        // Messages with a blank answer (the message's request id) are dropped. User-authored
        // ones carry no model.
        val inputMaterials = messages.mapNotNull { message ->
            if (message.answer.isBlank()) return@mapNotNull null

            val isUserInput = message.summary == "user"
            SlidesSourceItem(
                requestId = message.answer,
                kind = if (isUserInput) "user_input" else "assistant_answer",
                model = if (isUserInput) "" else message.prompt
            )
        }

        // The source session id is passed only when at least one material survived the filter;
        // otherwise orEmpty supplies an empty id.
        SlidesChatLauncher.startChatWithHandoff(
            context = context,
            sourceSessionId = sessionId.takeIf { inputMaterials.isNotEmpty() }.orEmpty(),
            handoffContent = inputText,
            sourceItems = inputMaterials,
            entrySource = "keyword"
        )

        // State is cleared only after the launch call returns, and onLaunched fires last.
        pendingMessages = ArrayList()
        inputText = ""
        onLaunched.invoke()
    }
}
