/*
 * Casts the incoming value by kind: outline cards for 0 and 1, doc cards for 2 and 3, retry text
 * for 4, and a voice input view for anything else, which goes into the title container. Retry and
 * generate are refused while the controller is busy. They then need a network check and release
 * the list controller before dispatching an event.
 */
package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

// kind selects which chat sheet action this handler performs
class SlidesChatSheetHandler(
    private val sheet: SlidesChatSheet,
    private val kind: Int
) {
    operator fun invoke(value: Any?) {
        when (kind) {
            // A value of the wrong type for the kind throws ClassCastException.
            0, 1 -> onOutlineCardAction(value as OutlineCard)
            2, 3 -> onTalkCardAction(value as DocCard)
            4 -> {
                val text = value as String
                if (sheet.viewModel.controller.state.value.isBusy) {
                    ClawPptHelper.showSlidesBusy("retry")
                } else if (ClawPptHelper.checkNetwork()) {
                    sheet.listController?.release()
                    sheet.viewModel.controller.dispatch(RetryEvent(text, ChatSheetType.CHAT_SHEET))
                }
            }
            else -> {
                val view = value as VoiceAsrView
                // Requires a bound view; a null binding throws.
                val binding = sheet.binding!!
                (binding.title as FrameLayout).addView(view)
            }
        }
    }

    private fun onOutlineCardAction(card: OutlineCard) {
        // Kind 1 generates slides from the outline; kind 0 opens the outline page.
        if (kind != 0) {
            Analytics.trackEventWithDefaults("pptpro_talkpop_generate_click")
            if (sheet.viewModel.controller.state.value.isBusy) {
                ClawPptHelper.showSlidesBusy("talkpop")
            } else if (card.outline.isReady() && card.outline.outlineId.isNotBlank()) {
                if (ClawPptHelper.checkNetwork()) {
                    sheet.listController?.release()
                    sheet.viewModel.controller.dispatch(OpenCardEvent(
                        card.outline.outlineId,
                        origin = ChatSheetType.CHAT_SHEET,
                        trigger = "talkpop_generate"))
                }
            } else {
                ToastUtils2.showResource(R.string.slides_outline_not_ready)
            }
        } else if (!card.outline.isReady()) {
            ToastUtils2.showResource(R.string.slides_outline_not_ready)
        } else {
            sheet.dismiss()
            val controller = sheet.findNavController()
            val bundle = Bundle()
            // Falls back to the card id, so a blank outlineId with card id "c1" passes "c1".
            bundle.putString("outlineId", if (card.outline.outlineId.isBlank()) card.id else card.outline.outlineId)
            controller.navigate(R.id.action_doc_to_outline, bundle)
        }
    }

    private fun onTalkCardAction(card: DocCard) {
        // Kind 3 opens the export sheet for the card's deck; kind 2 selects the talk card.
        if (kind != 2) {
            val pptId = card.doc.pptId
            val sheet = SlidesExportSheet()
            val bundle = Bundle()
            bundle.putString("pptId", pptId)
            bundle.putBoolean("fromTalkCard", true)
            sheet.arguments = bundle
            // The local sheet shadows the property, so this.sheet is the chat sheet whose fragment
            // manager hosts the export sheet.
            sheet.show(this.sheet.parentFragmentManager, "export")
        } else {
            Analytics.trackEventWithDefaults("pptpro_talkpop_view_click")
            // Uses the card id when the doc's pptId is blank, then dismisses the chat sheet.
            sheet.viewModel.controller.dispatch(TalkCardSelectedEvent(
                card.doc.pptId.ifBlank { card.cardId },
                "talk_card"))
            this.sheet.dismiss()
        }
    }
}
