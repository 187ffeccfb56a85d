package unnamed

// Moved out of ClickActionHandler: the kinds that no file constructs (only 3, 8, 12 and 15 are
// built) and that name members no file holds; kept here unchanged, out of the build.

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

object ClickActionHandlerUnwired {

class Handler(val kind: Int, val target: Any?, val payload: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kind 2 is a state reducer. It copies the section map, replaces target's entry with
            // payload and returns a new state. For example, sections {a, b} with target "b" become
            // {a, b'}, and the old map is left unchanged.
            2 -> {
                val state = p1 as HomePreloadState
                val sectionItems = state.sectionItems.toMutableMap()
                sectionItems[target as String] = payload as LoadResult
                return state.copy(sectionItems = sectionItems)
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
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    fun onClick(v: View) {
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
        }
    }
}
}
