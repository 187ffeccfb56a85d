/*
 * Turns chat events, each an ActionCodeMsg with an integer code and an optional payload, into
 * changes on the host fragment's views. The `when` on the code picks the action: refresh adapter
 * items, toggle loading indicators, swap the send button icon, scroll, clear the keep-screen-on
 * flag, and launch a status check. Each branch reads the host's binding, adapters and layout
 * manager at the moment the event arrives, so the host must have its views and adapters set up
 * before events flow in. Codes not listed in the `when` are ignored.
 */
package unnamed

import com.solrodor.kmzs.R
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.flow.FlowCollector

// Collects chat UI events and dispatches UI actions by event code
// (refresh history, start/stop chat loading, scroll).
class ChatEventHandler(
    val host: AgentSessionFragment2
) : FlowCollector<Any?> {

    /**
     * Runs once for each value the collected flow emits. The unchecked `as` cast means any value
     * that is not an ActionCodeMsg throws ClassCastException and ends the collection.
     */
    override suspend fun emit(value: Any?) {
        val action = value as ActionCodeMsg
        val code = action.code
        val uiControlFlag = action.msg
        when (code) {
            // Moves the list to the top. It refreshes position 2 with an "update_operation"
            // payload Bundle, so the adapter can do a partial bind, then reports two new rows at
            // position 0.
            1001 -> {
                host.updateWelcomeVisibility()
                host.layoutManager?.scrollToPositionWithOffset(0, 0)
                host.sessionHistory?.also { adapter ->
                    adapter.notifyItemChanged(2, Bundle().apply {
                        this.putBoolean("update_operation", true)
                    })
                    adapter.notifyItemRangeInserted(0, 2)
                }
                // Clears the layout manager's bottom pin so that later updates do not pull the
                // list back down after this jump to the top.
                host.layoutManager?.isBottomPinned = false
            }

            // Refreshes one row of the file-selection adapter with the "change" payload. A payload
            // that is not a HomeFileBean becomes null and is looked up like any other value;
            // nothing happens when the lookup returns -1.
            1002 -> {
                host.getFileSelection()?.also { adapter ->
                    val indexOf = adapter.files.indexOf(uiControlFlag as? HomeFileBean)
                    if (indexOf != -1) {
                        adapter.notifyItemChanged(indexOf, "change")
                    }
                }

            }

            // Enters the sending state: the send button shows the stop icon and the chat loading
            // view becomes visible. No list item is touched.
            1003 -> {
                (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                    ChatUtils.getDrawable2(
                        com.solrodor.kmzs.R.drawable.ic_stop
                    )
                )
                host.getBinding().chatloading.visibility = View.VISIBLE
            }

            1004 -> {
                (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                    ChatUtils.getDrawable2(
                        com.solrodor.kmzs.R.drawable.ic_stop
                    )
                )
                host.getBinding().chatloading.visibility = View.VISIBLE
                // The same sending state as 1003, plus a refresh of the ChatContent row carried in
                // the payload, found by its index in chatEntities.
                val contentType = uiControlFlag as? ChatContent
                val indexOf = host.sessionHistory?.chatEntities?.indexOf(contentType) ?: -1
                if (indexOf != -1) {
                    host.sessionHistory?.notifyItemUpdate(indexOf)
                }
            }

            // Ends the sending state. It hides the loading view, refreshes the payload's row if
            // present, runs the status check in the fragment's lifecycleScope, and lets the screen
            // turn off again.
            1005 -> {
                host.getBinding().chatloading.visibility = View.GONE
                val contentType = uiControlFlag as? ChatContent
                val indexOf = host.sessionHistory?.chatEntities?.indexOf(contentType) ?: -1
                if (indexOf != -1) {
                    host.sessionHistory?.notifyItemUpdate(indexOf)
                }
                CoroutineLauncher.launch(host.getHostFragment().lifecycleScope, block = {
                    AssistantManager.checkSessionChatStatusFalse()
                })
                host.getHostFragment().activity?.window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                // The send icon becomes ic_send when the input text, after trimEditable, is
                // neither null nor empty, and ic_send_disable otherwise. Codes 1006 and 1007
                // repeat this rule.
                if (
                    !host.getBinding().inputEditText.text?.trimEditable().isNullOrEmpty()
                ) {
                    (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                        ChatUtils.getDrawable2(
                            com.solrodor.kmzs.R.drawable.ic_send
                        )
                    )
                } else {
                    (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                        ChatUtils.getDrawable2(
                            com.solrodor.kmzs.R.drawable.ic_send_disable
                        )
                    )
                }
            }

            // Same end-of-send steps as 1005, plus a "dialogue_success" analytics event.
            1006 -> {
                host.getBinding().chatloading.visibility = View.GONE
                val contentType = uiControlFlag as? ChatContent
                val indexOf = host.sessionHistory?.chatEntities?.indexOf(contentType) ?: -1
                if (indexOf != -1) {
                    host.sessionHistory?.notifyItemUpdate(indexOf)
                } else {
                    // Fallback when the payload's ChatContent is not in the list: row 0 is
                    // refreshed with both the "update_item" and "update_operation" flags set.
                    host.sessionHistory?.also { adapter ->
                        adapter.notifyItemChanged(0, Bundle().apply {
                            this.putBoolean("update_item", true)
                            this.putBoolean("update_operation", true)
                        })
                    }
                }
                CoroutineLauncher.launch(host.getHostFragment().lifecycleScope, block = {
                    AssistantManager.checkSessionChatStatusFalse()
                })
                host.getHostFragment().activity?.window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                Analytics.trackEventSimple("dialogue_success")
                if (
                    !host.getBinding().inputEditText.text?.trimEditable().isNullOrEmpty()
                ) {
                    (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                        ChatUtils.getDrawable2(
                            com.solrodor.kmzs.R.drawable.ic_send
                        )
                    )
                } else {
                    (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                        ChatUtils.getDrawable2(
                            com.solrodor.kmzs.R.drawable.ic_send_disable
                        )
                    )
                }
            }

            // Ends the sending state without looking up a payload. Row 0 is always refreshed with
            // both flags, and the status check goes to AiPptCounterManager rather than
            // AssistantManager.
            1007 -> {
                host.getBinding().chatloading.visibility = View.GONE
                host.sessionHistory?.also { adapter ->
                    adapter.notifyItemChanged(0, Bundle().apply {
                        this.putBoolean("update_item", true)
                        this.putBoolean("update_operation", true)
                    })
                }
                CoroutineLauncher.launch(host.getHostFragment().lifecycleScope, block = {
                    AiPptCounterManager.checkSessionChatStatusFalse()
                })
                host.getHostFragment().activity?.window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                Analytics.trackEventSimple("dialogue_success")
                if (
                    !host.getBinding().inputEditText.text?.trimEditable().isNullOrEmpty()
                ) {
                    (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                        ChatUtils.getDrawable2(
                            com.solrodor.kmzs.R.drawable.ic_send
                        )
                    )
                } else {
                    (host.getBinding().sendButton as AppCompatImageView).setImageDrawable(
                        ChatUtils.getDrawable2(
                            com.solrodor.kmzs.R.drawable.ic_send_disable
                        )
                    )
                }
            }

            // Does a full rebind of row 0 with no payload.
            1008 -> {
                host.sessionHistory?.notifyItemChanged(0)
            }

            // Finishes loading history: hides the top loading view and scrolls to the position
            // carried in the payload.
            1009 -> {
                // A payload that is not an Int falls back to position 0, the top.
                val position = uiControlFlag as? Int ?: 0
                host.updateWelcomeVisibility()
                host.getBinding().topLoading.visibility = View.GONE
                // Unlike 1001, this reads the RecyclerView's own layout manager. The cast throws
                // if that manager is not a LinearLayoutManager.
                val layoutManager = host.getBinding().recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(
                    position,
                    0
                )
                // Rebinds every row, because the payload gives no range of the loaded items.
                host.sessionHistory?.notifyDataSetChanged()
            }
        }
    }
}
