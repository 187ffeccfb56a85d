package unnamed

/**
 * What the PPT intent confirmation does once the material picker (opened from "modify
 * materials") closes; kind 1: the picked messages become the materials ([GenerateRequest]), a skip
 * drops them ([PickSkipped]), and the confirmation dialog shows again in every case.
 */
internal class ChatSendAction(private val controller: ChatSendController, private val kind: Int) : (PickResult) -> Unit {
    override fun invoke(result: PickResult) {
        when (result) {
            is GenerateRequest -> controller.pendingMessages = result.selected.filterIsInstance<ChatMessage2>()
            PickSkipped -> controller.pendingMessages = ArrayList()
            else -> {}
        }
        val context = controller.fragment.context ?: return
        controller.showConfirmDialog(context)
    }
}
