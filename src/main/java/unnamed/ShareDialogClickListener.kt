/*
 * Dialog click listener that ignores which button was pressed and shares the content with its
 * session and message ids.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface

internal fun shareClickListener(
	context: Context,
	sessionId: String,
	content: String,
	message: ChatMessage
) = DialogInterface.OnClickListener { _, _ ->
	ShareHelper.share(context, sessionId, content, message.messageId, null, "keyword")
}
