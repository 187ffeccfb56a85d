package unnamed

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

/**
 * Card and input callbacks of the slides chat screen; [mode] selects which callback
 * this instance handles.
 */
class CardActionHandler(private val owner: HostFragment, private val mode: Int) : Function1<Any?, Unit> {
    /**
     * Each mode expects its own value type, and a mismatch throws ClassCastException at the cast.
     * Modes 0 and 5 take an outline card, 1 and 2 a doc card, 3 a message id, 4 a voice view, and
     * any other mode PptCreateParams.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> onOutlineAction(value as OutlineCardItem)
            1 -> onCardAction(value as DocCardItem)
            2 -> onCardAction(value as DocCardItem)
            3 -> { val mid = value as String
                // Busy: tell the user the retry is blocked instead of sending it.
                if (owner.viewModel.store.stateHolder.state.value.isBusy) {
                    AppPrefs.showSendBlocked("retry")
                    return
                }
                // Network check — short-circuit when offline.
                if (!AppPrefs.checkNetwork()) {
                    return
                }
                // The binder is released only after both checks pass, so a blocked retry leaves
                // the list as it was.
                owner.listBinder.release()
                // Retry the message with the given id.
                owner.viewModel.store.dispatch(RetryEvent(mid))
            }
            4 -> {
                // Attach the voice input view to the screen's root layout.
                (owner.viewBinding.container as ConstraintLayout).addView(value as VoiceAsrView)
            }
            5 -> onOutlineAction(value as OutlineCardItem)
            else -> { val p = value as PptCreateParams
                // Carry the chosen style, language and page count into the chat state.
                owner.chatState = owner.chatState.copy(
                    activeStyle = p.inputParams.style,
                    language = p.inputParams.language,
                    pageNums = p.inputParams.pageNums,
                )
            }
        }
    }

    private fun onCardAction(bean: DocCardItem) {
        when (mode) {
            // Mode 1 selects the card, using the card id when pptId is blank.
            1 -> owner.viewModel.store.dispatch(TalkCardSelectedEvent(bean.doc.pptId.ifBlank { bean.cardId }, "talk_card"))
            else -> {
                // Mode 2 opens the export sheet for the card's pptId, marked as coming from a talk
                // card.
                Analytics.trackEventWithDefaults("talk_ppt_download_click")
                val pptId = bean.doc.pptId
                val sheet = SlidesExportSheet()
                val bundle = Bundle()
                bundle.putString("pptId", pptId)
                bundle.putBoolean("fromTalkCard", true)
                sheet.arguments = bundle
                sheet.show(owner.fragment.childFragmentManager, "SlidesExportSheet")
            }
        }
    }

    private fun onOutlineAction(message: OutlineCardItem) {
        when (mode) {
            0 -> {
                // Generate slides from the outline card — toast-block when busy.
                val current = owner.viewModel.store.stateHolder.state.value
                if (current.isBusy) {
                    AppPrefs.showSendBlocked("chat_page")
                    return
                }
                // Outline not ready: show a toast instead of generating from empty outline.
                if (!message.outline.isReady) {
                    ToastUtil.showResource(R.string.slides_outline_not_ready)
                    return
                }
                // A blank pptId means the outline is not ready either.
                val pptId = message.outline.pptId
                if (pptId.isNotBlank()) {
                    if (!AppPrefs.checkNetwork()) {
                        return
                    }
                    // Released only when a generate event is about to be dispatched.
                    owner.listBinder.release()
                    // Keyword mode and outline mode report different triggers.
                    val trigger = if (owner.viewModel.store.form.params.mode == "keyword") "keyword_chat" else "outline_card_generate"
                    val st = owner.chatState
                    // Template and style come from chatState, which the default branch of invoke
                    // fills from PptCreateParams.
                    owner.viewModel.store.dispatch(TalkGenerateEvent(pptId, st.activeTemplateId, st.activeStyle, trigger = trigger))
                } else {
                    ToastUtil.showResource(R.string.slides_outline_not_ready)
                }
            }
            else -> {
                // Outline not ready: toast instead of opening the outline editor.
                if (!message.outline.isReady) {
                    ToastUtil.showResource(R.string.slides_outline_not_ready)
                    return
                }
                // Mode 5 opens the outline editor, using the message id when pptId is blank.
                val controller = owner.fragment.findNavController()
                val bundle = Bundle()
                bundle.putString("outlineId", message.outline.pptId.ifBlank { message.id })
                controller.navigate(R.id.action_chat_to_outline, bundle)
            }
        }
    }
}
