/*
 * Handles clicks on the chat message popup, with type choosing the action. Type 0 and any value
 * other than 1 dismiss the popup and, when a view model is attached, post an EventMsg carrying the
 * popup's entity with code 11 or 1. Type 1 copies the popup text to the clipboard.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.eventbus.EventMsg
import org.greenrobot.eventbus.EventBus

class ChatMessagePopupClickHandler(private val popup: ChatMessagePopup, private val type: Int) : Function1<View, Unit> {

        override fun invoke(view: View) {
            when (type) {
                0 -> {
                    popup.dismiss()
                    val host = popup.chatViewModel
                    if (host != null) {
                        val entity = popup.mChatContentEntity
                        // Both branches post the same event.
                        when (host.kind) {
                            0 -> EventBus.getDefault().post(EventMsg(11, entity))
                            else -> EventBus.getDefault().post(EventMsg(11, entity))
                        }
                    }
                }
                1 -> {
                    // Blank content does nothing at all: no copy, no toast, no dismiss and no
                    // event.
                    if (popup.content.isNotBlank()) {
                        ClipboardHelper.copy(popup.context, popup.content)
                        ToastUtil.showResource(R.string.string_copy_suc)
                        popup.dismiss()
                        // Posted only after a copy has been made, with no payload.
                        EventBus.getDefault().post(EventMsg(49, null))
                    }
                }
                else -> {
                    popup.dismiss()
                    val host = popup.chatViewModel
                    if (host != null) {
                        val entity = popup.mChatContentEntity
                        when (host.kind) {
                            0 -> EventBus.getDefault().post(EventMsg(1, entity))
                            else -> EventBus.getDefault().post(EventMsg(1, entity))
                        }
                    }
                }
            }
        }
    }
