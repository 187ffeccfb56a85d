package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.SingleProductFragment
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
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
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.Sku
import java.io.File
import kotlin.jvm.internal.Lambda

/** Branches of [ActionLambda6] for kinds that no file constructs; they need members no file holds. */
class ActionLambda6Unwired(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) {
    /**
     * Fixes type 2 and stores the arguments in swapped order: the sku becomes `first` and the
     * fragment becomes `second`.
     */
    constructor(fragment: SingleProductFragment, sku: Sku) : this(2, sku, fragment)

    fun invoke(r: Any?) {
        when (type) {
            2 -> {
                val sku = first as Sku
                SubXhReport.paySuccess(sku.payChannel)
                val fragment = second as SingleProductFragment
                // Loading is shown before the user info refresh, and the callback gets both the
                // fragment and the paid sku.
                fragment.showLoading()
                UserManager.fetchUserInfo(PaySuccessCallback(fragment, sku))
            }
            1 -> (first as VipExitDetainmentDialog).run {
                // Payment starts only with the agreement checked, and the click is reported before
                // paying. Otherwise the member notice dialog is shown instead.
                if (viewBinding.cbAgreement.isChecked) {
                    (second as ProductEntity).let {
                        val payChannel = getPayChannel(it)
                        SubXhReport.payClick()
                        clickPay(it, payChannel)
                    }
                } else {
                    showMemberNoticeDialog()
                }
            }
            7 -> {
                val dialog = first as AiPptTemplateDialog
                val template = second as PptTemplate
                // A null template id throws. A blank id skips applying the template.
                val id = template.id!!
                if (!id.isBlank()) {
                    val templateIdentity = template.templateIdentity
                    CoroutineLauncher.launch(
                        dialog.viewLifecycleOwner.lifecycleScope,
                        null,
                        null,
                        TemplateApplyTask(dialog, templateIdentity, id, null),
                        3
                    )
                }
            }
            11 -> {
                val entity = r as PptTaskEntity
                val resp = first as PptTaskStatusResp
                // Only non-blank strings and positive numbers overwrite the entity. A response
                // with empty or zero fields keeps the stored values, while progress and state are
                // always overwritten.
                if (!resp.taskId.isBlank()) {
                    entity.taskId = resp.taskId
                }
                entity.progress = resp.toPptTaskDetail().progress
                entity.state = 0
                if (!resp.title.isBlank()) {
                    entity.title = resp.title
                }
                if (!resp.coverImageUrl.isBlank()) {
                    entity.coverUrl = resp.coverImageUrl
                }
                if (resp.generatedPages > 0) {
                    entity.generatedPages = resp.generatedPages
                }
                if (resp.totalPages > 0) {
                    entity.totalPages = resp.totalPages
                }
                if (resp.pointCost > 0L) {
                    entity.pointCost = resp.pointCost
                }
                // Null or empty pages leave pagesJson untouched. If serialization throws, the
                // previous JSON is kept rather than cleared.
                val pages = resp.pages ?: emptyList()
                if (pages.isNotEmpty()) {
                    entity.pagesJson = runCatching {
                        AiPptTaskCoordinator.gson.toJson(pages)
                    }.getOrElse { entity.pagesJson }
                }
            }
            15 -> (r as PopupWindow).let {
                // The popup is dismissed first. The confirm dialog is shown only while the sheet
                // still has a context.
                it.dismiss()
                val sheet = first as ClawHistoryBottomSheet
                val sessionId = second as String
                val context = sheet.context
                if (context != null) {
                    ConfirmDialogHelper.show(
                        context,
                        R.string.str_delete_confirm_title,
                        R.string.str_delete_confirm_history,
                        0,
                        0,
                        PairArgLambda(13, sheet, sessionId),
                        null,
                        184
                    )
                }
            }
        }
    }

