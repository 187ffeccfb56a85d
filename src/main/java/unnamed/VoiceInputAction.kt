/*
 * Action for HomeFragment2, chosen by kind. Some kinds build or return a value; the others act on
 * the input field and return Unit. Kind 17 builds a ChatSendController and gives it new
 * VoiceInputAction instances for kinds 13 to 16 as callbacks.
 */
package unnamed

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

internal class VoiceInputAction(
    private val kind: Int,
    private val owner: HomeFragment2,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return ChatIndicator(owner)
            13 -> return owner.viewBinding.inputArea.height
            17 -> return owner.run {
                ChatSendController(
                    hostFragment(),
                    homeChatViewModel,
                    VoiceInputAction(13, owner),
                    ClickActionHandler2(owner, 24),
                    VoiceInputAction(14, owner),
                    VoiceInputAction(15, owner),
                    VoiceInputAction(16, owner)
                )
            }

            7 -> owner.updateBubbleMargins()

            14 -> owner.viewBinding.edInput.text?.clear()

            15 -> {
                owner.viewBinding.edInput.apply {
                    // The current showSoftInputOnFocus is saved in shouldScrollToBottom before it
                    // is turned off, and kind 16 writes it back.
                    owner.shouldScrollToBottom = showSoftInputOnFocus
                    showSoftInputOnFocus = false
                    isCursorVisible = true
                    requestFocus()
                    (text?.length ?: 0).takeIf { it > 0 }?.let { setSelection(it) }
                }
                owner.hostFragment().activity?.window?.let {
                    WindowCompat.getInsetsController(
                        it,
                        it.decorView
                    )
                }?.hide(WindowInsetsCompat.Type.ime())
            }

            16 -> owner.viewBinding.edInput.showSoftInputOnFocus = owner.shouldScrollToBottom

        }

        // Kinds 7, 14, 15 and 16, and any kind not listed, fall through to return Unit.
        return Unit
    }
}
