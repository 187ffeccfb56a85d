/*
 * Reacts to flow values according to the kind fixed at construction, acting on the
 * GenVideoFragment2 handler. Kind 5 refreshes model channels or shows a loading state, 8 passes
 * selected video models to the config view model, 2 dispatches chat actions, 7 logs analytics and
 * starts generation on submit, and any other kind forwards the value as a ContentError. Most
 * branches cast the value, so a mismatched flow throws ClassCastException.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector whose handling of emitted values depends on [kind].
 */
class EventDispatcher(
    private val handler: GenVideoFragment2,
    private val kind: Int
) : FlowCollector<Any?> {

    /**
     * Every error event reaches the handler; only kinds outside 0, 1, 3, 4 and 6 also scroll to
     * the top for a CreateChatContent2 event.
     */
    fun handleSignal(event: ContentError) {
        when (kind) {
            0, 1, 3, 4, 6 -> handler.onChatEvent(event)

            else -> {
                handler.onChatEvent(event)
                if (event is CreateChatContent2) {
                    handler.scrollToTop()
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            5 -> {
                val e = value
                if (e is UpdateSelectModelsAction) {
                    GenVideoFragment2.refreshModelChannels(handler)
                } else if (e is ModelsLoadedAction) {
                    // A null cache ignores the action; an empty model list switches to the loading
                    // view instead of refreshing channels.
                    val cache = VideoConfigViewModel.modelCache
                    if (cache != null) {
                        if (!cache.videoModels.isEmpty()) {
                            GenVideoFragment2.refreshModelChannels(handler)
                        } else {
                            handler.binding.channelArea.visibility = View.INVISIBLE
                            handler.binding.flModelState.visibility = View.VISIBLE
                            handler.binding.ivLoading.visibility = View.VISIBLE
                            // The isAnimating check keeps repeated load actions from restarting
                            // the animation.
                            if (!handler.binding.ivLoading.isAnimating) {
                                handler.binding.ivLoading.playAnimation()
                            }
                        }
                    }
                }
            }

            8 -> {
                // Only VideoModel items survive the filter, so other selected entries never reach
                // setModels.
                handler.videoConfigViewModel.setModels((value as SelectAction).selectModels.filterIsInstance<VideoModel>())
            }

            2 -> {
                // Any ChatAction subtype not matched below falls through every branch and is
                // ignored.
                val action = value as ChatAction
                if (action is ReEditItem) {
                    val cfg = action.content
                    handler.onChatContentAdd2(cfg)
                } else if (action is GenAgainContent) {
                    val ctx = handler.fragment.context
                    if (ctx != null) {
                        // Regeneration needs a non-null context and a granted tryAcquire for
                        // VIDEO; otherwise the request is dropped silently.
                        if (OperationRateLimiter.tryAcquire(ctx, OperationType.VIDEO)) {
                            CoroutineLauncher.launch(
                                handler.fragment.lifecycleScope,
                                block = { VideoChatLoader(handler, action.content, false).load() }
                            )
                        }
                    }
                } else if (action is DeleteChatAction) {
                    val ctx2 = handler.fragment.context
                    if (ctx2 != null) {
                        val dlg = ConfirmEditDialog(
                            ctx2,
                            ActionLambda6(22, handler, action)
                        )
                        dlg.setConfirmText(ChatUtils.getString3(R.string.str_delete_confirm_title))
                        dlg.setCancelText(ChatUtils.getString3(R.string.str_delete_confirm_content))
                        dlg.show()
                    }
                } else if (action is SendRequest2) {
                    CoroutineLauncher.launch(
                        handler.accountTaskScope,
                        block = ChatSendLambda(handler, action)
                    )
                } else if (action is ReUploadImages) {
                    CoroutineLauncher.launch(
                        handler.accountTaskScope,
                        block = collectVideoChatBlock(handler, action)
                    )
                }
            }

            7 -> {
                val data = value as PptEvent
                if (data is SubmitAction) {
                    val prompt = GenVideoFragment2.pendingPrompt
                    // The function-usage event is logged only for a non-blank prompt.
                    if (prompt != null && !prompt.isBlank()) {
                        AnalyticsEvents.trackUserUseFunction(prompt, GenVideoFragment2.pendingHomeChild)
                    }
                    // A blank prompt is still used as the source here; only a null prompt falls
                    // back to "tab".
                    val source = GenVideoFragment2.pendingPrompt ?: "tab"
                    val cache = VideoConfigViewModel.modelCache
                    if (cache != null) {
                        val modelList = cache.videoModels
                        if (modelList != null) {
                            // One user_send event is logged per cached model, so three models send
                            // three events, and a missing cache or list sends none.
                            for (item in modelList) {
                                val module = item.name
                                val params = mapOf("type" to "AIvideos", "module" to module, "source" to source)
                                Analytics.trackEvent("user_send", params, 1)
                            }
                        }
                    }
                    CoroutineLauncher.launch(
                        handler.accountTaskScope,
                        block = { GenerateVideoLambda(data, handler)() }
                    )
                }
            }

            else -> {
                // Reached for kinds 0, 1, 3, 4, 6 and any unlisted kind, so the value must be a
                // ContentError.
                handleSignal(value as ContentError)
            }
        }
    }
}
