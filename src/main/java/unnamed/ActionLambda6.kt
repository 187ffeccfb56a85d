/*
 * Runs one of several click or callback actions, chosen by the numeric type tag, on two untyped
 * captured values that each branch casts back to the types its tag expects. invoke(Any?) is the
 * entry point. It clears a finished filter job itself, or passes the argument to the String
 * overload, to handle, or by default to the View overload, and each of these switches on the same
 * tag again. The captured values must match the tag's expected types, or a cast throws
 * ClassCastException. The actions change shared state: FilterJobHolder's jobs under its lock, the
 * template dialog's filter fields, and the script view model's slots.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.report.SubXhReport
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.GenImageStyleBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.bean.PptTaskStatusResp
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.Sku
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Lambda<Unit>(1) declares an arity of one. The fields first and second are only read through
 * casts inside the branch for the current type.
 */
class ActionLambda6(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(r: Any?) {
        // The tag picks both the handler and the cast applied to r. Any tag not listed here falls
        // to the View overload, so r must then be a View.
        when (type) {
            0 -> {
                // Joins the sku name, the price in r and the sku type with no separator. If sku is
                // null, StringBuilder appends the text "null" for each of its two parts.
                val price = r as String
                val sku = first as Sku?
                val text = StringBuilder().append(sku?.name).append(price).append(sku?.skuType).toString()
                (second as ((String) -> Unit)?)?.invoke(text)
            }
            9 -> {
                val key = first as String
                // second is the job whose completion triggered this call. The identity checks
                // below leave any newer job already stored for the same filter untouched.
                val job = second
                // Clear the finished job only if it is still the current one for this filter
                synchronized(FilterJobHolder.lock) {
                    // Keys other than style and color change nothing.
                    when (key) {
                        "style" -> {
                            if (FilterJobHolder.styleJob === job) FilterJobHolder.styleJob = null
                        }

                        "color" -> {
                            if (FilterJobHolder.colorJob === job) FilterJobHolder.colorJob = null
                        }
                    }
                }
            }
            // Both tags go to the String overload, but it only acts on 10, so a tag of 12 does
            // nothing there.
            10, 12 -> invoke(r as String)
            // Both tags take the same deletion path in handle.
            17, 22 -> handle(r)
            else -> invoke(r as View)
        }
    }

    fun invoke(view: View) {
        when (type) {
            3 -> (first as BindingViewHolder<*>).run {
                // Starts an agent session from the holder's item context for the captured detail,
                // with null for both remaining arguments.
                DeviceIdServiceHelper.startAgentSession(itemView.context, second as AgentGatherDetail, null, null)
            }
            // Passes the captured file to the adapter's retry callback.
            6 -> (first as AskFileAdapter).onRetryClick.invoke(second as AskFile)
            8 -> (first as AiPptTemplateDialog).apply {
                val filter = second as StyleCategory
                // Acts only when the clicked filter is the one currently open, and then only if an
                // option is selected.
                if (activeFilter == filter) {
                    val sel = activeFilterOption ?: return
                    val v = sel.value
                    when (filter) {
                        StyleCategory.STYLE -> onFilterOptionSelected?.invoke(sel)
                        StyleCategory.COLOR -> onFilterOptionSelected?.invoke(sel)
                        else -> {}
                    }
                    // A blank option value clears both filter ids and puts both labels back to
                    // their default style and color text. v!! throws if the selected option has a
                    // null value.
                    if (v!!.isBlank()) {
                        styleFilterId = ""
                        colorFilterId = ""
                        binding!!.tvFilterStyle.text = "风格"
                        binding!!.tvFilterColor.text = "颜色"
                    } else {
                        // The two filters exclude each other: choosing a style clears the color id
                        // and label, and choosing a color clears the style id and label.
                        when (filter) {
                            StyleCategory.STYLE -> {
                                styleFilterId = v
                                colorFilterId = ""
                                binding!!.tvFilterStyle.text = getFilterLabel(sel)
                                binding!!.tvFilterColor.text = "颜色"
                            }
                            StyleCategory.COLOR -> {
                                styleFilterId = ""
                                colorFilterId = v
                                binding!!.tvFilterStyle.text = "风格"
                                binding!!.tvFilterColor.text = getFilterLabel(sel)
                            }
                            else -> {}
                        }
                    }
                    // The library is reset after the ids change, and only then is the popup
                    // closed.
                    resetLibrary()
                    dismissFilterPopup()
                }
            }
            13 -> {
                val renderer = first as CarryVideoScriptFragment
                // The slot is selected even while generation runs, but all the steps after this
                // are skipped while any slot is generating.
                renderer.scriptViewModel.selectSlot((second as CarrySegmentViewHolder).selectedId)
                if (!renderer.scriptViewModel.isAnyGenerating) {
                    val mode = LinkUtils.channelSourceLabel(renderer.scriptViewModel.strategy.getTransport())
                    EventReporter.report("commerce_script_regenerate_click", mapOf("mode" to mode), 0, 4)
                    // VIP members may always regenerate; others need a positive point balance
                    var isVip = false
                    if (UserSessionManager.isLoggedIn()) {
                        UserSessionManager.getUserInfo()?.isVip
                        val info = UserSessionManager.getUserInfo()
                        if (info != null && info.isVip) {
                            isVip = true
                        }
                    }
                    // The point balance is stored as a string. A value that does not parse counts
                    // as 0, so "abc" or "0" stops a non-VIP user and shows the subscribe prompt
                    // for this mode.
                    if (!isVip && (UserPrefs.getInstance().getIntegral().toLongOrNull() ?: 0L) <= 0L) {
                        val context = renderer.fragment.requireContext()
                        PremiumGuard.tryShowSubscribe(
                            context,
                            mode
                        )
                        return
                    }
                    // hasContent is true only when the selected slot has non-blank raw output.
                    var hasContent = false
                    val product = renderer.scriptViewModel.slotManager.getSelected()
                    if (product != null) {
                        val content = product.rawOutput
                        if (content != null && !content.isBlank()) {
                            hasContent = true
                        }
                    }
                    val latestProduct = renderer.scriptViewModel.slotManager.getSelected()
                    // A confirmation dialog is shown only for an edited slot with content whose
                    // transport is not STORE_VISIT. In every other case regeneration starts at
                    // once.
                    if (latestProduct != null && latestProduct.edited &&
                        renderer.scriptViewModel.strategy.getTransport() != CarryChannel.STORE_VISIT && hasContent
                    ) {
                        val context = renderer.fragment.requireContext()
                        WebNavigator.showConfirmDialog(
                            context,
                            R.string.str_carry_regen_script_confirm,
                            0,
                            R.string.str_carry_regen_script,
                            R.string.str_carry_cancel,
                            {
                                // Both paths mark the current script as regenerating and then call
                                // regenerateSlots(true, false), so after confirmation they behave
                                // the same.
                                renderer.currentScript()?.regenerating = true
                                renderer.scriptViewModel.regenerateSlots(true, false)
                            },
                            null,
                        )
                    } else {
                        renderer.currentScript()?.regenerating = true
                        renderer.scriptViewModel.regenerateSlots(true, false)
                    }
                }
            }
            // Only the session's conversation id reaches the click callback.
            14 -> (first as ClawHistoryAdapter).onSessionClick.invoke((second as ClawHistorySession).conversationId)
            19 -> (first as RatioOptionsAdapter).let { p ->
                val option = second as String
                // The adapter updates its selection before the listener runs, so the listener sees
                // the new state.
                p.selectOption(option)
                p.onSelected?.invoke(option)
            }
            // Opens the gallery on every referenced image converted to an entry, starting at this
            // holder's current adapter position.
            21 -> SdkHelper.startImageGallery(
                view.context,
                (first as ImageListAdapter2).mRefers.map { it.toAskFileEntry() }.toMutableList(),
                (second as ImageItemViewHolder).absoluteAdapterPosition
            )
            23 -> (first as ResolutionOptionAdapter).let {
                val option = second as String
                // Stores the choice, refreshes all rows through notifyDiffAll, then reports the
                // choice.
                it.selectedOption = option
                it.notifyDiffAll(null)
                it.onSelectionChanged?.invoke(option)
            }
        }
    }

    fun invoke(s: String) {
        when (type) {
            10 -> {
                val controller = first as AiPptOutlinePreviewFragment
                val dialog = second as AiPptTemplateDialog
                // Opens the create-template dialog with the given string as its initial_type
                // argument. Its ready and cancel callbacks run page-tracking lambdas with codes 1
                // and 5. Its image and text confirms use TemplateDialogCallback with tags 10 and
                // 11.
                val createDialog = AiPptCreateTemplateDialog()
                val bundle = Bundle()
                bundle.putString("initial_type", s)
                createDialog.arguments = bundle
                createDialog.onReady = { ChangePageTrackLambda(controller, 1)() }
                createDialog.onConfirmImage = TemplateDialogCallback(dialog, controller, 10)
                createDialog.onConfirmText = TemplateDialogCallback(dialog, controller, 11)
                createDialog.onCancel = { ChangePageTrackLambda(controller, 5)() }
                // The dialog is shown on the fragment's child manager, which ties it to that
                // fragment.
                createDialog.show(controller.fragment.childFragmentManager, "AiPptCreateTemplateDialog")
            }
        }
    }

    /**
     * Every tag that reaches here takes the same path, and event is never read.
     */
    fun handle(event: Any?) {
        when (type) {
            else -> {
                // The delete dialog of a video chat entry confirmed (event is its true): the batch is
                // deleted on the server; its ChatListRemoved takes the entry off the list.
                val handler = first as GenVideoFragment2
                val content = (second as DeleteChatAction).content
                // The deletion runs in the fragment's lifecycle scope, so it is cancelled if that
                // lifecycle is destroyed first.
                handler.fragment.lifecycleScope.launch { DeleteBatchLambda(handler.sessionManager, content)(this) }
            }
        }
    }
}
