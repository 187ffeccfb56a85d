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

/**
 * One function object serves many call sites. kind picks the branch, and target and payload are
 * cast to whatever that branch expects, so a mismatched pairing throws ClassCastException.
 */
class ClickActionHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // These kinds are click listeners, so the argument must be a View. Their bodies live
            // in onClick.
            0, 1, 4, 6, 9, 12, 13, 14, 15 -> onClick(p1 as View)
            // Kind 2 is a state reducer. It copies the section map, replaces target's entry with
            // payload and returns a new state. For example, sections {a, b} with target "b" become
            // {a, b'}, and the old map is left unchanged.
            2 -> {
                val state = p1 as HomePreloadState
                val sectionItems = state.sectionItems.toMutableMap()
                sectionItems[target as String] = payload as LoadResult
                return state.copy(sectionItems = sectionItems)
            }
            // The percentage is stored on the bean before the callback runs, so the callback
            // already sees the bean updated.
            3 -> {
                val progress = (p1 as Number).toInt()
                (target as HomeFileBean).uploadProgress = progress
                (payload as (Int) -> Any?).invoke(progress)
            }
            5 -> {
                val page = target as ChatListPage
                val binding = page.binding
                if (binding != null) {
                    val toBottom = binding.toBottom
                    // Hide the scroll-to-bottom button once the list sits at its last item, show it otherwise
                    if ((payload as WeltLastLinearLayoutManager).isAtLast) {
                        // Visibility is checked first so repeated scroll callbacks don't restart
                        // the animation. The running animator is cancelled so two animations never
                        // drive the button at once.
                        if (toBottom.visibility == View.VISIBLE) {
                            page.toBottomAnimator?.cancel()
                            page.toBottomAnimator = ViewAnimations.animateVisibility(toBottom, false)
                        }
                    } else {
                        if (toBottom.visibility != View.VISIBLE) {
                            page.toBottomAnimator?.cancel()
                            page.toBottomAnimator = ViewAnimations.animateVisibility(toBottom, true)
                        }
                    }
                }
            }
            7 -> {
                val sheet = target as SlidesHistorySheet
                val list = payload as List<*>
                // Launched in the view lifecycle scope, so the refresh is cancelled when the
                // sheet's view is destroyed.
                sheet.viewLifecycleOwner.lifecycleScope.launch {
                    sheet.refreshHistory(list)
                }
            }
            8 -> {
                val sheet = target as SlidesTemplateSheet
                val template = payload as PptTemplate
                // A null id throws here. A blank id is ignored and no template is applied.
                val id = template.id!!
                if (id.isNotBlank()) {
                    val templateIdentity = template.templateIdentity
                    sheet.viewLifecycleOwner.lifecycleScope.launch {
                        sheet.applyTemplate(templateIdentity, id)
                    }
                }
            }
            10 -> {
                val binding = target as DetailReEditDialog
                val model = payload as WordGenPicModel
                val iv = p1 as AppCompatImageView
                DetailReEditDialog.loadModelIcon(binding, model, iv)
            }
            11 -> {
                val binding = target as DetailReEditDialog
                val model = payload as VideoModel
                val iv = p1 as AppCompatImageView
                DetailReEditDialog.loadVideoModelIcon(binding, model, iv)
            }
            else -> {
                // Cancellation cleanup
                if (kind == 16) {
                    (target as HandlerDispatcher).handler.removeCallbacks(payload as Runnable)
                } else {
                    (target as OwnerLock).unlock(payload)
                }
            }
        }
        // Every branch except kind 2 returns Unit.
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as ModelGroupAdapter
                val model = payload as AiModelGroupBean
                adapter.selectedGroup = model
                adapter.onItemClick?.invoke(model)
                // Rebinds every bound holder so both the old and the new selection redraw. The
                // cast assumes the set holds only ModelGroupViewHolder.
                for (holder in adapter.boundHolders as HashSet<ModelGroupViewHolder>) {
                    try {
                        // absoluteAdapterPosition is -1 for a holder that is being removed, which
                        // makes this lookup throw.
                        holder.bind(adapter.items[holder.absoluteAdapterPosition] as AiModelGroupBean)
                    } catch (e: Exception) {
                        // Holders whose position no longer maps to an item are skipped
                    }
                }
            }
            1 -> {
                val child = target as HomePreChildObj
                // Both ids come from the same child id.
                val recommendId = child.id.toString()
                val functionId = child.id.toString()
                var funcName = child.title.orEmpty()
                if (funcName.isBlank() && DispatcherProvider.isClawFunction(child)) {
                    funcName = "\u9f99\u867e"
                }
                Analytics.trackEventWithDefaults(
                    eventName = "home_recommend_popup_click",
                    params = mapOf(
                        "recommend_id" to recommendId,
                        "function_id" to functionId,
                        "function_name" to funcName,
                    ),
                )
                val dialog = payload as HomeRecommendDialog
                dialog.neverCloseAgainFlag = null
                dialog.activity?.let { act ->
                    runCatching {
                        HomeFeatureNavigator(act).onRecommendDialogClick(true, true, child, "home_recommend_popup")
                    }
                }
                // Allowing state loss avoids IllegalStateException when the host has already saved
                // its state.
                dialog.dismissAllowingStateLoss()
            }
            4 -> {
                val binding = target as SlideLayoutBinding
                // The toggle only works while the badge is enabled. The flag is flipped, then the
                // wrap is applied, then the icon is updated.
                if (binding.badge.isEnabled) {
                    val fragment = payload as MermaidDetailFragment
                    fragment.wrapText = !fragment.wrapText
                    fragment.applyWrap()
                    fragment.updateWrapIcon()
                }
            }
            6 -> {
                val adapter = target as PaymentRecordAdapter
                adapter.onRecordClick?.invoke(payload as SubscribeRecord)
            }
            9 -> {
                val dialog = target as PersonalInfoDialog
                val tab = payload as ContentTab
                dialog.selectTab(tab, true)
            }
            12 -> {
                Analytics.trackEventWithDefaults(eventName = "web_copy_click")
                val dialog = target as WebDomainDialog
                val cm = dialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cm?.setPrimaryClip(ClipData.newPlainText("web_domain", payload as String))
                ToastUtils.showResource(R.string.str_web_copy_success)
            }
            13 -> {
                val vh = target as WebUrlViewHolder
                val ctx = vh.binding.rootView().context
                ChatUtils.openUrl(ctx, (payload as ClawWebUrlRef).url)
            }
            14 -> {
                val holder = target as ClawModelViewHolder
                val position = holder.bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while the holder is being removed or
                // rebound, and clicks during that time are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = payload as ClawModelAdapter
                    adapter.onItemClick.invoke(adapter.models[position])
                }
            }
            else -> {
                (target as ChatMessagePopup).dismiss()
                val selectTextTarget = payload as SelectTextTarget
                // Only one selection popup exists at a time, so the previous one is dismissed
                // before the new one is built.
                TextSelectionPopup.activeInstance?.dismiss()

                val textView = selectTextTarget.textView
                // The handles are placed from the text layout, so the view must be attached and
                // laid out. Otherwise the click ends with no popup showing.
                if (!textView.isAttachedToWindow || textView.layout == null) return
                val spannable = textView.text as? Spannable ?: return
                // Walks the ContextWrapper base contexts until it reaches the hosting Activity,
                // because the view's context may be a wrapper.
                val activity = generateSequence(textView.context) { (it as? ContextWrapper)?.baseContext }
                    .filterIsInstance<Activity>().firstOrNull()
                val window = activity?.window ?: return
                // The window's existing callback is handed to the popup before the window callback
                // is replaced below.
                val originalCallback = window.callback ?: return
                val newInstance = TextSelectionPopup(textView, spannable, window, originalCallback)
                newInstance.selectionStart = selectTextTarget.start
                newInstance.selectionEnd = selectTextTarget.end
                newInstance.binding.llSelectCopy.setDebouncedClickListener {
                    newInstance.copySelectedText()
                }
                // Hooks into the text view, the window and any pagers so the popup is told of
                // redraws, detach, window events and page changes.
                textView.viewTreeObserver.addOnPreDrawListener(newInstance.preDrawListener)
                textView.addOnAttachStateChangeListener(newInstance.attachStateListener)
                window.callback = newInstance.windowCallback
                for (pager in newInstance.viewPagers) {
                    pager.registerOnPageChangeCallback(newInstance.pageChangeCallback)
                }
                val startHandle = newInstance.startHandle
                // The handle drawables go on the host view's overlay, which draws above its
                // children without affecting layout.
                startHandle.popup.hostView.overlay.add(startHandle.drawable)
                val endHandle = newInstance.endHandle
                endHandle.popup.hostView.overlay.add(endHandle.drawable)
                // Positions are computed only after both handles have been added to their
                // overlays.
                newInstance.updateHandles()
                newInstance.updateCopyPopup()
                LogHelper.d(
                    "TextSelection",
                    "show range:[" + newInstance.selectionStart + "," + newInstance.selectionEnd + ") handleShowing:" +
                        !startHandle.bounds.isEmpty() + "/" + !endHandle.bounds.isEmpty() +
                        " copyShowing:" + newInstance.copyPopup.isShowing + " host:" +
                        newInstance.hostView.javaClass.simpleName
                )

                // Recorded so the next selection click can dismiss this popup first.
                TextSelectionPopup.activeInstance = newInstance
            }
        }
    }
}