    fun invoke(view: View) {
        when (type) {
            4 -> (first as LoadStateViewHolder).run {
                val ctx = view.context
                val askFile = second as AskFile
                // path() and url() must be non-null or `!!` throws. A blank path skips the local
                // file and falls back to the URL, and a blank URL does nothing.
                val localFile = askFile.path()!!.let { if (!it.isBlank()) File(it) else null }
                if (localFile != null && localFile.exists()) {
                    UriUtils.open(ctx, localFile)
                } else {
                    val url = askFile.url()!!
                    if (!url.isBlank()) {
                        val cached = MediaFileCache.getCacheFile(ctx, url, askFile.name)
                            .takeIf { it.exists() && it.length() > 0L }
                        if (cached != null) {
                            UriUtils.open(ctx, cached)
                        } else {
                            // Cancels this holder's previous download before starting a new one.
                            // `item` keeps the new job so the next tap can cancel it. The mask and
                            // progress bar are shown before the launch.
                            item?.cancel(null)
                            binding.mask.visibility = View.VISIBLE
                            binding.ivRetryLoad.visibility = View.GONE
                            binding.progressBar.visibility = View.VISIBLE
                            val scope = CoroutineScopes.newScope(DispatcherProvider.background)
                            item = CoroutineLauncher.launch(
                                scope,
                                null,
                                null,
                                AskFileDownloadTask(adapter, url, ctx, askFile, this, null),
                                3
                            )
                        }
                    }
                }
            }
            5 -> (first as AgentAskFileAdapter).onRetryClick.invoke(second as AskFile)
            16 -> {
                // A disabled toggle ignores taps. Otherwise the state is flipped, then the icon is
                // updated, then listeners are notified.
                if ((first as PreviewBinding).ivToggle.isEnabled) {
                    val controller = second as ToggleController
                    controller.checked = !controller.checked
                    controller.updateIcon()
                    controller.notifyChanged()
                }
            }
            18 -> (first as GenImageStyleBean).let { style ->
                style.isSelected = true
                val adapter = second as ImageStyleAdapter
                // Single selection: every other style is deselected by equality with the tapped
                // one. The payload bundle asks the adapter for a selection-only refresh.
                adapter.imageStyles.forEach { item -> item.isSelected = item == style }
                adapter.notifyPayload(bundleOf("update_selected_status" to true))
                adapter.onItemClick?.invoke(style)
            }
            20 -> (first as ImageErrorViewHolder).run {
                // The error list drops down centered on the anchor, 8dp below it.
                ErrorListPopup(
                    itemView.context,
                    second as List<String>
                ).showAsDropDown(
                    binding.anchor,
                    0,
                    CoroutineLauncher.dpToPx(8),
                    Gravity.CENTER
                )
            }
            24 -> (first as VideoErrorViewHolder).run {
                ErrorListPopup(
                    itemView.context,
                    second as List<String>
                ).showAsDropDown(
                    binding.anchor,
                    0,
                    CoroutineLauncher.dpToPx(8),
                    Gravity.CENTER
                )
            }
            25 -> {
                // The position can be outside the list, such as -1 while the adapter is updating.
                // getOrNull returns null there, so the click is ignored.
                val position = (first as AiModelViewHolder).bindingAdapterPosition
                val adapter = second as AiModelAdapter
                val model = adapter.models.getOrNull(position) as AiModelBean?
                if (model != null) {
                    adapter.onItemClick.invoke(view, model)
                }
            }
            26 -> ChatSessionLoader.open(
                (first as HomeChatRenderer).chatViewModel(),
                (second as SessionItem).sessionId,
                null,
                6
            )
            27 -> {
                val item = first as WelcomeHistoryItem
                val sessionId = item.sessionId
                // External sessions open in a separate launcher. Internal ones hide the
                // new-session layout, reset input, collapse the welcome view and clear the pending
                // session before loading.
                if (item.external) {
                    val context = (second as HomeChatRenderer).fragment().requireContext()
                    ExternalSessionLauncher.open(context, sessionId, item.title)
                } else {
                    val renderer = second as HomeChatRenderer
                    LogHelper.d(renderer.logTag(), "welcome history sessionId:$sessionId")
                    renderer.binding().newSessionLayout.visibility = View.GONE
                    HomeChatRenderer.resetInput(renderer)
                    renderer.collapseWelcome()
                    renderer.chatViewModel().pendingSession = null
                    ChatSessionLoader.open(renderer.chatViewModel(), sessionId, null, 6)
                }
            }
            28 -> {
                // The intent is sent before the home chat finishes.
                DelayedHost.intentChannel.send(ChatIntentAction(first as String))
                (second as HomeChatRenderer).finishHomeChat()
            }
            else -> {
                val holder = first as HomeFileListViewHolder
                val position = holder.absoluteAdapterPosition
                // Negative or stale positions are skipped so the list is never indexed out of
                // range.
                if (position >= 0) {
                    val adapter = second as HomeFileListAdapter
                    if (position < adapter.items.size) {
                        val bean = adapter.items[position] as HomeFileBean
                        val binding = holder.binding
                        // With resolveLocalFile set, the path comes from HomeFileUtils and nothing
                        // opens if no file is found. Otherwise the bean's stored localPath is
                        // opened directly.
                        if (adapter.resolveLocalFile) {
                            val file = HomeFileUtils.getLocalFile(bean)
                            if (file != null) {
                                UriUtils.openPath(binding.root.context, file.absolutePath)
                            }
                        } else {
                            UriUtils.openPath(binding.root.context, bean.localPath)
                        }
                    }
                }
            }
        }
    }

