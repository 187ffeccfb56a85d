package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.UserAssetItemDTO
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.carryvideo.preview.CarryVideoPlayerActivity
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.SubscribeInfo
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

// Two-argument callbacks for several screens; [type] selects which one runs against [receiver].
class UiActionLambda(
    val type: Int,
    val receiver: Any?
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    // Opens the chosen home entry from the full list, then closes the hosting activity.
    fun dispatchAndFinish(position: Int, bean: HomePreChildObj) {
        // Type 8 expects a FlowOwner and passes false as the first flag; any other type expects a
        // FragmentHost and passes true. Any exception, including a wrong receiver class, is
        // swallowed, and the activity then stays open.
        when (type) {
            8 -> try {
                val owner = receiver as FlowOwner
                owner.navigator?.dispatchFeature(false, false, bean, null, "all_list", position)
                owner.fragment().activity?.finish()
            } catch (ignored: Exception) {
            }
            else -> try {
                val host = receiver as FragmentHost
                host.navigator?.dispatchFeature(true, false, bean, null, "all_list", position)
                host.fragment().activity?.finish()
            } catch (ignored: Exception) {
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? {
        // Each type expects fixed argument and receiver classes. A mismatch throws
        // ClassCastException here, except in dispatchAndFinish, which swallows it.
        when (type) {
            0 -> {
                val price = a as SubscribeInfo
                (b as Number).toInt()
                val frag = receiver as AutoRenewalFrag
                // Full opacity is restored before the dialog is hidden and the price data is
                // parsed.
                frag.mBinding?.clRoot?.alpha = 1.0f
                frag.hideDialog()
                frag.parseData(price)
            }
            1 -> {
                val entry = a as TaskItem2
                val isOutline = b as Boolean
                val frag = receiver as AiPptChatFragment
                // Taps are ignored while the view model reports a run in progress.
                if (frag.viewModel.isRunning()) return Unit
                // A zero or negative configured cost falls back to 5 points.
                val points = if (entry.model.pointCost > 0) entry.model.pointCost else 5L
                if (isOutline) {
                    // A missing or unparsable balance counts as 0. A fractional balance is
                    // truncated, for example "12.7" becomes 12.
                    val remaining = ClawPptHelper.getBalanceState().integral
                        .toBigDecimalOrNull()?.toLong() ?: 0L
                    PointInsufficientDialog.newInstance(
                        points, remaining, "dialogue"
                    ).also { d -> d.confirmAction = PaymentRunnable(frag, entry, 1) }
                        .show(frag.fragment().childFragmentManager, "PointInsufficientDialog")
                } else {
                    // A detached fragment has no context, so nothing is shown.
                    frag.fragment().context?.let { ctx ->
                        PremiumGuard.tryShowSubscribe(ctx, "dialogue")
                    }
                }
            }
            2 -> {
                val code = (a as Number).toInt()
                val msg = b as String
                val frag = receiver as CarryVideoConfirmFragment
                // Code 9112 is handled in a coroutine tied to the view lifecycle and is cancelled
                // if the view is destroyed first.
                if (code == 9112) {
                    frag.fragment().viewLifecycleOwner.lifecycleScope.launch {
                        frag.handleCode9112()
                    }
                } else {
                    // A blank message is replaced by a lookup. Non-positive codes map to 1000, for
                    // example code 0 or -3 looks up 1000.
                    val resolved = if (msg.isBlank()) {
                        SlidesExportManager.errorMessage(
                            if (code > 0) code else 1000,
                            HomeFileHelper.CARRY_VIDEO
                        )
                    } else {
                        msg
                    }
                    ToastUtil.showPriorityMessage(resolved)
                }
            }
            3 -> {
                val view = a as View
                val conversationId = b as String
                val sheet = receiver as ClawHistoryBottomSheet
                // Window coordinates are used because showAtLocation positions relative to the
                // window.
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val popup: PopupWindow = DeletePopupWindow(
                    view.context,
                    { sheet.deleteConversation(conversationId) },
                    null
                )
                val x = dpToPx(20)
                val y = location[1] + view.height
                // Gravity 51 is TOP|LEFT (48|3), so x and y are measured from the window's
                // top-left. y = row top + row height places the popup directly under the row.
                popup.showAtLocation(view, 51, x, y)
            }
            4 -> {
                val bitmap = a as Bitmap
                (b as Number).toInt()
                val page = receiver as MermaidDetailDebugFragment
                // A null binding makes this a no-op.
                val imageView = page.binding?.ivImage as AppCompatImageView?
                imageView?.setImageBitmap(bitmap)
            }
            5 -> {
                val dialog = a as BottomActionDialog
                val popViewDialog = b as ConfirmEditDialog
                // Both dialogs close before the deletion starts.
                popViewDialog.dismiss()
                dialog.dismiss()

                val page = receiver as ImageDetailPageBase
                val chatContent = page.getChatContent()
                val callback = ImageDetailCallback(page)
                // extraLazy must hold a Number, otherwise this cast throws before deletion starts.
                LogHelper.e("ImageDetailView", "mValidCount:${(page.extraLazy.value as Number).toInt()}")

                // Deletion runs in the owner's lifecycle scope and stops if that owner is
                // destroyed.
                page.lifecycleOwner().lifecycleScope.launch {
                    page.deleteImages(callback, chatContent)
                }
            }
            6 -> {
                val position = (a as Number).toInt()
                val view = b as AppCompatImageView
                val adapter = receiver as VideoModelListAdapter
                // position must be a valid index into models, otherwise this throws.
                val videoModel = adapter.models[position] as VideoModel
                val icon = videoModel.icon

                // SVG icons are requested as PictureDrawable with SvgSoftwareLayerSetter attached.
                // Other icons load as Drawable. Both casts assume withProviderIcon returns a
                // builder of the same type.
                if (UrlUtils.isSvg(icon)) {
                    val requestBuilder = Glide.with(view.context)
                        .`as`(PictureDrawable::class.java)
                        .load(videoModel.icon)
                    val provider = videoModel.provider
                    (ProviderIconHelper.withProviderIcon(provider, "provider", provider, requestBuilder)
                            as RequestBuilder<PictureDrawable>)
                        .listener(SvgSoftwareLayerSetter(1))
                        .into(view)
                } else {
                    val requestBuilder = Glide.with(view.context)
                        .load(videoModel.icon)
                    val provider = videoModel.provider
                    (ProviderIconHelper.withProviderIcon(provider, "provider", provider, requestBuilder)
                            as RequestBuilder<Drawable>)
                        .into(view)
                }
            }
            7 -> {
                val message = a as ChatMessage2
                (b as Number).toInt()
                val indicator = receiver as ChatIndicator
                // scrollToPositionWithOffset on the layout manager does not stop a running fling
                // itself, and an unstopped fling could carry the list past the target.
                indicator.indicatorView?.stopScroll()

                // An id that is not in indexById gives -1, which skips the jump; the delayed
                // update is still rescheduled.
                val position = indicator.indexById[message.taskId] ?: -1
                if (position != -1) {
                    (indicator.indicatorView?.layoutManager as? LinearLayoutManager)?.let {
                        // A negative paddingTop offset pulls the row up into the padding area. For
                        // example, paddingTop 16 gives offset -16, so the row's top meets the
                        // view's top edge.
                        it.scrollToPositionWithOffset(
                            position,
                            -(indicator.indicatorView?.paddingTop ?: 0)
                        )
                    }
                }

                // Removing before posting keeps at most one pending update, so the update runs
                // delayMillis after the last call rather than once per call.
                indicator.handler.removeCallbacks(indicator.updateRunnable)
                indicator.handler.postDelayed(indicator.updateRunnable, indicator.delayMillis)
            }
            8 -> {
                // Types 8 and 9 share this path; dispatchAndFinish picks the receiver class and
                // flag by type.
                dispatchAndFinish((a as Number).toInt(), b as HomePreChildObj)
            }
            9 -> {
                dispatchAndFinish((a as Number).toInt(), b as HomePreChildObj)
            }
            10 -> {
                val position = (a as Number).toInt()
                val item = b as HomeAgentHistoryBean
                val frag = receiver as InterAgentFragment
                val adapter = frag.historyAdapter
                val items = adapter.items

                // In select mode, a tap flips the entry at position in the adapter's list and
                // rebinds only that row with payload "choice".
                if (adapter.isSelectMode()) {
                    val toggled = items[position]
                    toggled.selected = !toggled.selected
                    frag.updateSelectionCount(true)
                    adapter.notifyItemChanged(position, "choice")
                } else {
                    AgentGatherDetail
                        .fromAgentSessionEntity(item.chatAgentEntity)
                    val context = frag.fragment().requireContext()
                    val session = item.chatAgentEntity
                    // These are static fields, so the previous session's pending message and files
                    // are cleared before new ones are set.
                    AgentSessionActivity.pendingMessage = null
                    AgentSessionActivity.pendingFiles = null
                    AgentSessionActivity.agentDetail = AgentGatherDetail.fromAgentSessionEntity(session)
                    AgentSessionActivity.session = session
                    ContextCompat.startActivity(
                        context,
                        Intent(context, AgentSessionActivity::class.java),
                        null
                    )
                    // After opening, every selection is cleared and all rows are rebound with
                    // payload "select".
                    items.forEach { bean ->
                        bean.selected = false
                    }
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, "select")
                    (frag.agentViewModel.value as ModeViewModel)
                        .loadingLiveData
                        .value = true
                }
            }
            11 -> {
                val asset = a as UserAssetItemDTO
                val view = b as ImageView
                val table = receiver as UserAssetListFragment2
                // Without an attached activity nothing can be started, so the tap does nothing.
                val activity = table.fragment().activity ?: return Unit

                // --- Helper: asset → (chatContent, entries) ---
                fun parseImageData(a: UserAssetItemDTO): DetailData? {
                    val imgContent = a.image ?: return null
                    // Images with null or blank urls are dropped. A null list, or nothing left
                    // after dropping, yields null.
                    val images = imgContent.images?.mapNotNull { img ->
                        img.url?.trim()?.takeIf { it.isNotEmpty() }?.let { url ->
                            ImageItem(url, img.thumbUrl ?: "")
                        }
                    } ?: return null
                    if (images.isEmpty()) return null

                    val refImgUrls = imgContent.refImages
                        ?.filter { it.isNotBlank() }
                        ?: emptyList()

                    // batchId uses sourceTaskId only when it is positive, else the content id. For
                    // example, sourceTaskId 0 and id 42 give 42.
                    val entries = images.mapIndexed { _, img ->
                        GenImageEntry(
                            id = imgContent.id,
                            batchId = a.sourceTaskId
                                .takeIf { it > 0 }
                                ?: imgContent.id,
                            provider = imgContent.provider ?: "",
                            providerName = imgContent.providerName ?: "",
                            modelCode = imgContent.model ?: "",
                            modelName = imgContent.modelName ?: "",
                            modelIcon = imgContent.icon ?: "",
                            width = imgContent.width,
                            height = imgContent.height,
                            prompt = imgContent.prompt ?: "",
                            status = "SUCCESS",
                            originalUrl = img.originalUrl,
                            generateImageNum = imgContent
                                .generateImageNum
                                .coerceAtLeast(images.size),
                            refImgUrls = refImgUrls.toMutableList(),
                            aspectRatio = imgContent.aspectRatio ?: "",
                            styleId = imgContent.styleId,
                            styleName = imgContent.styleName ?: "",
                            createTime = a.createTime,
                            startTime = imgContent.startTime,
                            endTime = imgContent.endTime,
                            totalImageNum = refImgUrls.size,
                            thumbnailUrl = img.thumbnailUrl,
                            isVideo = false
                        )
                    }

                    // generateImageNum is raised to at least the number of usable images. For
                    // example, 2 requested with 4 images gives 4.
                    val genImageChatContent = GenImageChatContent().apply {
                        batchId = a.sourceTaskId.takeIf { it > 0 } ?: imgContent.id
                        prompt = imgContent.prompt ?: ""
                        aspectRatio = imgContent.aspectRatio ?: ""
                        styleId = imgContent.styleId
                        styleName = imgContent.styleName ?: ""
                        generateImageNum = imgContent.generateImageNum
                            .coerceAtLeast(images.size)
                        startTime = imgContent.startTime
                        endTime = imgContent.endTime
                        referPics = HomeFileFactory.createHomeFiles(
                            imgContent.refImages,
                            imgContent.refImageThumbs
                        )
                        genImageEntries.clear()
                        genImageEntries.addAll(entries)
                        // genModels is set only when a model code is present, otherwise it keeps
                        // its default.
                        if (imgContent.model?.isNotBlank() == true) {
                            genModels = listOf(
                                WordGenPicModel().apply {
                                    provider = imgContent.provider ?: ""
                                    code = imgContent.model ?: ""
                                    name = imgContent.modelName ?: ""
                                    icon = imgContent.icon ?: ""
                                }
                            )
                        }
                    }

                    return DetailData(genImageChatContent, entries, "image")
                }

                // --- parseVideoData ---
                fun parseVideoData(a: UserAssetItemDTO): DetailData? {
                    val vc = a.video ?: return null
                    val videoUrl = vc.videoUrl?.trim().orEmpty()
                    // The cover falls back to the video url, so null is returned only when both
                    // the video and preview urls are blank.
                    val coverUrl = vc.previewImageUrl?.trim()
                        .orEmpty()
                        .ifBlank { videoUrl }
                    if (videoUrl.isBlank() && coverUrl.isBlank()) return null

                    val refImgUrls = vc.refImages
                        ?.filter { it.isNotBlank() }
                        ?: emptyList()

                    val entry = GenImageEntry(
                        id = vc.id,
                        batchId = a.sourceTaskId
                            .takeIf { it > 0 }
                            ?: vc.id,
                        provider = vc.provider ?: "",
                        providerName = vc.provider ?: "",
                        modelCode = vc.model ?: "",
                        modelName = vc.modelName ?: "",
                        modelIcon = vc.icon ?: "",
                        width = vc.width,
                        height = vc.height,
                        prompt = vc.prompt ?: "",
                        status = "SUCCESS",
                        originalUrl = coverUrl,
                        generateImageNum = 1,
                        refImgUrls = refImgUrls.toMutableList(),
                        aspectRatio = vc.aspectRatio ?: "",
                        createTime = a.createTime,
                        startTime = vc.startTime,
                        endTime = vc.endTime,
                        totalImageNum = refImgUrls.size,
                        isVideo = true,
                        videoUrl = videoUrl,
                        coverUrl = coverUrl,
                        coverThumbUrl = vc.previewImageThumbUrl ?: "",
                        watermarkUrl = vc.watermarkUrl ?: "",
                        duration = vc.duration
                            .takeIf { it > 0 }
                            ?: vc.length
                            .takeIf { it > 0 } ?: 0,
                        resolution = vc.resolution ?: "",
                        hasAudio = vc.audio,
                        taskType = vc.taskType
                            ?.takeIf { it.isNotBlank() } ?: "t2v"
                    )

                    val vidVideoChatContent = GenVideoChatContent().apply {
                        batchId = a.sourceTaskId.takeIf { it > 0 } ?: vc.id
                        prompt = vc.prompt ?: ""
                        aspectRatio = vc.aspectRatio ?: ""
                        generateImageNum = 1
                        startTime = vc.startTime
                        endTime = vc.endTime
                        duration = vc.duration
                            .takeIf { it > 0 }
                            ?: vc.length
                            .takeIf { it > 0 } ?: 0
                        resolution = vc.resolution ?: ""
                        audio = vc.audio
                        taskType = vc.taskType
                            ?.takeIf { it.isNotBlank() } ?: "t2v"
                        referPics = HomeFileFactory.createHomeFiles(
                            vc.refImages,
                            vc.refImageThumbs
                        )
                        genImageEntries.clear()
                        genImageEntries.addAll(listOf(entry))
                        if (vc.model?.isNotBlank() == true) {
                            genVideoModels = listOf(
                                VideoModel().apply {
                                    provider = vc.provider ?: ""
                                    model = vc.model ?: ""
                                    name = vc.modelName ?: ""
                                    icon = vc.icon ?: ""
                                }
                            )
                        }
                    }

                    return DetailData(vidVideoChatContent, listOf(entry), "video")
                }

                // --- resolveData ---
                fun resolveData(a: UserAssetItemDTO): DetailData? {
                    // Carry videos never reach parseVideoData; they go through
                    // parseCarryVideoRecord. An asset that is neither image nor video resolves to
                    // null and ends in the failure toast.
                    return if (a.isImage()) parseImageData(a)
                    else if (!a.isCarryVideo() && a.isVideo()) parseVideoData(a)
                    else null
                }

                // --- parseCarryVideoRecord ---
                fun parseCarryVideoRecord(a: UserAssetItemDTO): CarryVideoRecordBean? {
                    if (!a.isCarryVideo() && !a.isStoreVisit()) return null
                    val vc = a.video ?: return null
                    val videoUrl = vc.videoUrl?.trim().orEmpty()
                    val coverUrl = vc.previewImageUrl?.trim()
                        .orEmpty()
                        .ifBlank { videoUrl }
                    if (videoUrl.isBlank() && coverUrl.isBlank()) return null

                    val record = CarryVideoRecordBean()
                    // Store visit is checked first, so an asset flagged as both store visit and
                    // carry video gets storeVisitRecordId and "STORE_VISIT".
                    if (a.isStoreVisit()) {
                        record.id = a.storeVisitRecordId
                        record.creationType = "STORE_VISIT"
                    } else {
                        record.id = a.carryVideoRecordId
                        record.creationType = a.creationType
                    }
                    // Precedence is the reverse of batchId in the detail path: vc.id is used when
                    // positive, else sourceTaskId. For example, vc.id 0 and sourceTaskId 7 give 7.
                    record.taskId = vc.id.takeIf { it > 0 } ?: a.sourceTaskId
                    record.batchId = vc.batchId
                    record.videoUrl = videoUrl
                    record.coverUrl = coverUrl
                    record.coverThumbUrl = vc.previewImageThumbUrl
                    record.watermarkUrl = vc.watermarkUrl ?: ""
                    record.scriptContent = vc.prompt ?: ""
                    record.duration = vc.duration
                        .takeIf { it > 0 }
                        ?: vc.length
                        .takeIf { it > 0 } ?: 0
                    record.resolution = vc.resolution ?: ""
                    record.aspectRatio = vc.aspectRatio ?: ""
                    record.modelCode = vc.model ?: ""
                    record.modelName = vc.modelName ?: ""
                    // A blank or missing status counts as "SUCCESS".
                    record.status = vc.status
                        ?.takeIf { it.isNotBlank() } ?: "SUCCESS"
                    record.width = vc.width
                    record.height = vc.height
                    record.createTime = a.createTime

                    val refImgUrls = vc.refImages
                        ?.filter { it.isNotBlank() }
                        ?: emptyList()
                    record.productImages = ArrayList(refImgUrls)

                    // Thumbnails line up with the non-blank reference images by index
                    val refThumbs = (vc.refImages ?: emptyList()).mapIndexedNotNull { index, url ->
                        if (url.isBlank()) null else vc.refImageThumbs?.getOrNull(index) ?: ""
                    }
                    record.productImageThumbs = ArrayList(refThumbs)
                    return record
                }

                // --- loadAndNavigate ---
                fun loadAndNavigate(
                    a: UserAssetItemDTO,
                    view: ImageView,
                    activity: FragmentActivity
                ) {
                    val detailData = resolveData(a)
                    // A missing parse result or no entries shows the failure toast and does not
                    // navigate.
                    if (detailData == null || detailData.entries.isEmpty()) {
                        ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
                        return
                    }

                    val chatContent = detailData.chatContent
                    val entries = detailData.entries
                    val from = detailData.from
                    val assetId = a.assetId

                    // Reset and populate ImageDetailActivity companions
                    ImageDetailActivity.sharedView = null
                    // ImageDetailActivity holds these lists statically, so they are cleared first
                    // to keep a previous opening's files and entries out.
                    ImageDetailActivity.referFiles.clear()
                    if (!chatContent.getReferPics().isNullOrEmpty()) {
                        ImageDetailActivity.referFiles.addAll(chatContent.getReferPics())
                    }
                    ImageDetailActivity.previewEntries.clear()
                    // Only entries that are shown and successful are previewed. If none qualify,
                    // navigation stops with the toast.
                    entries
                        .filter { it.mIsShow && it.isSuccess() }
                        .forEach { ImageDetailActivity.previewEntries.add(it) }

                    if (ImageDetailActivity.previewEntries.isEmpty() || ImageDetailActivity.previewEntries.size <= 0) {
                        ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
                        return
                    }

                    ImageDetailActivity.chatContent = chatContent

                    val transitionName = ViewCompat.getTransitionName(view)
                    // The shared-element transition is used only when the view has a non-empty
                    // transition name; otherwise the activity starts with a null bundle.
                    val options: ActivityOptionsCompat? = transitionName
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                activity, view, it
                            )
                        }

                    val intent = Intent(
                        activity, ImageDetailActivity::class.java
                    ).apply {
                        // The detail screen always opens at the first entry.
                        putExtra("key_pos", 0)
                        putExtra("key_parent_pos", 0)
                        putExtra("key_form", from)
                        "asset".takeIf { it.isNotBlank() }
                            ?.let { putExtra("key_report_source", it) }
                        // The asset id extra is added only for positive ids.
                        assetId.takeIf { it > 0 }
                            ?.let { putExtra("key_asset_id", it) }
                    }

                    ContextCompat.startActivity(
                        activity, intent, options?.toBundle()
                    )
                }

                // Carry-video and store-visit assets open the player. All other assets open the
                // image/video detail screen.
                if (!asset.isCarryVideo() && !asset.isStoreVisit()) {
                    loadAndNavigate(asset, view, activity)
                } else {
                    val record = parseCarryVideoRecord(asset)
                    if (record == null) {
                        ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
                    } else {
                        val creationType = record.creationType
                        // Only non-store-visit records with no creation type get a default: the
                        // table's value, else "ORIGINAL_COMMERCE".
                        if (creationType.isNullOrBlank() && !asset.isStoreVisit()) {
                            record.creationType =
                                table.defaultCreationType.value as String? ?: "ORIGINAL_COMMERCE"
                        }
                        val assetId = asset.assetId
                        val records = listOf(record)
                        // If prepareRecords returns false, nothing opens and no toast is shown.
                        if (CarryVideoPlayerActivity.prepareRecords(records)) {
                            val transitionName = ViewCompat.getTransitionName(view)
                            val options: ActivityOptionsCompat? = transitionName?.let {
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    activity, view, it
                                )
                            }
                            ContextCompat.startActivity(
                                activity,
                                CarryVideoPlayerActivity.createIntent(activity, "asset", assetId),
                                options?.toBundle()
                            )
                        }
                    }
                }
            }
            else -> {
                // Every type not matched above, including negative values, is treated as a product
                // pick.
                val product = a as ProductEntity
                (b as Number).toInt()
                val dialog = receiver as PremiumSubscribeDialog
                dialog.onProductSelected(product)
            }
        }
        // Every branch returns Unit, including the early exits.
        return Unit
    }
}
