/*
 * Runs one of several screen actions, picked by an integer type, and casts the receiver and both
 * arguments to the classes that action expects. Type 1 retries a refused PPT render after a points
 * check. Type 5 closes two dialogs and starts an image deletion. Type 10 either toggles a history
 * row in batch edit or opens an agent session. Type 11 turns a user asset into detail data and
 * opens an image detail or carry-video player screen. Every other type refreshes a subscribe
 * dialog's prices. The agent-session and image-detail paths fill static fields on the target
 * activity before starting it, so those fields must be set before the start call.
 */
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
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.UserAssetItemDTO
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.carryvideo.preview.CarryVideoPlayerActivity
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

    /**
     * The callback gives back only Unit: the early returns inside branches return Unit from invoke
     * too, so callers get nothing but side effects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? {
        // Each type expects fixed argument and receiver classes. A mismatch throws
        // ClassCastException here.
        when (type) {
            // Types 0, 2-4 and 6-9 live in UiActionLambdaUnwired: no file constructs them.
            1 -> {
                // The AI PPT chat's task card of a render the server refused for points (9112):
                // (isVip, taskId). Once the points check passes, the task's failed pages render again.
                val frag = receiver as AiPptChatFragment
                // Finds the card by task id among the view model's current items, and returns when
                // no PptTaskItem matches. Because b is cast inside the predicate, b's type is only
                // checked once a PptTaskItem exists.
                val item = frag.requireViewModel().uiState.items.value
                    .filterIsInstance<PptTaskItem>().firstOrNull { it.task.taskId == b as String } ?: return Unit
                // A stored cost of zero or less falls back to 5 points. For example, pointCost 0
                // checks for 5, while pointCost 12 checks for 12.
                val points = item.task.pointCost.takeIf { it > 0L } ?: 5L
                // regeneratePpt is passed as the proceed block, so whether it runs is decided by
                // PointGuard with this cost and the scene tag "dialogue".
                PointGuard.checkPointsAndProceedFromFragment(frag.getFragment(), points, "dialogue") { frag.regeneratePpt(item) }
            }
            5 -> {
                // a is the bottom action sheet and b the confirm dialog. The confirm dialog is
                // dismissed first, then the sheet, and only then does any deletion work start.
                val dialog = a as BottomActionDialog
                val popViewDialog = b as ConfirmEditDialog
                popViewDialog.dismiss()
                dialog.dismiss()

                // The page, its chat content and the position callback are read before launching,
                // so the coroutine works with these references.
                val page = receiver as ImageDetailPageBase
                val chatContent = page.chatContent
                // Adapts a removed position to page.onImageDeleted. DeleteImageCoroutine decides
                // when to call it.
                val callback: (Int) -> Unit = { position -> page.onImageDeleted(position) }
                // validCountLazy must hold a Number, otherwise this cast throws before deletion starts.
                LogHelper.e("ImageDetailView", "mValidCount:${(page.validCountLazy.value as Number).toInt()}")

                // The deletion runs in the activity's lifecycleScope, so it is cancelled if that
                // activity is destroyed before it finishes.
                page.activity.lifecycleScope.launch {
                    DeleteImageCoroutine(page, callback, chatContent).deleteImage()
                }
            }
            10 -> {
                // a is the adapter position and b the row's bean. Batch edit looks the row up by
                // position in dataList, while the open path uses b directly.
                val position = (a as Number).toInt()
                val item = b as HomeAgentHistoryBean
                val frag = receiver as InterAgentFragment
                val adapter = frag.historyAdapter
                val items = adapter.dataList

                // In batch edit the row's checked flag flips and the selection count refreshes.
                // Only that row is rebound, with payload "choice", which asks for a partial bind
                // instead of a full one.
                if (adapter.isBatchEdit()) {
                    // position must be a valid index into dataList, or this throws
                    // IndexOutOfBoundsException.
                    val toggled = items[position]
                    toggled.checked = !toggled.checked
                    frag.updateSelectionCount(true)
                    adapter.notifyItemChanged(position, "choice")
                } else {
                    AgentGatherDetail
                        .fromAgentSessionEntity(item.chatAgentEntity)
                    val context = frag.fragment.requireContext()
                    val session = item.chatAgentEntity
                    // The session screen reads these static fields. sessionTag and homePreChild
                    // are cleared so values from an earlier launch are not carried over, then the
                    // rest are filled from the tapped session.
                    AgentSessionActivity.sessionTag = null
                    AgentSessionActivity.homePreChild = null
                    AgentSessionActivity.gatherDetail = AgentGatherDetail.fromAgentSessionEntity(session)
                    AgentSessionActivity.sessionState = session
                    // A null options bundle starts the activity without a transition.
                    // requireContext throws if the fragment is not attached.
                    ContextCompat.startActivity(
                        context,
                        Intent(context, AgentSessionActivity::class.java),
                        null
                    )
                    // After the launch every row is unchecked and all rows are rebound with
                    // payload "select", so the list comes back with no selection.
                    items.forEach { bean ->
                        bean.checked = false
                    }
                    // The cast to ModeViewModel throws if agentViewModel is of another type. After
                    // that, loadingLiveData is set to true.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, "select")
                    (frag.agentViewModel as ModeViewModel)
                        .loadingLiveData
                        .value = true
                }
            }
            11 -> {
                // a is the tapped asset and b its image view, which serves as the shared element
                // for the transition. If the fragment has no activity, nothing happens.
                val asset = a as UserAssetItemDTO
                val view = b as ImageView
                val table = receiver as UserAssetListFragment2
                val activity = table.fragment.activity ?: return Unit

                // --- Helper: asset → (chatContent, entries) ---
                fun parseImageData(a: UserAssetItemDTO): DetailData? {
                    // Returns null when there is no image content, no image list, or only blank
                    // urls. The caller then shows the failure toast.
                    val imgContent = a.image ?: return null
                    // Each image is kept as a pair of the trimmed url and the thumb url (or an
                    // empty string). Urls that are null or blank after trimming are dropped. For
                    // example, urls " a ", "" and null give one pair, ("a", thumb).
                    val images = imgContent.images?.mapNotNull { img ->
                        img.url?.trim()?.takeIf { it.isNotEmpty() }?.let { url ->
                            Pair(url, img.thumbUrl ?: "")
                        }
                    } ?: return null
                    if (images.isEmpty()) return null

                    val refImgUrls = imgContent.refImages
                        ?.filter { it.isNotBlank() }
                        ?: emptyList()

                    // Builds one entry per kept image, and all entries share the task's metadata.
                    // batchId prefers a positive sourceTaskId and otherwise uses the image task
                    // id: sourceTaskId 0 with id 42 gives 42. generateImageNum is raised to at
                    // least the number of kept images, so 2 requested with 4 urls gives 4.
                    val entries = images.mapIndexed { _, img ->
                        GenImageEntry(
                            taskId = imgContent.id,
                            batchId = a.sourceTaskId
                                .takeIf { it > 0 }
                                ?: imgContent.id,
                            provider = imgContent.provider ?: "",
                            providerName = imgContent.providerName ?: "",
                            model = imgContent.model ?: "",
                            modelName = imgContent.modelName ?: "",
                            icon = imgContent.icon ?: "",
                            width = imgContent.width,
                            height = imgContent.height,
                            prompt = imgContent.prompt ?: "",
                            status = "SUCCESS",
                            image = img.first,
                            generateImageNum = imgContent
                                .generateImageNum
                                .coerceAtLeast(images.size),
                            referImages = refImgUrls.toMutableList(),
                            aspectRatio = imgContent.aspectRatio ?: "",
                            styleId = imgContent.styleId,
                            styleName = imgContent.styleName ?: "",
                            createTime = a.createTime,
                            startTime = imgContent.startTime,
                            endTime = imgContent.endTime,
                            imageReference = refImgUrls.size,
                            imageThumbUrl = img.second,
                            isVideo = false
                        )
                    }

                    // Builds the chat content that becomes ImageDetailActivity.currentContent. It
                    // uses the same batchId and count rules as the entries.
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
                        // referPics are built from the unfiltered refImages and refImageThumbs,
                        // not from the blank-filtered list used in the entries.
                        referPics = HomeFileFactory.createHomeFiles(
                            imgContent.refImages,
                            imgContent.refImageThumbs
                        ) as MutableList<HomeFileBean>
                        genImageEntries.clear()
                        genImageEntries.addAll(entries)
                        // A model list is set only when the model code is non-blank. Otherwise
                        // genModels keeps whatever the new object starts with.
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

                    // The "image" tag is later passed as the key_form extra.
                    return DetailData(genImageChatContent, entries, "image")
                }

                // --- parseVideoData ---
                fun parseVideoData(a: UserAssetItemDTO): DetailData? {
                    // Returns null when there is no video content.
                    val vc = a.video ?: return null
                    val videoUrl = vc.videoUrl?.trim().orEmpty()
                    // The cover falls back to the video url when the preview image is missing or
                    // blank, so the check below fails only when both are blank. For example,
                    // preview "" with video "v.mp4" gives cover "v.mp4".
                    val coverUrl = vc.previewImageUrl?.trim()
                        .orEmpty()
                        .ifBlank { videoUrl }
                    if (videoUrl.isBlank() && coverUrl.isBlank()) return null

                    val refImgUrls = vc.refImages
                        ?.filter { it.isNotBlank() }
                        ?: emptyList()

                    // A video asset becomes a single entry with isVideo set and generateImageNum
                    // 1. Duration prefers a positive duration, then a positive length, else 0, so
                    // duration 0 with length 8 gives 8. A missing or blank taskType becomes "t2v".
                    val entry = GenImageEntry(
                        taskId = vc.id,
                        batchId = a.sourceTaskId
                            .takeIf { it > 0 }
                            ?: vc.id,
                        provider = vc.provider ?: "",
                        providerName = vc.provider ?: "",
                        model = vc.model ?: "",
                        modelName = vc.modelName ?: "",
                        icon = vc.icon ?: "",
                        width = vc.width,
                        height = vc.height,
                        prompt = vc.prompt ?: "",
                        status = "SUCCESS",
                        image = coverUrl,
                        generateImageNum = 1,
                        referImages = refImgUrls.toMutableList(),
                        aspectRatio = vc.aspectRatio ?: "",
                        createTime = a.createTime,
                        startTime = vc.startTime,
                        endTime = vc.endTime,
                        imageReference = refImgUrls.size,
                        isVideo = true,
                        videoUrl = videoUrl,
                        videoPreviewImage = coverUrl,
                        videoPreviewThumbUrl = vc.previewImageThumbUrl ?: "",
                        watermarkUrl = vc.watermarkUrl ?: "",
                        duration = vc.duration
                            .takeIf { it > 0 }
                            ?: vc.length
                            .takeIf { it > 0 } ?: 0,
                        resolution = vc.resolution ?: "",
                        audio = vc.audio,
                        taskType = vc.taskType
                            ?.takeIf { it.isNotBlank() } ?: "t2v"
                    )

                    // The video chat content repeats the entry's batchId, duration and taskType
                    // rules, so the two agree.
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
                        isAudio = vc.audio
                        taskType = vc.taskType
                            ?.takeIf { it.isNotBlank() } ?: "t2v"
                        referPics = HomeFileFactory.createHomeFiles(
                            vc.refImages,
                            vc.refImageThumbs
                        ) as MutableList<HomeFileBean>
                        genImageEntries.clear()
                        genImageEntries.addAll(listOf(entry))
                        // genVideoModels is set only for a non-blank model code.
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
                    // Image assets go to the image parser. Video assets go to the video parser
                    // only when they are not carry videos. Anything else yields null.
                    return if (a.isImage()) parseImageData(a)
                    else if (!a.isCarryVideo() && a.isVideo()) parseVideoData(a)
                    else null
                }

                // --- parseCarryVideoRecord ---
                fun parseCarryVideoRecord(a: UserAssetItemDTO): CarryVideoRecordBean? {
                    // Only carry-video or store-visit assets become records. The same cover
                    // fallback and blank check as the video parser apply.
                    if (!a.isCarryVideo() && !a.isStoreVisit()) return null
                    val vc = a.video ?: return null
                    val videoUrl = vc.videoUrl?.trim().orEmpty()
                    val coverUrl = vc.previewImageUrl?.trim()
                        .orEmpty()
                        .ifBlank { videoUrl }
                    if (videoUrl.isBlank() && coverUrl.isBlank()) return null

                    val record = CarryVideoRecordBean()
                    // A store visit takes its record id from storeVisitRecordId and uses a fixed
                    // creation type. A carry video uses carryVideoRecordId and the asset's own
                    // creation type, which may be blank and is defaulted by the caller.
                    if (a.isStoreVisit()) {
                        record.id = a.storeVisitRecordId
                        record.creationType = "STORE_VISIT"
                    } else {
                        record.id = a.carryVideoRecordId
                        record.creationType = a.creationType
                    }
                    // taskId prefers a positive video id and falls back to sourceTaskId. This is
                    // the reverse of the batchId order in the other parsers.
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
                    // A missing or blank status is treated as "SUCCESS".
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
                    // For example, refImages ["a", "", "c"] with thumbs ["ta", "tb"] give
                    // productImages ["a", "c"] and thumbs ["ta", ""]. The blank "a"-index-1 image
                    // is skipped, and index 2 has no thumb, so it gets an empty string.
                    record.productImageThumbs = ArrayList(refThumbs)
                    return record
                }

                // --- loadAndNavigate ---
                fun loadAndNavigate(
                    a: UserAssetItemDTO,
                    view: ImageView,
                    activity: FragmentActivity
                ) {
                    // A null result and an empty entry list both show the same failure toast.
                    // Either way, the method stops before any static field of ImageDetailActivity
                    // is touched.
                    val detailData = resolveData(a)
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
                    // selectedList is refilled with the content's reference pictures, or left
                    // empty when there are none.
                    ImageDetailActivity.selectedList.clear()
                    if (!chatContent.getReferPics().isNullOrEmpty()) {
                        ImageDetailActivity.selectedList.addAll(chatContent.getReferPics())
                    }
                    // Only GenImageEntry items with mIsShow set and isSuccess() true are copied.
                    // If none pass, the toast shows and no activity starts.
                    ImageDetailActivity.imageList.clear()
                    entries
                        .filterIsInstance<GenImageEntry>()
                        .filter { it.mIsShow && it.isSuccess() }
                        .forEach { ImageDetailActivity.imageList.add(it) }

                    if (ImageDetailActivity.imageList.isEmpty() || ImageDetailActivity.imageList.size <= 0) {
                        ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
                        return
                    }

                    // currentContent is set only after imageList is known to be non-empty, just
                    // before the intent is built.
                    ImageDetailActivity.currentContent = chatContent

                    val transitionName = ViewCompat.getTransitionName(view)
                    // A shared-element transition is used only when the view has a non-empty
                    // transition name. Otherwise options is null and the activity starts without a
                    // transition.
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
                        // The detail screen opens at position 0 of imageList, with the parser's
                        // tag as key_form. The asset id is added only when it is positive.
                        putExtra("key_pos", 0)
                        putExtra("key_parent_pos", 0)
                        putExtra("key_form", from)
                        "asset".takeIf { it.isNotBlank() }
                            ?.let { putExtra("key_report_source", it) }
                        assetId.takeIf { it > 0 }
                            ?.let { putExtra("key_asset_id", it) }
                    }

                    ContextCompat.startActivity(
                        activity, intent, options?.toBundle()
                    )
                }

                // Ordinary image and video assets go through loadAndNavigate. Carry-video and
                // store-visit assets are turned into one record for the carry-video player, and
                // the failure toast shows when no record can be built.
                if (!asset.isCarryVideo() && !asset.isStoreVisit()) {
                    loadAndNavigate(asset, view, activity)
                } else {
                    val record = parseCarryVideoRecord(asset)
                    if (record == null) {
                        ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
                    } else {
                        // For example, a carry video with a blank creation type ends up with
                        // "ORIGINAL_COMMERCE". A store visit keeps "STORE_VISIT".
                        val creationType = record.creationType
                        // Only non-store-visit records with no creation type get a default,
                        // "ORIGINAL_COMMERCE" (the asset tabs carry no creation type of their own).
                        if (creationType.isNullOrBlank() && !asset.isStoreVisit()) {
                            record.creationType = "ORIGINAL_COMMERCE"
                        }
                        val assetId = asset.assetId
                        val records = listOf(record)
                        // The player starts only when prepareRecords returns true. On false
                        // nothing further happens, and no toast is shown.
                        if (CarryVideoPlayerActivity.prepareRecords(records)) {
                            // Any non-null transition name is used here, including an empty one.
                            val transitionName = ViewCompat.getTransitionName(view)
                            val options: ActivityOptionsCompat? = transitionName?.let {
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    activity, view, it
                                )
                            }
                            // createIntent gets the source "asset" and the asset id, whatever that
                            // id's value.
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
                // Every type other than 1, 5, 10 and 11 lands here, and expects a ProductEntity
                // and a Number.
                val product = a as ProductEntity
                (b as Number).toInt()
                val dialog = receiver as PremiumSubscribeDialog
                // The dialog's prices follow the picked product.
                dialog.updatePriceTexts(product)
            }
        }
        // Every branch that finishes normally ends here with Unit.
        return Unit
    }
}
