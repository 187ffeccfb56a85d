package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

/*
 * Names [ActionRunnable3] uses for fields the claw share rows hold under other names (the picker
 * options' context and maxCount are in AlbumPickerBuilder.kt).
 */

/** A share row's message: [ChatMessageItem.message]. */
var ChatMessageItem.chatMessage: ClawChatMessage
    get() = message
    set(value) {
        message = value
    }
