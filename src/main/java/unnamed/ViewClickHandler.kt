/*
 * Routes one callback type to many behaviours, with `kind` choosing the behaviour. `invoke(o)`
 * casts its argument according to `kind`. View clicks go to `invoke(view)`, kinds 5 and 6 build a
 * permission tip from a list, kinds 9 and 10 map a link parse result to a `ParseStatus`, and other
 * kinds pass a number to `accept`. Every branch reads and writes state held on `owner` and its
 * `scriptViewModel`, so effects show up through owner's refresh methods rather than through return
 * values. A caller must pass the argument type its kind expects, or the cast throws
 * `ClassCastException`.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoProductLinkParseResult
import com.solrodor.kmzs.bean.HotReplicaVideoLinkParseResult
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.carryvideo.talent.CarryVideoTalentManageActivity
import kotlinx.coroutines.launch

// kind selects which click handler or callback this instance stands for
class ViewClickHandler(
    val owner: CarryVideoProductPresenter,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * The result type follows the kind: `Unit` for the click and number kinds, a `PermissionTip`
     * for 5 and 6, and a `ParseStatus` for 9 and 10.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        // Kind 17 is covered by the 11..17 range, so it reaches the final `else` branch of
        // `invoke(view)`.
        0, 1, 2, 3, 4, 7, 8, in 11..17 -> {
            invoke(o as View)
            Unit
        }

        // The list argument is only cast; its contents do not affect the tip, which is built from
        // two string resources.
        5, 6 -> permissionTip(o as List<*>)

        9 -> {
            val result = o as CarryVideoProductLinkParseResult
            // The checks run in order, so a result that reports more than one state is classed by
            // the first match: processing, then success, then failed.
            when {
                result.isProcessing() -> ParseStatus.PROCESSING
                result.isSuccess() -> ParseStatus.SUCCESS
                result.isFailed() -> ParseStatus.FAILED
                else -> ParseStatus.UNKNOWN
            }
        }

        10 -> {
            val result = o as HotReplicaVideoLinkParseResult
            // error code 9513 is treated as still processing
            if (result.errorCode == 9513) {
                ParseStatus.PROCESSING
            } else {
                // For any other error code, the same ordered checks as kind 9 apply.
                when {
                    result.isProcessing() -> ParseStatus.PROCESSING
                    result.isSuccess() -> ParseStatus.SUCCESS
                    result.isFailed() -> ParseStatus.FAILED
                    else -> ParseStatus.UNKNOWN
                }
            }
        }

        else -> {
            // Kinds 18 and above, and any negative kind, land here; the number is narrowed with
            // `toInt`, so a `Double` of 42.7 becomes 42.
            accept((o as Number).toInt())
            Unit
        }
    }

    fun invoke(view: View) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 pass a duration of 10 or 15 to owner's duration buttons.
                owner.updateDurationButtons(10)
            }

            1 -> {
                owner.updateDurationButtons(15)
            }

            2 -> {
                // Records the pending check and the talent id as they stand before the manage
                // screen opens, then syncs the talent to the repository and starts the screen with
                // the channel's transport name under `extra_channel`.
                owner.pendingTalentCheck = true
                owner.lastTalentId = owner.currentTalentId()
                owner.scriptViewModel.syncTalentToRepo()
                val context = owner.fragment.requireContext()
                val intent = Intent(context, CarryVideoTalentManageActivity::class.java)
                    .putExtra("extra_channel", owner.scriptViewModel.strategy.getTransport().name)
                ContextCompat.startActivity(context, intent, null)
            }

            3 -> {
                owner.showPopup(view, null)
            }

            4 -> {
                val vm = owner.scriptViewModel
                // The guards run in order and stop at the first hit: no record loaded, then a
                // generation in progress, then hot replica without a reference video URL. Each
                // shows one toast, and nothing is tracked, saved or submitted.
                if (!vm.hasRecordLoaded()) {
                    ToastUtils2.showResourcePriority(
                        if (vm.strategy.getTransport() == CarryChannel.STORE_VISIT)
                            R.string.str_store_visit_upload_empty_tip
                        else
                            R.string.str_carry_upload_product
                    )
                } else if (vm.isAnyGenerating) {
                    ToastUtils2.showResourcePriority(R.string.str_carry_upload_image_uploading)
                } else if (vm.strategy.getTransport() == CarryChannel.HOT_REPLICA && !vm.hasVideoUrl()) {
                    ToastUtils2.showResourcePriority(R.string.str_hot_replica_upload_reference)
                } else {
                    // Classifies the product images by import origin. For example, 3 images with 1
                    // from a link give "mixed", 3 of 3 from links give "link", and no images or
                    // none from links give "manual".
                    val source = when {
                        vm.imageFiles.isNotEmpty() -> {
                            val linkCount = vm.imageFiles.count { it.fromLinkImport }
                            when {
                                linkCount == 0 -> "manual"
                                linkCount == vm.imageFiles.size -> "link"
                                else -> "mixed"
                            }
                        }
                        else -> "manual"
                    }
                    // Lists every slot's `typeId` in slot order, blanks and repeats included,
                    // unlike the filtered values built below.
                    val videoTypeTab = vm.slotManager.items.joinToString(",") { it.typeId }

                    // Builds the analytics params from the view model state at call time. The
                    // fixed keys are always present, while the optional keys go through
                    // `putIfNotBlank`.
                    fun buildGenerationParams(): MutableMap<String, String> {
                        val imageCount = vm.imageCount()
                        val hasSellingPoint = vm.sellingPoint.isNotBlank()
                        // A presenter counts only when the default talent is off and a talent is
                        // selected.
                        val hasPresenter = !vm.useDefaultTalent && vm.selectedTalent != null
                        val videoDuration = vm.videoDuration
                        val channelSource = LinkUtils.channelSourceLabel(vm.strategy.getTransport())
                        val storeType = if (vm.strategy.getTransport() == CarryChannel.STORE_VISIT) {
                            vm.slotManager.items.map { it.typeId }
                                .filter { it.isNotBlank() }
                                .joinToString(",")
                        } else ""
                        // The link platform is reported only for the "link" and "mixed" sources.
                        val linkPlatform = if (source != "manual") owner.productLinkPlatform else ""
                        // For hot replica, `talentChanged` marks the reference as imported by
                        // link; otherwise a loaded video URL marks it as uploaded. Other channels
                        // leave the value blank.
                        val referenceImportType = when {
                            vm.strategy.getTransport() != CarryChannel.HOT_REPLICA -> ""
                            vm.talentChanged -> "link"
                            vm.hasVideoUrl() -> "upload"
                            else -> ""
                        }
                        val referencePlatform = if (
                            vm.strategy.getTransport() == CarryChannel.HOT_REPLICA && vm.talentChanged
                        ) {
                            owner.referenceLinkPlatform
                        } else ""
                        val batchEnabled = vm.isBatchEnabled()
                        // Counts distinct non-blank type ids; for slots a, a, b and a blank one
                        // this gives 2.
                        val videoTypeCount = vm.slotManager.items.map { it.typeId }
                            .filter { it.isNotBlank() }
                            .distinct()
                            .size
                        val videoTotalCount = vm.getSlotCount()
                        // For those same slots this yields "a:2,b:1": counting groups by `typeId`,
                        // then the blank key is dropped.
                        val videoTypeConfig = if (vm.slotManager.items.isNotEmpty()) {
                            vm.slotManager.items
                                .groupingBy { it.typeId }
                                .eachCount()
                                .filterKeys { it.isNotBlank() }
                                .entries
                                .joinToString(",") { "${it.key}:${it.value}" }
                        } else ""

                        return mutableMapOf(
                            "video_type" to videoTypeTab,
                            "image_count" to imageCount.toString(),
                            "has_selling_point" to if (hasSellingPoint) "1" else "0",
                            "has_presenter" to if (hasPresenter) "1" else "0",
                            "duration" to videoDuration.toString(),
                            "mode" to channelSource,
                            "batch_enabled" to batchEnabled.toString(),
                            "video_type_count" to videoTypeCount.toString(),
                            "video_total_count" to videoTotalCount.toString(),
                        ).apply {
                            AnalyticsEvents.putIfNotBlank("store_type", storeType, this)
                            AnalyticsEvents.putIfNotBlank("product_import_type", source, this)
                            AnalyticsEvents.putIfNotBlank("link_platform", linkPlatform, this)
                            AnalyticsEvents.putIfNotBlank("reference_import_type", referenceImportType, this)
                            AnalyticsEvents.putIfNotBlank("reference_platform", referencePlatform, this)
                            AnalyticsEvents.putIfNotBlank("video_type_config", videoTypeConfig, this)
                        }
                    }

                    // Tracking happens before the VIP check, so a click that ends at the subscribe
                    // page is still recorded.
                    Analytics.trackEventWithDefaults(
                        "commerce_step1_click",
                        params = buildGenerationParams(),
                    )
                    // Saving runs in the view lifecycle scope without being awaited, so it is
                    // cancelled if the view is destroyed and may still be running when the step is
                    // submitted below.
                    owner.fragment.viewLifecycleOwner.lifecycleScope.launch {
                        owner.saveSelection()
                    }
                    // A missing user or a logged-out session counts as not VIP.
                    val isVip = UserSession.isLoggedIn() && UserSession.currentUser()?.isVip() == true
                    // Non-VIP users with no free uses left are sent to the subscribe page instead.
                    // `pendingVipToast` is set first, and the return skips submission and
                    // navigation.
                    if (!isVip && CarryVideoProductViewModel.remainingFreeCount() <= 0L) {
                        owner.pendingVipToast = true
                        val context = owner.fragment.requireContext()
                        PointAmountFormatter.openSubscribe(
                            context,
                            LinkUtils.channelSourceType(owner.scriptViewModel.strategy.getTransport()),
                        )
                        return
                    }
                    owner.scriptViewModel.submitProductStep()
                    // Navigating only from the product destination avoids the
                    // `IllegalArgumentException` that Navigation raises when the action is not
                    // available from the current destination, for example after a quick second
                    // tap.
                    if (
                        owner.fragment.findNavController().currentDestination?.id ==
                        R.id.carryVideoProductFragment
                    ) {
                        owner.fragment.findNavController()
                            .navigate(R.id.action_product_to_script)
                    }
                }
            }

            7 -> {
                // The switch is flipped first, and its new selected state serves as `enabled` for
                // the rest of this branch.
                owner.binding.batchSwitch.isSelected = !owner.binding.batchSwitch.isSelected
                val vm = owner.scriptViewModel
                val enabled = owner.binding.batchSwitch.isSelected
                if (vm.isCommerceMode()) {
                    val manager = vm.slotManager
                    // Turning batch mode on keeps the current script option; turning it off
                    // prefers the default option and falls back to the current one.
                    val referenceOption = if (enabled) {
                        vm.selectedScriptOption
                    } else {
                        vm.getDefaultScriptOption() ?: vm.selectedScriptOption
                    }
                    // Slots are rebuilt only when the batch mode actually changes; if the manager
                    // is already in the target mode, the slots stay as they are.
                    if (manager.batchMode != enabled) {
                        manager.applyOption(referenceOption)
                        manager.batchMode = enabled
                        if (!enabled) {
                            // leaving batch mode keeps a single slot
                            val slots = manager.slots
                            // Keeps the existing slot whose `typeId` matches the reference option,
                            // or creates one for that option. Without an option, the current slot
                            // is kept, else the first one.
                            val kept = if (referenceOption != null) {
                                slots.firstOrNull { it.typeId == referenceOption.id }
                                    ?: VideoSlotManager.createSlot(referenceOption)
                            } else {
                                manager.currentSlot() ?: slots.first()
                            }
                            // Clearing and refilling the list in place leaves exactly one slot,
                            // and `currentSlotId` is pointed at it so the manager's current slot
                            // matches.
                            slots.clear()
                            slots.add(kept)
                            manager.currentSlotId = kept.id
                        }
                    }
                    // In batch mode the selection follows the current slot's type, falling back to
                    // the old selection when there is no current slot or its type is not in
                    // `scriptOptions`.
                    val selectedOption = if (enabled) {
                        manager.currentSlot()?.typeId?.let { typeId ->
                            vm.scriptOptions.firstOrNull { it.id == typeId } ?: vm.selectedScriptOption
                        } ?: vm.selectedScriptOption
                    } else {
                        referenceOption
                    }
                    vm.selectedScriptOption = selectedOption
                    // Only commerce mode updates the option and posts a `SelectionEvent`; other
                    // modes go straight to the batch refresh.
                    vm.uiEvents.post(SelectionEvent)
                }
                owner.refreshBatchState()
                // The reference video UI is updated only when batch mode ends up off, as read back
                // from the view model after the refresh.
                if (!owner.scriptViewModel.isBatchEnabled()) {
                    owner.updateReferenceVideoUi()
                }
                val batchChannelSource = LinkUtils.channelSourceLabel(owner.scriptViewModel.strategy.getTransport())
                val batchStatus = if (owner.scriptViewModel.isBatchEnabled()) "on" else "off"
                // The analytics values are read after the toggle, so the status and count describe
                // the new state.
                val batchVideoTotalCount = owner.scriptViewModel.getSlotCount()
                Analytics.trackEventWithDefaults(
                    "commerce_batch_switch",
                    params = mapOf(
                        "mode" to batchChannelSource,
                        "status" to batchStatus,
                        "video_total_count" to batchVideoTotalCount.toString(),
                    ),
                )
            }

            8 -> {
                Analytics.trackEventWithDefaults(
                    "commerce_reference_link_click",
                    params = AnalyticsParamBuilder.singleParamMap(
                        "viral_remake",
                        "mode",
                        "mode",
                        "viral_remake",
                    ),
                )
                owner.showLinkImportDialog(ImportType.REFERENCE_VIDEO)
            }

            11 -> {
                // Clicks are ignored while a product load is in progress, so neither the tracking
                // event nor the dialog happens then.
                if (!owner.productLoading) {
                    val productChannelSource = LinkUtils.channelSourceLabel(owner.scriptViewModel.strategy.getTransport())
                    Analytics.trackEventWithDefaults(
                        "commerce_product_link_click",
                        params = mapOf(
                            "mode" to productChannelSource,
                        ),
                    )
                    owner.showLinkImportDialog(ImportType.PRODUCT)
                }
            }

            // Kinds 12 to 15 share two actions in pairs.
            12, 13 -> owner.requestVideoPermission()
            14, 15 -> owner.openReferencePreview()
            16 -> {
                // Clears every reference video field and the preview, and resets both upload flags
                // before refreshing the list, so no upload or error state lingers.
                owner.scriptViewModel.referenceVideoPath = null
                owner.scriptViewModel.referenceVideoUrl = null
                owner.scriptViewModel.referenceCoverUrl = null
                owner.scriptViewModel.referenceUploadFailed = false
                owner.scriptViewModel.referenceUploading = false
                owner.referencePreview = null
                owner.refreshImageList()
            }

            else -> {
                // Kind 17 ends up here. When a reference video path is still stored, the upload is
                // retried from it with progress reset to 0; otherwise the video permission request
                // runs again.
                val failedUrl = owner.scriptViewModel.referenceVideoPath
                if (failedUrl != null) {
                    owner.scriptViewModel.referenceUploading = true
                    owner.scriptViewModel.referenceUploadFailed = false
                    owner.scriptViewModel.referenceUploadProgress = 0
                    owner.refreshImageList()
                    // The upload state is set before launching, so the refreshed list already
                    // shows uploading; the coroutine is tied to the view lifecycle.
                    owner.fragment.viewLifecycleOwner.lifecycleScope.launch {
                        owner.uploadReferenceVideo(failedUrl)
                    }
                } else {
                    owner.requestVideoPermission()
                }
            }
        }
    }

    fun permissionTip(list: List<*>): PermissionTip = PermissionTip(
        owner.fragment.getString(R.string.str_permission_storage_tag),
        owner.fragment.getString(R.string.string_permission_camera_dec),
    )

    /**
     * For kind 18 the value is a choice, 1 for the album and 2 for the camera, and other values do
     * nothing; every other kind treats the value as upload progress.
     */
    fun accept(value: Int) {
        when (kind) {
            18 -> {
                when (value) {
                    1 -> {
                        val replaceIndex = owner.replaceImageIndex
                        if (replaceIndex != null) {
                            // Replacing an existing image picks one album image for that index.
                            owner.requestAlbumPermission { owner.replaceImageFromAlbum(replaceIndex) }
                        } else {
                            // at most 8 product images
                            val remaining = 8 - owner.scriptViewModel.imageFiles.size
                            // With 8 images already stored, nothing is picked and the replace
                            // index is cleared; with 5 stored, the album allows 3.
                            if (remaining <= 0) {
                                owner.replaceImageIndex = null
                            } else {
                                owner.requestAlbumPermission { owner.pickImagesFromAlbum(remaining) }
                            }
                        }
                    }

                    2 -> {
                        // A replacement asks the camera for 1 picture; otherwise the count is the
                        // free space, so 8 minus 6 stored gives 2.
                        val count = if (owner.replaceImageIndex != null) {
                            1
                        } else {
                            8 - owner.scriptViewModel.imageFiles.size
                        }
                        // A full list clears the replace index and skips the camera.
                        if (count <= 0) {
                            owner.replaceImageIndex = null
                        } else {
                            val intent = Intent(owner.fragment.requireContext(), CameraActivity::class.java)
                            intent.putExtra("key_target_type", 1)
                            intent.putExtra("key_camera_path", "carry")
                            intent.putExtra("key_count", count)
                            owner.takePictureLauncher.launch(intent)
                        }
                    }
                }
            }

            else -> {
                // The progress is stored on the view model and formatted into the progress text
                // using the uploading string.
                owner.scriptViewModel.referenceUploadProgress = value
                owner.refVideoBinding.refVideoProgressText.text =
                    owner.fragment.getString(R.string.str_hot_replica_uploading, value)
            }
        }
    }
}
