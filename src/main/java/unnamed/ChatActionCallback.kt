package unnamed

import android.content.Intent
import com.solrodor.kmzs.R

/**
 * Actions of the agent chat's message popup (ChatMessageActionPopup): 0 shares the message text,
 * 1 copies it, 2 puts the user's own message back into the input for editing.
 */
class ChatActionCallback(private val page: AgentSessionFragment2) {

    fun onClick(action: Int, content: String, chatEntity: ChatContent) {
        val context = page.fragment.requireContext()
        when (action) {
            0 -> {
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                }
                context.startActivity(Intent.createChooser(send, null))
            }
            1 -> {
                ClipboardHelper.copyText(context, content)
                ToastUtils2.show(R.string.str_copy_content_hint)
            }
            else -> {
                val input = page.getBinding().edInput
                input.setText(chatEntity.content)
                input.setSelection(input.text?.length ?: 0)
                input.requestFocus()
            }
        }
    }
}
