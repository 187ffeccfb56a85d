package unnamed

import android.view.ViewGroup
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/**
 * Lazy values and permission callbacks of the home chat screen, chosen by [id]: 0 the chat
 * indicator, 8 the attachment adapter, 9-12 the launch arguments (extra_home_chat_args),
 * 17 the keyword intent helper, 1/3 the record permission granted/denied.
 */
class HomeProvider<T>(private val host: HomeFragment2, private val id: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val args = host.fragment.arguments
        val value: Any? = when (id) {
            0 -> ChatIndicator(host)
            1 -> showVoiceInput()
            3 -> host.isSending.set(false)
            8 -> host.mContext?.let { context ->
                HomeFileAdapter(
                    context,
                    mOnItemAddClick = { view, _ -> host.showChoicePopup(view) },
                    mOnItemDel = { bean ->
                        host.homeChatViewModel.files.remove(bean)
                        host.updateSendBtnState()
                    },
                    onRetryLoad = { bean, _ ->
                        host.homeChatViewModel.sessionCoordinator.uploadAttachments(context, listOf(bean))
                    },
                    showDeleteButton = true,
                    showRetryButton = true,
                )
            }
            9 -> args?.getString("function_module") ?: ""
            10 -> args?.getParcelable<HomePreChildObj>("functionBean")
            11 -> args?.getBoolean("extra_is_anim", false) ?: false
            12 -> args?.getInt("extra_action_type", 0) ?: 0
            17 -> KeywordIntentHelper(host.fragment, host.homeChatViewModel)
            else -> throw IllegalArgumentException("HomeProvider id $id")
        }
        return value as T
    }

    /** The record permission was granted: the voice input panel opens over the screen. */
    private fun showVoiceInput() {
        val activity = host.fragment.activity ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = VoiceAsrView(activity, null)
        host.voiceAsrView = view
        host.inputPrefix = host.viewBinding.edInput.text?.toString() ?: ""
        // Its send button sends through the chat page (VoiceAsrClickListener kind 3).
        view.setOnActionListener(ActionDispatcher(3, host))
        view.setDismissListener {
            // Closed without sending: the recognised text is put after the typed text.
            if (!view.sendOnStop) {
                val text = host.inputPrefix + view.content
                host.viewBinding.edInput.setText(text)
                host.viewBinding.edInput.setSelection(text.length)
            }
            content.removeView(view)
            host.voiceAsrView = null
            host.isSending.set(false)
        }
        content.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.show()
    }
}
