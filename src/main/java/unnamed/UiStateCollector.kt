/*
 * Collects values from several flows into a DelayedHost, with kind choosing how each value is cast
 * and handled. Kind 0 handles chat item actions, 1 handles UI refreshes, 2 handles generation
 * inputs, and any other kind handles batch states. Most work that touches the fragment runs in its
 * lifecycleScope, and steps that need a resumed fragment wait through withResumed. Handlers for
 * one-shot inputs post EmptyInput to DelayedHost.chatEvents afterwards.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UiStateCollector(
    @JvmField val host: DelayedHost,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    /**
     * Applies a one-shot generation input, then posts EmptyInput in its place. An EmptyInput
     * returns early, so it never posts again itself.
     */
    private suspend fun handleState(input: GenerationInput) {
        if (input is EmptyInput) return

        if (input is HomeFunctionAction) {
            LogHelper.d(
                host.logTag(),
                "${input.model?.code ?: "unknown"}, ${input.detail}"
            )
            host
                .getFragment()
                .lifecycle
                .withResumed {
                    host.getFragment().lifecycleScope.launch {
                        host.applyGenerationConfig(input)
                    }
                }
            // EmptyInput is posted twice on this path, against once for inputs of other types.
            DelayedHost.chatEvents.post(EmptyInput())
            DelayedHost.chatEvents.post(EmptyInput())
            return
        }

        if (input is ChatIntentAction) {
            // A blank prompt leaves the input text untouched; otherwise the cursor moves to the
            // end of the new text.
            if (input.prompt.isNotBlank()) {
                host.binding().edInput.setText(input.prompt)
                host.binding().edInput.setSelection(input.prompt.length)
            }
            host
                .getFragment()
                .lifecycle
                .withResumed {
                    host.showKeyboard()
                }
            DelayedHost.chatEvents.post(EmptyInput())
            DelayedHost.chatEvents.post(EmptyInput())
            return
        }

        DelayedHost.chatEvents.post(EmptyInput())
    }

    /**
     * A value whose type does not match the cast for this kind throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val action = value as ChatAction2
                when (action) {
                    is ReEditEvent ->
                        host.getFragment().lifecycleScope.launch {
                            ApplyGenImageChatLambda(host, action.content).invoke(this)
                        }

                    is GenAgain -> {
                        // Regeneration starts only when hasImagePermission allows it; otherwise
                        // the action is dropped.
                        if (DelayedHost.hasImagePermission(host)) {
                            host.getFragment().lifecycleScope.launch {
                                host.chatHistoryManager.prepareGenerate(action.content)
                            }
                        }
                    }

                    is DeleteChatItem -> {
                        // Without an attached context, the delete dialog is not shown.
                        val context: Context =
                            host.getFragment().context
                                ?: return
                        // Deletion runs only from the dialog's confirm callback.
                        val confirm = ConfirmEditDialog(context) { host.getFragment().lifecycleScope.launch { DeleteGenImageChatTask(host.chatHistoryManager, action.content) } }
                        confirm.setConfirmText(ChatUtils.getString3(R.string.str_delete_confirm_title))
                        confirm.setCancelText(ChatUtils.getString3(R.string.str_delete_confirm_content))
                        confirm.show()
                    }

                    is GenImageAgainAction -> {
                        val manager = host.chatHistoryManager
                        manager.view.getFragment().lifecycleScope.launch {
                            manager.retryImage(action.entry, action.content)
                        }
                    }

                    is ReUploadImages2 -> {
                        val context: Context =
                            host.getFragment().context
                                ?: return
                        val targets = arrayListOf<HomeFileBean>()
                        // Only pictures with status 2 are uploaded again; referPics must not be
                        // null.
                        val failedFiles =
                            action.content.referPics!!.filter { it.status == 2 }
                        targets.addAll(failedFiles)
                        host.chatHistoryManager.startUploading(context, targets)
                    }
                }
            }

            // Refreshes model views or fills the style list; any other UiAction is ignored.
            1 -> {
                val uiAction = value as UiAction
                when (uiAction) {
                    is RefreshModelState -> host.refreshModelViews()
                    is FetchImageStylesSuccess -> {
                        host.initStyleList()
                        host.promptAdapter?.setData(uiAction.imageStyles)
                    }
                }
            }

            2 -> handleState(value as GenerationInput)

            3 -> {
                val state = value as BatchState
                // kind is always 3 here, so only handleEvent runs and no scroll happens.
                when (kind) {
                    3 -> host.handleEvent(state)
                    else -> {
                        host.handleEvent(state)
                        if (state is CreateChatContent) {
                            host.scrollToTop()
                        }
                    }
                }
            }

            else -> {
                val state = value as BatchState
                // For any kind other than 0 to 3, the state goes to handleEvent, and a
                // CreateChatContent also scrolls to the top.
                when (kind) {
                    3 -> host.handleEvent(state)
                    else -> {
                        host.handleEvent(state)
                        if (state is CreateChatContent) {
                            host.scrollToTop()
                        }
                    }
                }
            }
        }
    }
}
