/*
 * Routes single-argument callbacks by kind, and every branch returns Unit. Kinds 12 and 15 handle
 * view clicks. Kind 12 copies a web domain string to the clipboard. Kind 15 dismisses a chat
 * message popup and builds a text selection popup over the targeted text view. It wires that popup
 * into the window callback, pre-draw, attach and pager listeners before it places the handles and
 * the copy popup. Kind 3 stores an upload progress value on a file bean and then forwards it. Kind
 * 8 applies a chosen slide template.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.ClawWebUrlRef
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.SelectTextTarget
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.SubscribeRecord
import kotlinx.coroutines.launch

class ClickActionHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // onClick switches on kind again, so only 12 and 15 ever reach it.
            12, 15 -> onClick(p1 as View)
            3 -> {
                // The Number cast accepts any boxed numeric type, and toInt truncates, so 42.7
                // becomes 42. The bean is updated before the payload callback runs, so that
                // callback already sees the new progress.
                val progress = (p1 as Number).toInt()
                (target as HomeFileBean).uploadProgress = progress
                (payload as (Int) -> Any?).invoke(progress)
            }
            8 -> {
                val sheet = target as SlidesTemplateSheet
                val template = payload as PptTemplate
                // The !! throws NullPointerException when the template id is null. Empty or
                // whitespace-only ids are skipped by the check that follows.
                val id = template.id!!
                if (id.isNotBlank()) {
                    val templateIdentity = template.templateIdentity
                    // The launch runs in the sheet's view lifecycle scope, so it is cancelled when
                    // the sheet's view is destroyed.
                    sheet.viewLifecycleOwner.lifecycleScope.launch {
                        sheet.selectTemplate(templateIdentity, id)
                    }
                }
            }
            // The other kinds, which no file constructs, are in ClickActionHandlerUnwired.
        }
        // Every branch returns Unit (the state reducer, kind 2, is in ClickActionHandlerUnwired).
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private fun onClick(v: View) {
        when (kind) {
            12 -> {
                Analytics.trackEventWithDefaults(eventName = "web_copy_click")
                val dialog = target as WebDomainDialog
                // With as?, a missing clipboard service skips the copy, and the success toast
                // below is shown either way.
                val cm = dialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cm?.setPrimaryClip(ClipData.newPlainText("web_domain", payload as String))
                ToastUtils.showResource(R.string.str_web_copy_success)
            }
            else -> {
                (target as ChatMessagePopup).dismiss()
                val selectTextTarget = payload as SelectTextTarget
                // Any earlier selection popup is closed first, so that only one selection is
                // active at a time.
                TextSelectionPopup.activeInstance?.dismiss()

                val textView = selectTextTarget.textView
                // If the view is detached or not yet laid out, the call returns with the chat
                // popup already dismissed and no new selection shown.
                if (!textView.isAttachedToWindow || textView.layout == null) return
                val spannable = textView.text as? Spannable ?: return
                // Walks the baseContext chain of ContextWrappers, starting from the view's
                // context, until it finds an Activity. The walk ends when a context is not a
                // wrapper.
                val activity = generateSequence(textView.context) { (it as? ContextWrapper)?.baseContext }
                    .filterIsInstance<Activity>().firstOrNull()
                val window = activity?.window ?: return
                // The original window callback is kept for the popup before window.callback is
                // replaced by the popup's wrapper further down.
                val originalCallback = window.callback ?: return
                val newInstance = TextSelectionPopup(textView, spannable, window, originalCallback)
                newInstance.selectionStart = selectTextTarget.start
                newInstance.selectionEnd = selectTextTarget.end
                newInstance.binding.copyLayout.setDebouncedClickListener {
                    newInstance.copySelectedText()
                }
                textView.viewTreeObserver.addOnPreDrawListener(newInstance.preDrawListener)
                textView.addOnAttachStateChangeListener(newInstance.attachListener)
                window.callback = newInstance.callbackWrapper
                for (pager in newInstance.viewPagerParents) {
                    pager.registerOnPageChangeCallback(newInstance.scrollListener)
                }
                val startHandle = newInstance.startHandle
                // Each handle is drawn in the overlay of its host's root view, so it can extend
                // beyond the bounds of the text view.
                startHandle.host.rootView.overlay.add(startHandle.drawable)
                val endHandle = newInstance.endHandle
                endHandle.host.rootView.overlay.add(endHandle.drawable)
                // Handle and copy-popup positions are computed only after both handles have been
                // added to their overlays.
                newInstance.updatePopupPosition()
                // The range is half-open, and a handle counts as showing when its bounds are not
                // empty.
                LogHelper.d(
                    "TextSelection",
                    "show range:[" + newInstance.selectionStart + "," + newInstance.selectionEnd + ") handleShowing:" +
                        !startHandle.bounds.isEmpty() + "/" + !endHandle.bounds.isEmpty() +
                        " copyShowing:" + newInstance.popupWindow.isShowing + " host:" +
                        newInstance.rootView.javaClass.simpleName
                )

                // This is assigned last, so the early returns above never make an unwired popup
                // the active one.
                TextSelectionPopup.activeInstance = newInstance
            }
        }
    }
}
