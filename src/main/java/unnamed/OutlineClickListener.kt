/*
 * Routes taps on the outline screen to the host fragment by action code. Codes 0 to 6 cover back
 * navigation, copying, image generation, the image-outline toggle, the template picker, starting a
 * slides session and dismissing the keyboard, and any other code commits a page edit. Most
 * branches read and write state directly on the host. The session branch also reads the doc view
 * model's controller state. The image branch guards against repeat taps with the host's
 * isGeneratingImage flag, which this listener only ever sets to true.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

import kotlinx.coroutines.launch

internal class OutlineClickListener(
    private val host: OutlineFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> host.fragment.findNavController().popBackStack()
            1 -> {
                // 收集所有内容到剪贴板
                val fullText = host.collectOutlineItems()
                    .joinToString("\n\n") { PageTextFormatter(it) }
                // Each page is formatted on its own, pages are joined by one blank line, and the
                // clip is labelled outline.
                val cm = host.fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("outline", fullText))
                ToastUtils2.showResource(R.string.slides_copy)
            }
            2 -> {
                // While isGeneratingImage is set this tap does nothing. The flag is set before launching, so a
                // second tap cannot start another generation.
                if (!host.isGeneratingImage) {
                    val ctx = host.fragment.requireContext()
                    val items = host.collectOutlineItems()
                    // An empty outline shows the failure toast and leaves the flag unset, so a later
                    // tap can still try.
                    if (items.isEmpty()) {
                        ToastUtils2.showResource(R.string.str_image_generate_fail)
                    } else {
                        host.isGeneratingImage = true
                        // The coroutine runs in the view's lifecycle scope, so it is cancelled
                        // once the fragment's view is destroyed.
                        val owner = host.fragment.viewLifecycleOwner
                        owner.lifecycleScope.launch(
                            block = ImageGenerateCoroutine(host, ctx, items)
                        )
                    }
                }
            }
            3 -> {
                // Flips the image-outline flag and refreshes the template preview to match the new
                // mode.
                host.isImageOutline = !host.isImageOutline
                host.updateTemplatePreview()
            }
            4 -> {
                // 当前模板ID作为默认选中
                val preselectId = host.currentOutline?.templateId?.ifBlank { host.outlineTitle } ?: ""
                val preselectType = host.currentOutline?.type ?: ""
                val sheet = SlidesTemplateSheet().apply {
                    arguments = Bundle().apply {
                        putString("preselectId", preselectId)
                        putString("preselectType", preselectType)
                    }
                    // The sheet hands back a PptTemplate; the outline keeps it as a SlidesTemplate.
                    onTemplateSelected = { this@OutlineClickListener.host.applyOutline(SlidesMapper.toTemplateInfo(it)) }
                    // A final pick and a mere change of selection are both applied to the outline
                    // at once.
                    onSelectionChanged = { this@OutlineClickListener.host.applyOutline(SlidesMapper.toTemplateInfo(it)) }
                }
                sheet.show(host.fragment.childFragmentManager, "slides_tpl")
            }
            5 -> {
                // While the controller is busy, no session opens and only the busy notice is
                // shown.
                if ((host.viewModel as SlidesDocViewModel).controller.state.value.isBusy) {
                    ClawPptHelper.showSlidesBusy("outline_page")
                } else {
                    val messages = (host.viewModel as SlidesDocViewModel).controller.state.value.messages
                    val outlineCard = OutlineFragment.findCardById(host.outlineId, messages)
                    val filesTaskId = outlineCard?.outline?.outlineId ?: ""
                    // The card's own outline id wins, and a missing card or a blank id falls back
                    // to host.outlineId. For example, a card id of "" with a host id of "a1" gives
                    // "a1".
                    val effectiveId = filesTaskId.ifBlank { host.outlineId }

                    // A blank id here means both sources were blank. When no card is found, the
                    // readiness check below is skipped and only the id decides.
                    if (effectiveId.isBlank()) {
                        ToastUtils2.showResource(R.string.slides_outline_not_ready)
                    } else if (outlineCard != null && !outlineCard.outline.isReady()) {
                        // 检查大纲是否生成完成
                        ToastUtils2.showResource(R.string.slides_outline_not_ready)
                    } else {
                        // 检测来源：从文档页进入→DOC_PAGE，聊天页进入→CHAT_PAGE
                        val nav = host.fragment.findNavController()
                        val prevEntry = nav.previousBackStackEntry
                        val prevDest = prevEntry?.destination
                        // The doc page counts as the origin only when it sits directly below this
                        // screen; with no previous entry at all, the origin is the chat page.
                        val entry = when {
                            prevEntry != null && prevDest?.id == R.id.slidesDocFragment -> EventOrigin.DOC_PAGE
                            else -> EventOrigin.CHAT_PAGE
                        }
                        (host.viewModel as SlidesDocViewModel).controller.openSession(SessionLaunch(
                            taskId = effectiveId,
                            templateId = host.currentOutline?.templateId?.takeIf { it.isNotBlank() } ?: host.outlineTitle,
                            origin = entry,
                            promotionReason = "outline_create"))
                        // The session gets the outline's templateId, or the title when that id is
                        // blank or the outline is missing. This screen then closes, and if there
                        // is nothing to pop, the whole activity finishes.
                        if (!nav.popBackStack()) {
                            host.fragment.requireActivity().finish()
                        }
                    }
                }
            }
            6 -> host.hideKeyboardAndReset()
            else -> {
                // Any other action code commits the page being edited.
                val adapter = host.adapter
                // The edit result is used as an index and a new page; a null result returns
                // without hiding the keyboard.
                val edit = adapter.buildEditResult() ?: return
                adapter.pages[edit.first] = edit.second
                // The page is written into the current list and also into a fresh copy. The copy
                // is assigned back, so the adapter holds a new list instance before the full
                // redraw.
                val newList = adapter.pages.toMutableList()
                newList[edit.first] = edit.second
                adapter.pages = newList
                adapter.notifyDataSetChanged()
                // The saved list is the same copy the adapter now holds.
                host.saveOutline(newList)
                host.hideKeyboardAndReset()
            }
        }
    }
}
