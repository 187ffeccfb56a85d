package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.agent.share.AgentShareFragment

/** The divider look of the agent share list: the shape builder the list decorations take. */
typealias DividerConfig = ThemedDrawableBuilder

// The agent share sheet (ShareSelectionController) reads the share sheet's views under these names.
val CheckBoxHolder.title: View get() = tvTitle
val CheckBoxHolder.footer: View get() = shareLink
val CheckBoxHolder.actions: View get() = tvSelectAll
val CheckBoxHolder.webContent: View get() = picShareArea
val CheckBoxHolder.icon: View get() = ivClose
val CheckBoxHolder.panel: AppCompatCheckBox get() = cbWebOrNet
val CheckBoxHolder.list: RecyclerView get() = recyclerView

/** A chat message's share-selection flag. */
var ChatContent.isSelected: Boolean
    get() = selected
    set(value) {
        selected = value
    }

/** The agent session whose messages are shared. */
val SessionManagerAgent.sessionInfo: ChatAgentEntity get() = session

/**
 * Fills the sheet's list with the agent session's messages, the message the share was started
 * from (and the question it answers) preselected, then shows them.
 */
fun loadShareChatContents(controller: ShareSelectionController) {
    val viewModel = controller.viewModel as? AgentViewModel ?: return
    val shareFrom = (controller.fragment as? AgentShareFragment)?.shareHelper
    controller.chatEntities.clear()
    viewModel.holder.chatContents.forEach { chat ->
        chat.selected = shareFrom != null && (chat == shareFrom || chat.id == shareFrom.parentId)
        controller.chatEntities.add(chat)
    }
    controller.setupRecyclerView()
}
