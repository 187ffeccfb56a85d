package unnamed

import android.content.Context
import com.talmevan.kitcommon.base.BaseFragment

/**
 * Drives the intent confirm dialog and hands the confirmed messages to SlidesChatLauncher, then
 * resets the pending input.
 */
class ChatSendController(
    internal val fragment: BaseFragment,
    private val homeModel: ChatHomeViewModel,
    private val inputBottomHeight: VoiceInputAction,
    private val onCancelSend: ClickActionHandler2,
    private val onLaunched: VoiceInputAction,
    private val onConfirmShown: VoiceInputAction,
    private val onConfirmDismissed: VoiceInputAction
) {
    internal var pendingMessages: List<MessageModel> = ArrayList()
    private var inputText: String = ""
    private var pendingTitle = ""
    private var sessionId = ""
    private var isCancelable: Boolean = true
    private var isLaunched = false
    internal var confirmDialog: IntentConfirmDialog? = null

    fun showConfirmDialog(context: Context) {
        val dialog = IntentConfirmDialog(context)

        dialog.message = inputText
        dialog.canCancel = isCancelable
        // The supplied action must return a Number, or this cast throws before the dialog is
        // built.
        val bottomHeight = (inputBottomHeight.invoke() as Number).toInt()
        dialog.extraBottomMargin = bottomHeight
        dialog.materialList = pendingMessages

        // Keeps the list as edited in the dialog before submitting it.
        dialog.onConfirm = { materialList ->
            pendingMessages = materialList
            submitMessages(materialList)
        }
        dialog.onSelect = { title ->
            pendingTitle = title
        }
        dialog.onCancel = {
            onCancelSend.invoke(homeModel)
        }
        dialog.onModify = onConfirmDismissed

        confirmDialog = dialog
        dialog.show()
        onConfirmShown.invoke()
    }

    fun submitMessages(messages: List<MessageModel>) {
        // With no attached context this returns before launching, so the pending messages and
        // input text stay as they were.
        val context = fragment.context ?: return

        // Messages with a blank answer are dropped. User-authored ones carry no label.
        val inputMaterials = messages.mapNotNull { message ->
            if (message.answer.isBlank()) return@mapNotNull null

            val isUserInput = message.summary == "user"
            SlidesSourceItem(
                source = message.answer,
                sourceType = if (isUserInput) "user_input" else "assistant_answer",
                sourceLabel = if (isUserInput) "" else message.prompt,
                sourceOrigin = 2
            )
        }

        SlidesChatLauncher.startChatWithHandoff(
            context = context,
            sessionId = sessionId.takeIf { inputMaterials.isNotEmpty() }.orEmpty(),
            input = inputText,
            initialMessage = null,
            inputMaterials = inputMaterials,
            sourceOrigin = "keyword"
        )

        // Cleared only after the launch call, so a second submit starts from empty input.
        pendingMessages = ArrayList()
        inputText = ""
        onLaunched.invoke()
    }
}