    fun invoke(s: String) {
        when (type) {
            else -> {
                val panel = second as LinkSubmitPanel
                when (first as LinkType) {
                    LinkType.PRODUCT -> {
                        // Each submission gets the next request id, stored before parsing starts.
                        // Both callbacks receive the id of the submission they belong to, e.g. a
                        // second submit makes the id 2 while callbacks from the first still carry
                        // 1.
                        val requestId = panel.productRequestId + 1L
                        panel.productRequestId = requestId
                        panel.productLoading = true
                        // elapsedRealtime is monotonic, so the stored start time is unaffected by
                        // wall-clock changes.
                        panel.productSubmitTime = SystemClock.elapsedRealtime()
                        // Map the link host to a platform key for reporting
                        val host = CommerceUtils.extractHost(s)
                        // The first matching branch wins, so tmall is checked before taobao. For
                        // example, host "detail.tmall.com" gives "tmall" and "item.jd.com" gives
                        // "jd". Hosts matching nothing are reported as "unknown".
                        panel.productPlatform = when {
                            host.contains("tmall") -> "tmall"
                            host.contains("taobao") || host.contains("tb.cn") || host.endsWith("tb.com") -> "taobao"
                            host.contains("jd.com") || host.contains("jd.hk") || host.contains("jingdong") -> "jd"
                            host.contains("amazon") -> "amazon"
                            host.contains("tiktok") -> "tiktok"
                            else -> "unknown"
                        }
                        panel.viewModel().productPlatform = panel.productPlatform
                        panel.refreshProductState()
                        val mode = CommerceUtils.modeName(panel.viewModel().modeState.current())
                        val linkPlatform = panel.productPlatform
                        val apiProvider = "unknown"
                        val params = mutableMapOf("mode" to mode)
                        if (!linkPlatform.isNullOrBlank()) {
                            params["link_platform"] = linkPlatform
                        }
                        if (!apiProvider.isBlank()) {
                            params["api_provider"] = apiProvider
                        }
                        EventReporter.report("commerce_product_link_submit", params, 0, 4)
                        panel.productParser?.parse(
                            ProductLinkRequest(s, null),
                            ProductLinkMapper(2, null),
                            LinkResultCallback(requestId, panel, 0),
                            LinkResultCallback(requestId, panel, 1)
                        )
                    }
                    LinkType.REFERENCE -> {
                        val requestId = panel.referenceRequestId + 1L
                        panel.referenceRequestId = requestId
                        panel.referenceLoading = true
                        panel.referenceSubmitTime = SystemClock.elapsedRealtime()
                        // Map the link host to a platform key for reporting
                        val host = CommerceUtils.extractHost(s)
                        // Also first match wins. Taobao is checked last, so a host matching an
                        // earlier key never reaches it.
                        panel.referencePlatform = when {
                            host.contains("douyin") || host.contains("iesdouyin") -> "douyin"
                            host.contains("kuaishou") || host.contains("gifshow") ||
                                host.contains("chenzhongtech") -> "kuaishou"
                            host.contains("xiaohongshu") || host.contains("xhslink") ||
                                host.contains("rednote") -> "xiaohongshu"
                            host.contains("tiktok") -> "tiktok"
                            host.contains("instagram") -> "instagram"
                            host.contains("taobao") || host.contains("tb.cn") -> "taobao"
                            else -> "unknown"
                        }
                        panel.viewModel().referencePlatform = panel.referencePlatform
                        panel.refreshReferenceState()
                        val linkPlatform = panel.referencePlatform
                        // Reference submits always report mode "viral_remake", not the current
                        // mode.
                        val params = mutableMapOf("mode" to "viral_remake")
                        if (!linkPlatform.isNullOrBlank()) {
                            params["link_platform"] = linkPlatform
                        }
                        EventReporter.report("commerce_reference_link_submit", params, 0, 4)
                        panel.referenceParser?.parse(
                            ReferenceLinkRequest(s, null),
                            ReferenceLinkMapper(2, null),
                            LinkResultCallback(requestId, panel, 2),
                            LinkResultCallback(requestId, panel, 3)
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    fun handle(event: ChatActionEvent) {
        when (type) {
            17 -> {
                val manager = (first as DelayedHost).chatHistoryManager
                val content = (second as ImageChatMessage).content
                CoroutineLauncher.launch(
                    manager.host.lifecycleOwner().lifecycleScope,
                    null,
                    null,
                    RetryImageTask(content, manager, null),
                    3
                )
            }
        }
    }

}
