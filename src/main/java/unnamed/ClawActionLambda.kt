/*
 * Dispatches the list callbacks of the Claw workbench chat and the automation list, choosing the
 * work by the type fixed at construction. Types 0 to 6 cast the page to ClawWorkbenchFragment and
 * any other type casts it to ClawAutomationFragment, and the two arguments are cast per type, so a
 * mismatched type and argument pair throws ClassCastException. Chat branches go through the
 * fragment's viewModel to rewrite a message timeline, restart uploads or post events to
 * chatEvents. Types 2 to 5 route through handleItem with a message local id and an item id.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationBean
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.HomeFileBean
import android.view.Gravity

class ClawActionLambda(private val page: Any, private val type: Int) : (Any?, Any?) -> Unit {

    /**
     * Types 2 and 3 toggle a thinking item or a tool step of a message open or closed, 4 opens a tool's details, and any other
     * type opens a thinking entry. An unknown message, tool or thinking id ends without effect.
     */
    fun handleItem(localId: String, itemId: String) {
        when (type) {
            2 -> {
                val viewModel = (page as ClawWorkbenchFragment).viewModel
                // updateMessage gets a transform that copies the message with a timeline rebuilt
                // by toggleThinkingExpanded; type 3 does the same with toggleToolExpanded.
                viewModel.updateMessage(localId) { it.copy(timeline = TimelineUpdater.toggleThinkingExpanded(itemId, it.timeline)) }
            }
            3 -> {
                val viewModel = (page as ClawWorkbenchFragment).viewModel
                viewModel.updateMessage(localId) { it.copy(timeline = TimelineUpdater.toggleToolExpanded(itemId, it.timeline)) }
            }
            4 -> {
                val viewModel = (page as ClawWorkbenchFragment).viewModel
                val message = viewModel.findMessageByLocalId(localId) ?: return
                val tool = TimelineLookup.findTool(itemId, message.timeline) ?: return
                val nameKey = tool.nameKey
                val toolName = tool.toolName
                val action = tool.action
                // nameKey, toolName and action form one key, and only tools whose key is in
                // urlToolKeys try the link list first.
                val contains = ToolNames.urlToolKeys.contains(ToolNames.toolKey(nameKey, toolName, action))
                val channel = viewModel.chatEvents
                if (contains) {
                    // Tools of this kind show the collected links of the whole timeline
                    val linkedHashSet = LinkedHashSet<String>()
                    val arrayList = ArrayList<com.solrodor.kmzs.bean.ClawWebUrlRef>()
                    // UrlCollector runs on every tool of the message's timeline, filling the set
                    // and the list; if the list stays empty, control falls through to the text
                    // detail below.
                    TimelineLookup.forEachTool(message.timeline, UrlCollector(linkedHashSet, arrayList))
                    if (!arrayList.isEmpty()) {
                        val title = ToolNames.displayTitle(tool.nameKey, tool.toolName, tool.action)
                        channel.post(ShowWebUrls(title, arrayList))
                        return
                    }
                }
                val blocks = ToolContent.blocks(tool)
                val builder = DetailTextBuilder.build(AppContextHolder.get(), blocks)
                // Blank detail text posts nothing, and the last argument is true when the tool's
                // status is ERROR.
                if (!builder.isBlank()) {
                    val title = ToolNames.displayTitle(tool.nameKey, tool.toolName, tool.action)
                    channel.post(ShowExpandText(title, builder, tool.status == ClawTimelineItem.Tool.Status.ERROR))
                }
            }
            else -> {
                val viewModel = (page as ClawWorkbenchFragment).viewModel
                val message = viewModel.findMessageByLocalId(localId) ?: return
                val thinking = TimelineLookup.findThinking(itemId, message.timeline) ?: return
                val text = thinking.text
                // Blank thinking text posts nothing; the title is the fixed thinking-done string,
                // and the last argument is true when the thinking status is FAILED.
                if (!text.isBlank()) {
                    val channel = viewModel.chatEvents
                    val title = AppContextHolder.get().getString(R.string.str_claw_thinking_done)
                    channel.post(ShowExpandText(title, text, thinking.status == ClawTimelineItem.Thinking.Status.FAILED))
                }
            }
        }
    }

    override fun invoke(first: Any?, second: Any?) {
        when (type) {
            0 -> {
                val view = first as View
                val kind = (second as Number).toInt()
                val chatPage = page as ClawWorkbenchFragment
                // Example: kind 1 gives popupSizeMode 2, while kind 0 or any other value gives 3;
                // the mode is set before showMessageMenu is called.
                chatPage.popupSizeMode = if (kind != 1) 3 else 2
                ClawWorkbenchFragment.showMessageMenu(chatPage, view)
            }
            1 -> {
                val bean = second as HomeFileBean
                val chatPage = page as ClawWorkbenchFragment
                val viewModel = chatPage.viewModel
                val activity = chatPage.activity
                // The bean's status is reset to 0 and onFilesChanged runs before uploadFiles, so
                // the reset is published before this single file is uploaded again.
                bean.status = 0
                viewModel.onFilesChanged()
                viewModel.uploadFiles(activity, listOf(bean))
            }
            // Type 5 has no branch of its own in handleItem, so it opens a thinking entry.
            2, 3, 4, 5 -> handleItem(first as String, second as String)
            6 -> {
                val localId = first as String
                val file = second as HomeFileBean
                val viewModel = (page as ClawWorkbenchFragment).viewModel
                val message = viewModel.findMessageByLocalId(localId)
                // Only files of the user's own messages can be sent again
                if (message != null && message.role == ClawChatMessage.Role.USER) {
                    // The file's status is reset and the message refreshed before
                    // ResendFileCoroutine is launched on the background dispatcher in
                    // viewModelScope.
                    file.status = 0
                    viewModel.refreshMessage(localId)
                    CoroutineBuilders.launch(
                        viewModel.viewModelScope,
                        CoroutineDispatchers.background,
                        null,
                        ResendFileCoroutine(file, viewModel, localId, null),
                        2
                    )
                }
            }
            else -> {
                val anchor = first as View
                val item = second as ClawAutomationBean
                val listPage = page as ClawAutomationFragment
                val current = listPage.popupWindow
                // A click while the popup is showing only dismisses it, so the button toggles the
                // menu.
                if (current != null && current.isShowing) {
                    listPage.popupWindow?.dismiss()
                } else {
                    Analytics.trackEvent("timer_task_more_click")
                    val enabled = item.enabled == true
                    val menu = ClawActionPopup(
                        listPage.activity, enabled, ClawTimingActionLambda(listPage, item, 0),
                        ClawActionClickListener(listPage, item, 1), ClawTimingActionLambda(listPage, item, 1),
                        ClawTimingActionLambda(listPage, item, 2)
                    )
                    menu.setOnDismissListener(DismissPopupListener(2, listPage, menu))
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    // Example: an anchor at x 900 with width 100 and a menu 400 wide gives left
                    // 600, while a menu 1200 wide gives -200, clamped to 0.
                    val x = location[0]
                    // Right-align the popup with the anchor without leaving the screen
                    val left = (anchor.width + x - menu.width).coerceAtLeast(0)
                    val y = location[1]
                    // The popup's top sits at the anchor's bottom edge, and the menu is stored so
                    // the next click dismisses it.
                    menu.showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, left, anchor.height + y)
                    listPage.popupWindow = menu
                }
            }
        }
    }
}
