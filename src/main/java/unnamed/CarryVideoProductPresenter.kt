/*
 * Drives the product step of a video-script wizard by building the page's views by hand and
 * keeping them in step with the shared VideoScriptViewModel, which holds every value the user
 * enters. Product images, at most 8, come from the album or from a parsed product link; album
 * picks are copied into the cache and uploaded, while job and key maps let a replacement, retry or
 * reset cancel stale work. A reference video is either picked, checked for format and length,
 * copied and uploaded, or parsed from a link by a polling loop that stops once destroyCount moves
 * on. Talents, video types, duration, the batch switch and both loading flags all feed the enabled
 * state of the Next button.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.solrodor.kmzs.business.carryvideo.talent.CarryVideoTalentCreateActivity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.solrodor.kmzs.bean.CarryVideoProductLinkParseResult
import com.solrodor.kmzs.bean.HotReplicaVideoLinkParseResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * createBinding must run before onCreate2, because onCreate2 and nearly every other method read
 * the lateinit binding and refVideoBinding. The launchers are registered in onCreate2 and are only
 * launched from click handlers afterwards.
 */
class CarryVideoProductPresenter : BaseFragmentBinder() {

    /** The wizard's view model that the host fragment hands in. */
    val scriptViewModel: VideoScriptViewModel
        get() = viewModel as VideoScriptViewModel

    /**
     * The page binding that createBinding builds and stores; it holds the reference card only
     * through its root view.
     */
    lateinit var binding: CarryVideoBinding
    /** The reference-video card inside the page (CarryVideoBinding keeps only its root view). */
    lateinit var refVideoBinding: ReferenceVideoBinding
    /**
     * Returns one picked image URI. pendingDuration decides whether the image is appended or
     * replaces an existing entry.
     */
    lateinit var productImportLauncher: ActivityResultLauncher<Intent>
    /**
     * Returns one picked video URI, which goes straight to validateReferenceVideo.
     */
    lateinit var referenceImportLauncher: ActivityResultLauncher<Intent>
    /** Opens the talent create page; CarryTalentResultCallback(this, 0) takes the created talent. */
    lateinit var createTalentLauncher: ActivityResultLauncher<Intent>
    /** Product photos from CameraActivity (key_target_type 1); CarryTalentResultCallback(this, 1) takes them. */
    lateinit var takePictureLauncher: ActivityResultLauncher<Intent>

    /**
     * The three adapters take the presenter itself so that their rows can call back into it.
     */
    val typeAdapter = CarryTypeAdapter(this)
    val imageAdapter = CarryProductAdapter(this)
    val talentAdapter = CarryTalentPickerAdapter(this)

    /**
     * Keys that clearPendingUploads has cancelled. startUpload removes a key before it reuses that
     * key.
     */
    val pendingKeys = mutableSetOf<String>()
    /**
     * One running upload job per key passed to startUpload; a second start for the same key
     * cancels the first.
     */
    val uploadJobs = mutableMapOf<String, Job>()
    /**
     * The copy-and-upload job for the picked reference video. A new pick or a delete cancels it.
     */
    var referenceJob: Job? = null
    /**
     * Maps an entry's previous localPath to the new path picked for it, so that uploadPicked can
     * find the entry again.
     */
    val localPathToKey = mutableMapOf<String, String>()
    /**
     * Bounds the product link parse. onCreate2 creates it and onDestroy2 cancels and clears it.
     */
    var shortPollTimer: PollingController? = null
    /**
     * Bounds the reference link parse. Its processingCodes set holds the failure codes that keep
     * polling alive.
     */
    var longPollTimer: PollingController? = null
    var popupWindow: ImageChoicePopup? = null
    /**
     * Holds the index of the image to replace, or null when the next album pick is appended.
     */
    var pendingDuration: Int? = null
    /**
     * The two loading flags show the overlays and disable the link buttons and Next while a link
     * parse runs.
     */
    var productLoading = false
    var referenceLoading = false
    var productLinkPlatform = ""
    /**
     * elapsedRealtime stamps taken when a link import is confirmed. They are used to report
     * duration_ms.
     */
    var productLinkStartMs = 0L
    var referenceLinkPlatform = ""
    var referenceLinkStartMs = 0L
    /**
     * A frame from the picked local video. When set, it wins over any URL as the reference cover.
     */
    var coverBitmap: Bitmap? = null

    /**
     * Set when the manage-talent page is opened by a user who is not VIP. onResume shows the VIP
     * toast once the user has become VIP.
     */
    var pendingVipToast = false
    var pendingTalentCheck = false
    /**
     * The talent id, as given by currentTalentId, captured before the manage-talent page opens.
     * onResume compares it with the current id.
     */
    var lastTalentId: String? = null
    /**
     * The last touch-down point on the empty upload area. showPopup places the chooser there.
     */
    var touchX = 0f
    var touchY = 0f
    /**
     * Bumped on every onDestroy2. The link polling loops capture its value and exit once it
     * changes.
     */
    var destroyCount = 0L
    var detachCount = 0L

    /**
     * Finds the option whose typeCode matches the selected one. With no match, or no selection
     * when no option has a null typeCode, indexOfFirst gives -1 and nothing scrolls.
     */
    fun scrollToSelectedType() {
        val index = scriptViewModel.scriptOptions.indexOfFirst { it.typeCode == scriptViewModel.selectedScriptOption?.typeCode }
        if (index < 0) return
        // Posted so that the scroll runs after the RecyclerView has laid out its items.
        binding.rvVideoTypes.post { binding.rvVideoTypes.scrollToPosition(index) }
    }

    /**
     * The view model keeps any duration, but only 10 and 15 have buttons; any other value leaves
     * both buttons unselected.
     */
    fun updateDurationButtons(duration: Int) {
        scriptViewModel.videoDuration = duration
        setDurationStyle(binding.tvDuration10, duration == 10)
        setDurationStyle(binding.tvDuration15, duration == 15)
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_carry_video_product, group, false)
        var id = R.id.btn_next
        run missingId@{
            val btnNext = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.cardProduct
            // cardProduct is only checked for presence and is not kept in the binding.
            ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@missingId
            id = R.id.cardReferenceVideo
            val cardReferenceVideo = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@missingId
            id = R.id.cardType
            val cardType = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@missingId
            id = R.id.et_selling_point
            val etSellingPoint = ViewBindings.findChildViewById<EditText>(view, id) ?: return@missingId
            id = R.id.layout_duration
            val layoutDuration = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_upload_empty
            val llUploadEmpty = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.productSectionLoadingOverlay
            val productSectionLoadingOverlay = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@missingId
            id = R.id.refVideo
            // The included reference-video layout is searched with refVideoRoot as its parent, and
            // its root is cast to FrameLayout.
            val refVideoRoot = ViewBindings.findChildViewById<View>(view, id) ?: return@missingId

            // The reference video block is an included layout with its own ids.
            var refId = R.id.refVideoCard
            // A missing child of the included layout makes this inner run yield null, and the
            // elvis operator throws at once with refId's name.
            val refVideo = run refMissingId@{
                val refVideoCard = ViewBindings.findChildViewById<MaterialCardView>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoCover
                val refVideoCover = ViewBindings.findChildViewById<ImageView>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoDelete
                val refVideoDelete = ViewBindings.findChildViewById<ImageView>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoEmpty
                val refVideoEmpty = ViewBindings.findChildViewById<LinearLayout>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoFailed
                val refVideoFailed = ViewBindings.findChildViewById<LinearLayout>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoPlay
                val refVideoPlay = ViewBindings.findChildViewById<ImageView>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoProgressIcon
                val refVideoProgressIcon = ViewBindings.findChildViewById<ProgressBar>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoProgressText
                val refVideoProgressText = ViewBindings.findChildViewById<TextView>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoReplace
                val refVideoReplace = ViewBindings.findChildViewById<AppCompatTextView>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoSuccess
                val refVideoSuccess = ViewBindings.findChildViewById<ConstraintLayout>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.refVideoUploading
                val refVideoUploading = ViewBindings.findChildViewById<LinearLayout>(refVideoRoot, refId) ?: return@refMissingId null
                refId = R.id.referenceVideoLoadingOverlay
                val referenceVideoLoadingOverlay = ViewBindings.findChildViewById<FrameLayout>(refVideoRoot, refId) ?: return@refMissingId null
                ReferenceVideoBinding(
                    refVideoRoot as FrameLayout, refVideoCard, refVideoCover, refVideoDelete, refVideoEmpty,
                    refVideoFailed, refVideoPlay, refVideoProgressIcon, refVideoProgressText, refVideoReplace,
                    refVideoSuccess, refVideoUploading, referenceVideoLoadingOverlay
                )
            } ?: throw NullPointerException("Missing required view with ID: " + refVideoRoot.resources.getResourceName(refId))

            id = R.id.rv_product_images
            val rvProductImages = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@missingId
            id = R.id.rv_talents
            val rvTalents = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@missingId
            id = R.id.rv_video_types
            val rvVideoTypes = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@missingId
            id = R.id.scroll_content
            val scrollContent = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@missingId
            id = R.id.sellingPointLoadingOverlay
            val sellingPointLoadingOverlay = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@missingId
            id = R.id.switchBatch
            val switchBatch = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@missingId
            id = R.id.tvBatchLabel
            val tvBatchLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_duration_10
            val tvDuration10 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_duration_15
            val tvDuration15 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tvImageTitle
            val tvImageTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_manage_talent
            val tvManageTalent = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tvProductLinkImport
            val tvProductLinkImport = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tvReferenceLinkImport
            val tvReferenceLinkImport = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_selling_count
            val tvSellingCount = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_type_desc
            val tvTypeDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tvTypeTitle
            val tvTypeTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tvUploadAddHint
            val tvUploadAddHint = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tvUploadAddTitle
            val tvUploadAddTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_upload_hint
            val tvUploadHint = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            // view is cast to ConstraintLayout, so the layout's root must be one.
            val carryVideoBinding = CarryVideoBinding(
                view as ConstraintLayout, btnNext, cardReferenceVideo, cardType, etSellingPoint, layoutDuration,
                llUploadEmpty, productSectionLoadingOverlay, refVideo.root, rvProductImages, rvTalents, rvVideoTypes,
                scrollContent, sellingPointLoadingOverlay, switchBatch, tvBatchLabel, tvDuration10, tvDuration15,
                tvImageTitle, tvManageTalent, tvProductLinkImport, tvReferenceLinkImport, tvSellingCount,
                tvTypeDesc, tvTypeTitle, tvUploadAddHint, tvUploadAddTitle, tvUploadHint
            )
            // Both lateinit fields are set here, before the binding is returned to the base class.
            binding = carryVideoBinding
            refVideoBinding = refVideo
            return carryVideoBinding
        }
        // Reached only through return@missingId, when id still holds the id of the view that was
        // not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Bumping destroyCount makes any link poll that is still suspended exit at its next loop
     * check, even if cancelling its job is not enough.
     */
    override fun onDestroy2(owner: LifecycleOwner) {
        destroyCount++
        detachCount++
        shortPollTimer?.let { timer ->
            timer.job?.cancel()
            timer.job = null
        }
        longPollTimer?.let { timer ->
            timer.job?.cancel()
            timer.job = null
        }
        // Clears both overlays so that a rebuilt view does not start covered. The update calls
        // read the binding, so they must run before super.
        productLoading = false
        referenceLoading = false
        updateProductLoading()
        updateReferenceLoading()
        // Nulling the controllers makes startProductLinkParse and startReferenceLinkParse return
        // until onCreate2 creates new ones.
        shortPollTimer = null
        longPollTimer = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // All four launchers are registered here, as the Activity Result API requires registration
        // before the fragment is started.
        createTalentLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CarryTalentResultCallback(this, 0))
        takePictureLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CarryTalentResultCallback(this, 1))
        // The picked URI string is appended through startImageUploads when pendingDuration is
        // null; otherwise it replaces the entry at that index through retryImageUpload. A
        // cancelled pick has no data and does nothing.
        productImportLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val picked = result.data?.data?.toString() ?: return@registerForActivityResult
            val index = pendingDuration
            if (index == null) startImageUploads(listOf(picked)) else retryImageUpload(index, picked)
        }
        referenceImportLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            validateReferenceVideo(result.data?.data)
        }
        val activityContext = fragment.requireContext()
        binding.rvVideoTypes.layoutManager = LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false)
        binding.rvVideoTypes.adapter = typeAdapter
        binding.rvProductImages.layoutManager = GridLayoutManager(activityContext, 3)
        binding.rvProductImages.adapter = imageAdapter
        // DragSwipeCallback supplies the drag and swipe handling for the product image grid.
        ItemTouchHelper(DragSwipeCallback(this)).attachToRecyclerView(binding.rvProductImages)
        // With no item animator, notifyDataSetChanged on the talent row redraws it without
        // animating its cards.
        binding.rvTalents.itemAnimator = null
        binding.rvTalents.layoutManager = LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false)
        binding.rvTalents.adapter = talentAdapter
        // Keeps the view model's sellingPoint, the character counter and the Next button in step
        // with each edit, including the programmatic setText calls.
        binding.etSellingPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val cur = s?.toString().orEmpty()
                scriptViewModel.sellingPoint = cur
                binding.tvSellingCount.text = fragment.getString(R.string.str_carry_selling_count, cur.length)
                updateConfirmButton()
            }
        })
        binding.tvSellingCount.text = fragment.getString(
            R.string.str_carry_selling_count,
            scriptViewModel.sellingPoint.length
        )
        // Lets the selling point field scroll its own text inside the scroll view. On a drag, the
        // parent may take over only when the field cannot scroll further that way; for example, a
        // finger moving down checks canScrollVertically(-1), which asks whether there is text
        // above.
        var lastTouchY = 0f
        binding.etSellingPoint.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The direction is measured from the down point, because lastTouchY is only
                    // updated on ACTION_DOWN.
                    lastTouchY = event.y
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> v.parent?.requestDisallowInterceptTouchEvent(
                    v.canScrollVertically(if (event.y - lastTouchY > 0) -1 else 1)
                )
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // Returns false so that the EditText still handles the touch itself, for the cursor,
            // selection and focus.
            false
        }
        // The strategy's storage settings decide which sections this mode shows: the type card,
        // the batch switch in commerce mode, and the reference video section.
        val strategy = scriptViewModel.strategy.getStorage()
        binding.cardType.isVisible = strategy.supportsType
        binding.tvBatchLabel.isVisible = scriptViewModel.isCommerceMode && strategy.supportsType
        binding.switchBatch.isVisible = scriptViewModel.isCommerceMode && strategy.supportsType
        binding.tvTypeTitle.setText(strategy.typeTitle)
        // The STORE_VISIT channel uses the strategy's image title and hides the product link
        // import; every other channel shows the import-product title and the link button.
        binding.tvImageTitle.setText(if (scriptViewModel.strategy.getTransport() == CarryChannel.STORE_VISIT) strategy.imageTitleRes else R.string.str_carry_import_product)
        binding.tvUploadAddHint.setText(strategy.uploadAddHint)
        binding.etSellingPoint.hint = fragment.getString(strategy.sellingPointHintRes)
        binding.cardReferenceVideo.isVisible = strategy.supportsReferenceVideo
        binding.tvProductLinkImport.isVisible = scriptViewModel.strategy.getTransport() != CarryChannel.STORE_VISIT
        binding.tvReferenceLinkImport.isVisible = strategy.supportsReferenceVideo
        binding.switchBatch.isSelected = scriptViewModel.canRegenerate
        binding.switchBatch.setDebouncedClickListener {
            val enable = !scriptViewModel.canRegenerate
            scriptViewModel.configureBatch(enable)
            refreshBatchState()
        }
        // Both controllers use the view lifecycle scope, so their polling jobs end when the view
        // is destroyed.
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        // The first lambda clears the product overlay, and startProductLinkParse runs
        // timer.onTimeout once 60 000 ms pass.
        shortPollTimer = PollingController(scope, 60_000L, {
            productLoading = false
            updateProductLoading()
        }, {}, {}, {}, emptySet())
        // A 120 000 ms limit for the reference parse; while a failure's code is in the given set,
        // polling continues.
        longPollTimer = PollingController(scope, 120_000L, {
            referenceLoading = false
            updateReferenceLoading()
        }, {}, {}, {}, setOf(9513))
        binding.tvProductLinkImport.setDebouncedClickListener {
            showLinkImportDialog(ImportType.PRODUCT)
        }
        binding.tvReferenceLinkImport.setDebouncedClickListener {
            showLinkImportDialog(ImportType.REFERENCE_VIDEO)
        }
        applyBottomInset(binding.scrollContent, binding.root, fragment.resources.getDimensionPixelSize(R.dimen.dp_48))
        binding.tvDuration10.setDebouncedClickListener {
            updateDurationButtons(10)
        }
        binding.tvDuration15.setDebouncedClickListener {
            updateDurationButtons(15)
        }
        // Captures the VIP state and the current talent id before the manage page opens; onResume
        // uses both on return.
        binding.tvManageTalent.setDebouncedClickListener {
            pendingVipToast = UserSessionManager.getUserInfo()?.isVip() != true
            pendingTalentCheck = true
            lastTalentId = currentTalentId()
            onManageTalentsClicked()
        }
        // Only records the down point and returns false, so the click listener below still fires.
        binding.llUploadEmpty.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchX = event.x
                touchY = event.y
            }
            false
        }
        // A null index means append, and showPopup positions the chooser at the recorded touch
        // point.
        binding.llUploadEmpty.setDebouncedClickListener { showPopup(it, null) }
        refVideoBinding.refVideoEmpty.setDebouncedClickListener { requestVideoPermission() }
        // Replacing clears isSubmitting before asking for video access again.
        refVideoBinding.refVideoReplace.setDebouncedClickListener {
            scriptViewModel.isSubmitting = false
            requestVideoPermission()
        }
        refVideoBinding.refVideoPlay.setDebouncedClickListener { openReferencePreview() }
        refVideoBinding.refVideoSuccess.setDebouncedClickListener { openReferencePreview() }
        // Cancels any copy or upload in flight and clears all reference video state, so the card
        // falls back to its empty view.
        refVideoBinding.refVideoDelete.setDebouncedClickListener {
            referenceJob?.cancel()
            referenceJob = null
            scriptViewModel.isSubmitting = false
            scriptViewModel.videoReady = false
            scriptViewModel.isUploading = false
            scriptViewModel.uploadProgress = 0
            scriptViewModel.generatedVideoUrl = null
            scriptViewModel.sourceVideoUrl = null
            scriptViewModel.outputVideoUrl = null
            coverBitmap = null
            updateReferenceVideoUi()
        }
        refVideoBinding.refVideoFailed.setDebouncedClickListener { requestVideoPermission() }
        binding.btnNext.setDebouncedClickListener {
            ViewClickHandler(this, 4).invoke(it)
        }
        // Restores the saved duration and selling point. The setText fires the watcher, which
        // writes the same text back and refreshes the counter and Next.
        updateDurationButtons(scriptViewModel.videoDuration)
        binding.etSellingPoint.setText(scriptViewModel.sellingPoint)
        owner.lifecycleScope.launch {
            // Every type event from the view model, while the owner is at least CREATED, redraws
            // the type list and the derived texts.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                scriptViewModel.channelEventTypeChannel.collect {
                    typeAdapter.notifyDataSetChanged()
                    scrollToSelectedType()
                    updateSellingInfo()
                    updateConfirmButton()
                }
            }
        }
        // While started, the page's child collectors run (launchChildren): the wizard's events
        // and the shared talent list, whose changes (a talent made or finished) redraw the row.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) { launchChildren(this) }
        }
        // Options are loaded in the view model's scope, so the load outlives this view. When the
        // options are already there, the list only needs redrawing.
        if (scriptViewModel.scriptOptions.isEmpty()) {
            val viewModel = scriptViewModel
            viewModel.viewModelScope.launch { viewModel.loadState() }
        } else {
            typeAdapter.notifyDataSetChanged()
        }
        scriptViewModel.refreshBlankState()
        refreshImageList()
        updateSellingInfo()
        updateReferenceVideoUi()
    }

    /**
     * Codes of zero or less fall back to 1000 before the message is looked up; for example,
     * onReferenceLinkFailed(0) shows the message for 1000.
     */
    fun showTimedToast(errorCode: Int) {
        val code = errorCode.takeIf { it > 0 } ?: 1000
        ToastUtils2.showMessage(SlidesExportManager.getErrorMessage(code, BizType.CARRY_VIDEO))
    }

    /**
     * Applies one-shot flags set by the view model. Each flag is cleared before it is applied, so
     * its work runs once per setting.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A loaded record replaces the page: running uploads are dropped, the fields and lists are
        // reloaded from the view model, the local cover is cleared and the page scrolls to the
        // top.
        if (scriptViewModel.recordLoaded) {
            scriptViewModel.recordLoaded = false
            clearPendingUploads()
            binding.etSellingPoint.setText(scriptViewModel.sellingPoint)
            binding.tvSellingCount.text = fragment.getString(
                R.string.str_carry_selling_count,
                scriptViewModel.sellingPoint.length
            )
            updateDurationButtons(scriptViewModel.videoDuration)
            refreshImageList()
            updateSellingInfo()
            typeAdapter.notifyDataSetChanged()
            coverBitmap = null
            updateReferenceVideoUi()
            binding.scrollContent.post { binding.scrollContent.scrollTo(0, 0) }
        }
        // This flag is cleared only once options exist, so the scroll to the selected type waits
        // for a later resume when the options are still loading.
        if (scriptViewModel.hasRecordLoaded && scriptViewModel.scriptOptions.isNotEmpty()) {
            scriptViewModel.hasRecordLoaded = false
            scrollToSelectedType()
        }
        // On first load, the page is reset; setting the field to nothing also clears the view
        // model's sellingPoint through the watcher.
        if (scriptViewModel.isFirstLoad) {
            scriptViewModel.isFirstLoad = false
            clearPendingUploads()
            binding.etSellingPoint.setText("")
            updateDurationButtons(scriptViewModel.videoDuration)
            refreshImageList()
            coverBitmap = null
            updateReferenceVideoUi()
            binding.scrollContent.post { binding.scrollContent.scrollTo(0, 0) }
        }
        scriptViewModel.refreshBlankState()
        // The toast fires only after the user is logged in and VIP. Until then pendingVipToast
        // stays set, so a later resume can still show it.
        if (pendingVipToast && UserSessionManager.isLoggedIn()) {
            UserSessionManager.getUserInfo()?.isVip()
            if (UserSessionManager.getUserInfo()?.isVip() == true) {
                pendingVipToast = false
                ToastUtils2.showResource(R.string.str_carry_vip_toast)
            }
        }
        // After the manage page, the view model syncs to the repository only when the chosen
        // talent id changed, and refreshTalents is told whether it changed. Both flags are then
        // reset.
        if (pendingTalentCheck) {
            val currentId = currentTalentId()
            val changed = currentId != lastTalentId
            if (changed) scriptViewModel.syncTalentToRepo()
            refreshTalents(changed)
            pendingTalentCheck = false
            lastTalentId = null
        } else {
            refreshTalents(false)
        }
        if (scriptViewModel.scriptOptions.isNotEmpty()) refreshBatchState()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Stops the talent store's shared polling while the page is not visible.
        val poller = CarryVideoTalentStore.pollingController
        poller.pollingJob?.cancel()
        poller.pollingJob = null
        super.onStop(owner)
    }

    /** Replaces the image at [index] with one picked from the album. */
    fun replaceImageFromAlbum(index: Int) {
        // Index mode: the productImportLauncher callback calls retryImageUpload with this index.
        pendingDuration = index
        productImportLauncher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
    }

    /** Appends an album image; the caller passes the [count] of free slots (at most 8 images). */
    fun pickImagesFromAlbum(count: Int) {
        // A count of zero or less means the list is full, so the picker is not opened.
        if (count <= 0) return
        pendingDuration = null
        productImportLauncher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
    }

    /**
     * Asks for READ_MEDIA_IMAGES, and on SDK levels above TIRAMISU also
     * READ_MEDIA_VISUAL_USER_SELECTED. The first two callbacks both go on to onGranted; the third
     * shows the storage-permission toast.
     */
    fun requestImagePermission(onGranted: () -> Unit) {
        val permissions = mutableListOf(PermissionItem("android.permission.READ_MEDIA_IMAGES"))
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionItem("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
        }
        PermissionRequester.requestPermissionsForOwner(fragment,
            permissions,
            {
                onGranted()
            },
            {
                onGranted()
            },
            {
                ToastUtils2.showResource(R.string.str_toast_permission_storage)
            })
    }

    /**
     * Same permission flow as requestImagePermission, with READ_MEDIA_VIDEO, ending in the video
     * picker.
     */
    fun requestVideoPermission() {
        val callback: () -> Unit = {
            referenceImportLauncher.launch(Intent(Intent.ACTION_PICK).setType("video/*"))
        }
        val permissions = mutableListOf(PermissionItem("android.permission.READ_MEDIA_VIDEO"))
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionItem("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
        }
        PermissionRequester.requestPermissionsForOwner(fragment, permissions, { callback() }, { callback() }, {
            ToastUtils2.showResource(R.string.str_toast_permission_storage)
        })
    }

    /**
     * Opens the image chooser popup. An append with no free slot out of 8 returns first; for
     * example, 8 images give 8 - 8 = 0. Choosing in the popup asks for image access and then opens
     * the album.
     */
    fun showPopup(view: View?, index: Int?) {
        if (index == null && 8 - scriptViewModel.imageFiles.size <= 0) return
        pendingDuration = index
        // Only one chooser is shown at a time; the previous popup is dismissed before a new one is
        // made.
        popupWindow?.dismiss()
        val popup = ImageChoicePopup(fragment.requireContext(), 2) {
            popupWindow?.dismiss()
            requestImagePermission {
                productImportLauncher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
            }
        }
        popup.isFocusable = false
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow = popup
        // Append mode places the popup at the recorded touch point, 8 dp left and 2 dp down,
        // clamped inside the root. For example, a touch at x = 10 px with 8 dp = 24 px gives -14,
        // which is clamped to 0.
        if (index == null) {
            popup.contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val measuredWidth = popup.contentView.measuredWidth
            val measuredHeight = popup.contentView.measuredHeight
            val offsetX = (touchX.toInt() - dpToPx(8)).coerceIn(0, (binding.root.width - measuredWidth).coerceAtLeast(0))
            val offsetY = (touchY.toInt() + dpToPx(2)).coerceIn(0, (binding.root.height - measuredHeight).coerceAtLeast(0))
            popup.showAtLocation(binding.root, Gravity.START or Gravity.TOP, offsetX, offsetY)
            return
        }
        // Replace mode centres the popup under the tapped view using its screen position, shifts
        // it 8 dp right, sets it 2 dp below, and clamps it to the root's size.
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        popup.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredWidth = popup.contentView.measuredWidth
        val measuredHeight = popup.contentView.measuredHeight
        val offsetX = ((view?.width ?: 0) - measuredWidth) / 2 + location[0] + dpToPx(8)
        val offsetY = location[1] + (view?.height ?: 0) + dpToPx(2)
        val clampedX = offsetX.coerceIn(0, (binding.root.width - measuredWidth).coerceAtLeast(0))
        val clampedY = offsetY.coerceIn(0, (binding.root.height - measuredHeight).coerceAtLeast(0))
        popup.showAtLocation(view, Gravity.START or Gravity.TOP, clampedX, clampedY)
    }

    /** Drops the image at [index]; its upload, if still running, is cancelled. */
    fun removeSelectedImage(index: Int) {
        val file = scriptViewModel.imageFiles.getOrNull(index) ?: return
        // The job is keyed by the path that retryImageUpload mapped from this entry's old path, or
        // else by the path itself.
        file.localPath?.let { path -> uploadJobs.remove(localPathToKey[path] ?: path)?.cancel() }
        scriptViewModel.imageFiles.removeAt(index)
        imageAdapter.notifyDataSetChanged()
        refreshImageList()
    }

    /** Uploads the image at [index] again from its local file. */
    fun retryUpload(index: Int) {
        // An entry without a localPath, such as one imported from a link, is not retried.
        val path = scriptViewModel.imageFiles.getOrNull(index)?.localPath ?: return
        retryImageUpload(index, path)
    }

    /** Uploads every failed image (status 2) again. */
    fun retryFailedUploads() {
        scriptViewModel.imageFiles.forEachIndexed { index, file ->
            if (file.status == 2) file.localPath?.let { retryImageUpload(index, it) }
        }
    }

    /**
     * Starts at most as many uploads as there are free slots, counted before any upload adds its
     * entry. For example, with 6 images and 3 picks, only the first 2 start.
     */
    fun startImageUploads(list: List<String>) {
        val count = (8 - scriptViewModel.imageFiles.size).coerceAtLeast(0)
        if (count <= 0) return
        list.take(count).forEach { startUpload(it) { refreshImageList() } }
    }

    /**
     * Restarts the upload for path. The key is first removed from pendingKeys so that a fresh
     * start is not skipped, and any running job for the same path is cancelled before the new one
     * is stored.
     */
    fun startUpload(path: String, callback: (String) -> Unit) {
        pendingKeys.remove(path)
        uploadJobs.remove(path)?.cancel()
        uploadJobs[path] = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Skips the work when clearPendingUploads has marked this key by the time the
            // coroutine body runs.
            if (isKeyPending(path)) return@launch
            uploadPicked(path)
            callback(path)
        }
    }

    /**
     * Uploads [filePath] again (as [startUpload]) and then hands its image entry, the one holding
     * that path when the upload started, to [onFinished].
     */
    fun startUpload(filePath: String, onFinished: UploadNextAction) {
        // The entry is captured before the upload, because uploadPicked moves localPath to the
        // cache copy and a later lookup by filePath would miss it.
        val entry = scriptViewModel.imageFiles.firstOrNull { it.localPath == filePath }
        startUpload(filePath) { key: String ->
            (entry ?: scriptViewModel.imageFiles.firstOrNull { it.localPath == key })?.let(onFinished)
        }
    }

    /**
     * The picked image [key] (a file path or content URI) takes its place in the list (a new entry,
     * or the one [retryImageUpload] maps to it), is copied into the cache and uploaded; status 1
     * when uploaded, 2 when not.
     */
    suspend fun uploadPicked(key: String) {
        // In a retry, the entry is found by the old path that retryImageUpload mapped to this key;
        // otherwise it is found by the key itself, or a new entry is appended.
        val replaced = localPathToKey.entries.firstOrNull { it.value == key }?.key
        val bean = scriptViewModel.imageFiles.firstOrNull { it.localPath == (replaced ?: key) }
            ?: HomeFileBean().apply { localPath = key; mFileType = "image/*"; type = 1 }.also { scriptViewModel.imageFiles.add(it) }
        // Status 0 while the copy and upload run.
        bean.status = 0
        refreshImageList()
        // A value containing "://" is parsed as a URI; a plain path passes a null URI along with
        // the key.
        val uri = if (key.contains("://")) Uri.parse(key) else null
        val local = withContext(Dispatchers.IO, copyToCacheCoroutine(context, uri, key))
        if (local.isNullOrBlank()) {
            bean.status = 2
        } else {
            bean.localPath = local
            bean.mFileName = File(local).name
            ImageUploader.uploadImage(true, bean)
            // uploadImage may itself set status 2; any other outcome is taken as uploaded.
            if (bean.status != 2) bean.status = 1
        }
        refreshImageList()
    }

    /**
     * Out-of-range indexes are ignored. An entry with no localPath takes the new path directly;
     * otherwise the old path is mapped to it, and uploadPicked uses that mapping to reuse the
     * entry rather than append a new one.
     */
    fun retryImageUpload(index: Int, path: String) {
        if (index < 0 || index >= scriptViewModel.imageFiles.size) return
        val file: HomeFileBean? = scriptViewModel.imageFiles.getOrNull(index)
        val oldPath = file?.localPath
        if (oldPath.isNullOrBlank()) file?.localPath = path else localPathToKey[oldPath] = path
        startUpload(path) { refreshImageList() }
    }

    /**
     * Marks every running and mapped key as pending before cancelling, so a start that reaches its
     * check afterwards is skipped. The maps are emptied, while pendingKeys keeps its entries until
     * each key is started again.
     */
    fun clearPendingUploads() {
        pendingKeys.addAll(uploadJobs.keys)
        pendingKeys.addAll(localPathToKey.values)
        uploadJobs.values.forEach { it.cancel() }
        uploadJobs.clear()
        localPathToKey.clear()
    }

    fun isKeyPending(key: String?) = !key.isNullOrBlank() && pendingKeys.contains(key)

    /**
     * Returns a context only while the fragment is attached and has a view; otherwise it returns
     * null, and callers stop.
     */
    fun getSafeContext(): Context? {
        val context = fragment.context ?: return null
        return if (fragment.isAdded && fragment.view != null) context else null
    }

    /**
     * Sets videoReady to false and isUploading to true, which updateReferenceVideoUi draws as the
     * failed panel.
     */
    fun showUploadError() {
        scriptViewModel.videoReady = false
        scriptViewModel.isUploading = true
        ToastUtils2.showResource(R.string.str_hot_replica_err_upload)
        updateReferenceVideoUi()
    }

    /** Redraws the image list and the views that depend on it after an upload. */
    fun refreshUploadViews() = refreshImageList()

    /**
     * Shows either the empty upload area or the grid with its hint. The product link import stays
     * disabled while a parse is loading or any image has failed.
     */
    fun refreshImageList() {
        imageAdapter.notifyDataSetChanged()
        val hasImages = scriptViewModel.imageFiles.isNotEmpty()
        binding.llUploadEmpty.isVisible = !hasImages
        binding.rvProductImages.isVisible = hasImages
        binding.tvUploadHint.isVisible = hasImages
        binding.tvProductLinkImport.isEnabled = !productLoading && !scriptViewModel.hasFailedImage()
        updateConfirmButton()
    }

    /** The page's context; the host fragment must be attached. */
    val context: Context get() = fragment.requireContext()

    fun onCreateAiTalentClicked() {
        createTalentLauncher.launch(Intent(context, CarryVideoTalentCreateActivity::class.java))
    }

    companion object {
        /** A failed or cancelled talent card picked on the page: its generation is retried. */
        fun selectTalent(talent: CarryVideoTalentBean, presenter: CarryVideoProductPresenter) =
            presenter.retryAiTalent(talent)
    }

    /** Talents that are generating, failed or cancelled are handled on the talent manage page. */
    fun onManageTalentsClicked() {
        // Passes the talent row to the click handler, like Next does with its own code.
        ViewClickHandler(this, 2).invoke(binding.rvTalents)
    }

    fun onTalentSelected(talent: CarryVideoTalentBean) {
        scriptViewModel.selectTalent(talent)
        refreshTalents(false)
    }

    /** The "none" card: no talent is used (the default one). */
    fun clearTalentSelection() {
        scriptViewModel.clearTalent()
        refreshTalents(false)
    }

    /**
     * Retries a failed or cancelled AI talent (as the talent manage page does): it shows as
     * generating, then takes the fetched talent, or shows as failed with a toast when none comes.
     */
    fun retryAiTalent(talent: CarryVideoTalentBean) {
        // A talent without a positive genTaskId is ignored without a message.
        val taskId = talent.genTaskId.takeIf { it > 0L } ?: return
        // The status is set to 1 and stored before the fetch; a failed or null fetch stores status
        // 3 and shows the failure toast.
        talent.setUiStatus(1)
        CarryVideoTalentStore.updateTalent(talent)
        refreshTalents(false)
        // Runs in the fragment's lifecycle scope rather than the view's.
        fragment.lifecycleScope.launch {
            val remote = runCatching { CarryVideoRepository.fetchTalentById(taskId) }.getOrNull()
            if (remote != null) {
                CarryVideoTalentStore.updateTalent(remote)
            } else {
                talent.setUiStatus(3)
                CarryVideoTalentStore.updateTalent(talent)
                ToastUtils2.showResource(R.string.str_ai_talent_failed_toast)
            }
            refreshTalents(false)
        }
    }

    /**
     * Always redraws the row. With scrollToLeft, it scrolls to the start only when a non-default
     * talent is selected and appears in recentTalents.
     */
    fun refreshTalents(scrollToLeft: Boolean) {
        talentAdapter.notifyDataSetChanged()
        if (!scrollToLeft) return
        val recent = scriptViewModel.useDefaultTalent
        val selectedPosition = if (recent) null else scriptViewModel.selectedTalent?.let { t ->
            val index = VideoScriptViewModel.recentTalents().indexOfFirst { it.id == t.id }
            if (index >= 0) index + 2 else null
        }

        if (selectedPosition != null) binding.rvTalents.post { binding.rvTalents.scrollToPosition(0) }
    }

    fun updateSellingInfo() {
        // The batch description with slotCount is shown when canRegenerate is on; otherwise the
        // selected option's description, or nothing.
        binding.tvTypeDesc.text = if (scriptViewModel.canRegenerate) {
            fragment.getString(R.string.str_carry_batch_selected, scriptViewModel.slotCount)
        } else scriptViewModel.selectedScriptOption?.description.orEmpty()
    }

    fun refreshBatchState() {
        // isSelected is only written when it differs from canRegenerate.
        if (binding.switchBatch.isSelected != scriptViewModel.canRegenerate) {
            binding.switchBatch.isSelected = scriptViewModel.canRegenerate
        }
        updateSellingInfo()
        typeAdapter.notifyDataSetChanged()
    }

    fun setDurationStyle(view: TextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.bg_carry_duration_selected else R.drawable.bg_carry_duration_normal)
        // The selected button gets white text on the selected background; the other keeps the
        // normal background and dark text.
        view.setTextColor(fragment.requireContext().getColor(if (selected) R.color.white else R.color.color_FF0D0B1A))
    }

    fun updateProductLoading() {
        binding.productSectionLoadingOverlay.isVisible = productLoading
        binding.sellingPointLoadingOverlay.isVisible = productLoading
        // Drops focus from the selling point field while the overlay covers it.
        if (productLoading) binding.etSellingPoint.clearFocus()
        binding.tvProductLinkImport.isEnabled = !productLoading && !scriptViewModel.hasFailedImage()
        updateConfirmButton()
    }

    fun updateReferenceLoading() {
        refVideoBinding.referenceVideoLoadingOverlay.isVisible = referenceLoading
        // Link import of a reference video is also blocked while videoReady is set, that is, while
        // a picked video is being copied or uploaded.
        binding.tvReferenceLinkImport.isEnabled = !referenceLoading && !scriptViewModel.videoReady
        updateConfirmButton()
    }

    fun updateConfirmButton() {
        // Next is disabled while either import is loading. Hot replica needs valid images and a
        // video URL. Other modes need valid images, a selected type, and at least one slot, with
        // no blank type in any slot.
        val enabled = !productLoading && !referenceLoading && when (scriptViewModel.strategy.getTransport()) {
            CarryChannel.HOT_REPLICA -> scriptViewModel.allImagesValid() && scriptViewModel.hasVideoUrl
            else -> scriptViewModel.allImagesValid() &&
                scriptViewModel.selectedScriptOption != null &&
                scriptViewModel.slotManager.items.isNotEmpty() &&
                scriptViewModel.slotManager.items.all { it.typeId.isNotBlank() }
        }
        binding.btnNext.isEnabled = enabled
        // A disabled Next is also dimmed to half opacity.
        binding.btnNext.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * Derives the card's state from the view model. videoReady means a pick is being copied or
     * uploaded; isUploading without videoReady is the failed state; hasVideoUrl without videoReady
     * shows play and success. With none of these and no cover source, the empty view shows.
     */
    fun updateReferenceVideoUi() {
        if (!scriptViewModel.strategy.getStorage().supportsReferenceVideo) return
        val videoBinding = refVideoBinding
        val uploading = scriptViewModel.videoReady
        val failed = scriptViewModel.isUploading && !uploading
        val hasVideo = scriptViewModel.hasVideoUrl && !uploading
        val showCover = scriptViewModel.generatedVideoUrl != null || coverBitmap != null || hasVideo
        videoBinding.refVideoEmpty.isVisible = !showCover && !uploading && !failed
        videoBinding.refVideoCard.isVisible = showCover || uploading || failed
        videoBinding.refVideoUploading.isVisible = uploading
        videoBinding.refVideoFailed.isVisible = failed
        videoBinding.refVideoPlay.isVisible = hasVideo
        videoBinding.refVideoSuccess.isVisible = hasVideo
        // The progress text takes uploadProgress, which the upload's progress callback updates.
        if (uploading) videoBinding.refVideoProgressText.text = fragment.getString(R.string.str_hot_replica_uploading, scriptViewModel.uploadProgress)
        if (videoBinding.refVideoCard.isVisible) {
            // The cover source, in order: the local frame in coverBitmap, then the first frame of
            // the local file in generatedVideoUrl (read in the background), then outputVideoUrl,
            // then sourceVideoUrl, loaded with Glide.
            val cover = videoBinding.refVideoCover
            val bitmap = coverBitmap
            if (bitmap != null) {
                cover.setImageBitmap(bitmap)
            } else {
                val previewUrl = scriptViewModel.generatedVideoUrl
                if (previewUrl != null) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        firstFrameOf(previewUrl)?.let { cover.setImageBitmap(it) }
                    }
                } else {
                    val videoUrl = scriptViewModel.outputVideoUrl
                    if (!videoUrl.isNullOrBlank()) {
                        Glide.with(fragment).load(videoUrl).centerCrop().into(cover)
                    } else {
                        scriptViewModel.sourceVideoUrl?.let { Glide.with(fragment).load(it).centerCrop().into(cover) }
                    }
                }
            }
        }
        // While a picked video is in progress, the reference link import stays disabled.
        binding.tvReferenceLinkImport.isEnabled = !referenceLoading && !uploading
        updateConfirmButton()
    }

    /** The first frame of the local video at [path], read off the main thread; null when it cannot be read. */
    private suspend fun firstFrameOf(path: String): Bitmap? = withContext(Dispatchers.IO) {
        // The retriever is released in finally, even when setDataSource or frame extraction
        // throws.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            retriever.getFrameAtTime(0)
        } catch (_: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * "none" stands for both the default talent and no selection, so a switch between those two
     * does not count as a change in onResume.
     */
    fun currentTalentId(): String {
        return if (scriptViewModel.useDefaultTalent) "none" else scriptViewModel.selectedTalent?.id?.toString() ?: "none"
    }

    /**
     * Reports a product link result. duration_ms runs from productLinkStartMs and is clamped at
     * zero; each flag is sent as "1" or "0"; and fail_reason is only added for "fail" with a
     * non-blank reason. The callers here leave flags at all false.
     */
    fun trackProductLinkResult(
        result: String,
        failReason: String = "",
        imageCount: Int,
        flags: ProductInfoFlags = ProductInfoFlags(false, false, false, false)
    ) {
        val mode = LinkUtils.channelSourceLabel(scriptViewModel.strategy.getTransport())
        val linkPlatform = productLinkPlatform
        val durationMs = (SystemClock.elapsedRealtime() - productLinkStartMs).coerceAtLeast(0L)
        // A fixed value, so api_provider is added to every report.
        val apiProvider = "unknown"
        val params = mutableMapOf(
            "mode" to mode,
            "result" to result,
            "duration_ms" to durationMs.toString(),
            "image_count" to imageCount.toString(),
            "has_product_name" to if (flags.hasProductName) "1" else "0",
            "has_selling_point" to if (flags.hasSellingPoint) "1" else "0",
            "has_target_audience" to if (flags.hasTargetAudience) "1" else "0",
            "has_usage_scene" to if (flags.hasUsageScene) "1" else "0"
        )
        if (linkPlatform.isNotBlank()) params["link_platform"] = linkPlatform
        if (apiProvider.isNotBlank()) params["api_provider"] = apiProvider
        if (result == "fail" && failReason.isNotBlank()) params["fail_reason"] = failReason
        StatReporter.report("commerce_product_link_result", params)
    }

    /**
     * Same report shape for the reference link, with mode fixed to viral_remake and video_duration
     * in seconds as given by the caller.
     */
    fun trackReferenceLinkResult(videoDuration: Int, result: String, failReason: String) {
        val linkPlatform = referenceLinkPlatform
        val durationMs = (SystemClock.elapsedRealtime() - referenceLinkStartMs).coerceAtLeast(0L)
        val params = mutableMapOf(
            "mode" to "viral_remake",
            "result" to result,
            "duration_ms" to durationMs.toString(),
            "video_duration" to videoDuration.toString()
        )
        if (linkPlatform.isNotBlank()) params["link_platform"] = linkPlatform
        if (result == "fail" && failReason.isNotBlank()) params["fail_reason"] = failReason
        StatReporter.report("commerce_reference_link_result", params)
    }

    fun showLinkImportDialog(type: ImportType) {
        // The tag check keeps a second tap from stacking another dialog while one is showing.
        if (fragment.childFragmentManager.findFragmentByTag("CarryVideoLinkImportDialog") != null) return
        val dialog = CarryVideoLinkImportDialog()
        // The dialog receives the import type as its ordinal.
        dialog.arguments = Bundle().apply { putInt("import_type", type.ordinal) }
        // On confirm, the start time is stamped and the overlay is raised before the parse starts,
        // so duration_ms covers the whole parse.
        dialog.onConfirmListener = { link ->
            if (type == ImportType.PRODUCT) {
                productLinkStartMs = SystemClock.elapsedRealtime()
                productLoading = true
                updateProductLoading()
                startProductLinkParse(link)
            } else {
                referenceLinkStartMs = SystemClock.elapsedRealtime()
                referenceLoading = true
                updateReferenceLoading()
                startReferenceLinkParse(link)
            }
        }
        dialog.show(fragment.childFragmentManager, "CarryVideoLinkImportDialog")
    }

    /**
     * Sends the reference video [link] to the server and polls its parse task (once a second; a
     * failure with one of [longPollTimer]'s processing codes counts as still parsing) until it is
     * done or the timer's limit passes; the parsed video becomes the reference video.
     */
    fun startReferenceLinkParse(link: String) {
        // Does nothing when the controller is gone after onDestroy2. A new parse cancels any
        // earlier reference poll.
        val timer = longPollTimer ?: return
        val taskId = destroyCount
        timer.job?.cancel()
        timer.job = timer.scope.launch {
            val started = SystemClock.elapsedRealtime()
            var result = CarryVideoRepository.instance.parseVideoLink(link)
            var parseTaskId: String? = null
            // Each loop pass first handles the last result. A failure whose code is outside
            // processingCodes, a parsed success and a parsed failure each end the loop; then the
            // time limit is checked; then a task id is needed. For example, a processing-code
            // failure before any task id is known ends as failure 0.
            while (taskId == destroyCount) {
                val parsed = (result as? SuccessResult<*>)?.data as? HotReplicaVideoLinkParseResult
                if (result is Failure && result.code !in timer.processingCodes) return@launch onReferenceLinkFailed(result.code)
                if (parsed != null && parsed.isSuccess) return@launch onReferenceLinkParsed(parsed)
                if (parsed != null && parsed.isFailed) return@launch onReferenceLinkFailed(parsed.errorCode ?: 0)
                if (SystemClock.elapsedRealtime() - started >= timer.timeoutMs) return@launch timer.onTimeout()
                // Keeps the last known task id when a poll returns no parsed result.
                parseTaskId = parsed?.taskId ?: parseTaskId ?: return@launch onReferenceLinkFailed(0)
                delay(1_000L)
                result = CarryVideoRepository.instance.queryHotReplicaLink(parseTaskId)
            }
        }
    }

    /** The parsed reference video is taken as if uploaded: its url is the source video, shown with its play button. */
    fun onReferenceLinkParsed(parsed: HotReplicaVideoLinkParseResult) {
        // A success without a non-blank source URL is handled as failure 0.
        val url = parsed.sourceVideoUrl?.takeIf { it.isNotBlank() } ?: return onReferenceLinkFailed(0)
        scriptViewModel.sourceVideoUrl = url
        // These values make updateReferenceVideoUi show the parsed video as the finished source,
        // with no upload or failed panel.
        scriptViewModel.videoReady = false
        scriptViewModel.isUploading = false
        scriptViewModel.uploadProgress = 100
        referenceLoading = false
        updateReferenceLoading()
        updateReferenceVideoUi()
        trackReferenceLinkResult(parsed.durationSeconds ?: 0, "success", "")
    }

    fun onReferenceLinkFailed(code: Int) {
        trackReferenceLinkResult(0, "fail", code.toString())
        referenceLoading = false
        updateReferenceLoading()
        showTimedToast(code)
    }

    /**
     * Sends the product [link] to the server and polls its parse task (once a second) until it is
     * done or [shortPollTimer]'s limit passes; the result goes to [onProductLinkParsed], a failure
     * to [onProductLinkFailed], while the page that asked is still current (destroyCount).
     */
    fun startProductLinkParse(link: String) {
        // Same polling shape as the reference parse, without processing codes. Any Failure ends
        // the loop at once, and each query uses the task id of the last parsed result.
        val timer = shortPollTimer ?: return
        val taskId = destroyCount
        timer.job?.cancel()
        timer.job = timer.scope.launch {
            val started = SystemClock.elapsedRealtime()
            var result = CarryVideoRepository.instance.parseCarryLink(link)
            while (taskId == destroyCount) {
                if (result is Failure) return@launch onProductLinkFailed(result.code)
                val parsed = (result as SuccessResult<*>).data as CarryVideoProductLinkParseResult
                if (parsed.isSuccess) return@launch onProductLinkParsed(parsed)
                if (parsed.isFailed) return@launch onProductLinkFailed(parsed.errorCode ?: 0)
                if (SystemClock.elapsedRealtime() - started >= timer.timeoutMs) return@launch timer.onTimeout()
                delay(1_000L)
                result = CarryVideoRepository.instance.queryCarryLink(parsed.taskId)
            }
        }
    }

    /** The parsed product: its images (blank and repeated ones dropped, up to 8 in all) join the list, its prompt fills the selling point. */
    fun onProductLinkParsed(parsed: CarryVideoProductLinkParseResult) {
        // Trims the URLs, drops blank ones and keeps the first of any repeats. For example, [" a
        // ", "a", "", "b"] becomes [a, b]. An empty result is reported as failure 9520.
        val images = parsed.productImages.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        if (images.isEmpty()) return onProductLinkFailed(9520)
        // Only free slots are filled. For example, 6 images and 5 parsed URLs accept 2, show the
        // limit toast, and report image_count 5, the count before the cut.
        val accepted = images.take((8 - scriptViewModel.imageFiles.size).coerceAtLeast(0))
        // Imported entries are added as uploaded with the URL in presignUrl and no localPath, so
        // retryUpload skips them.
        scriptViewModel.imageFiles.addAll(accepted.map { url ->
            HomeFileBean().apply { presignUrl = url; mFileType = "image/*"; type = 1; status = 1; fromLinkImport = true }
        })
        // A non-blank prompt replaces the selling point; the watcher copies it into the view
        // model.
        parsed.sellingPointPrompt?.takeIf { it.isNotBlank() }?.let { binding.etSellingPoint.setText(it) }
        productLoading = false
        updateProductLoading()
        refreshImageList()
        if (accepted.size < images.size) ToastUtils2.showMessage(context.getString(R.string.str_limit_photo_info, "8"))
        trackProductLinkResult(result = "success", imageCount = images.size)
    }

    fun onProductLinkFailed(code: Int) {
        trackProductLinkResult(result = "fail", failReason = code.toString(), imageCount = 0)
        productLoading = false
        updateProductLoading()
        showTimedToast(code)
    }

    /**
     * Checks the picked video, then starts its copy and upload. A missing URI or a detached
     * fragment does nothing; an unsupported format, an unreadable duration or an out-of-range
     * duration shows a matching toast instead.
     */
    fun validateReferenceVideo(uri: Uri?) {
        if (uri == null) return
        val context = getSafeContext() ?: return
        val format = ReferenceVideoUtils.getFormat(context, uri)
        val result: FileSelection = if (!ReferenceVideoUtils.supportedFormats.contains(format)) {
            InvalidResult(ChoiceReason.FORMAT)
        } else {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                when {
                    durationMs == null -> InvalidResult(ChoiceReason.PARSE)
                    // Reference videos must run from 10 s up to just under 31 s.
                    durationMs in 10000L..30999L -> OkResult(VideoMetadata(durationMs, ReferenceVideoUtils.getFileSize(context, uri)))
                    else -> InvalidResult(ChoiceReason.DURATION)
                }
            } catch (error: Exception) {
                LogHelper.e("ReferenceVideoUpload", "validate parse failed: $error")
                InvalidResult(ChoiceReason.PARSE)
            } finally {
                // The release is wrapped in runCatching, so a release error cannot replace the
                // chosen result.
                runCatching { retriever.release() }
            }
        }
        when (result) {
            is InvalidResult -> {
                val resource = when (result.reason) {
                    ChoiceReason.FORMAT -> R.string.str_hot_replica_err_format
                    ChoiceReason.DURATION -> R.string.str_hot_replica_err_duration
                    ChoiceReason.PARSE -> R.string.str_hot_replica_err_parse
                }
                ToastUtils2.showResource(resource)
            }
            is OkResult -> {
                // Uses the application context, so the copy below does not hold the fragment's
                // context.
                val appContext = getSafeContext()?.applicationContext ?: return
                val retriever = MediaMetadataRetriever()
                // A frame that cannot be read leaves coverBitmap null, and the card then shows no
                // cover until a URL is available.
                coverBitmap = try {
                    retriever.setDataSource(appContext, uri)
                    retriever.frameAtTime
                } catch (error: Exception) {
                    null
                } finally {
                    runCatching { retriever.release() }
                }
                // Sets the in-progress state and clears every earlier URL, so the card shows the
                // uploading panel with the new frame.
                scriptViewModel.videoReady = true
                scriptViewModel.isUploading = false
                scriptViewModel.uploadProgress = 0
                scriptViewModel.sourceVideoUrl = null
                scriptViewModel.outputVideoUrl = null
                scriptViewModel.generatedVideoUrl = null
                scriptViewModel.isSubmitting = false
                updateReferenceVideoUi()
                // Any earlier copy or upload is cancelled first, so only the latest pick writes
                // its results.
                referenceJob?.cancel()
                referenceJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                    val localPath = ReferenceVideoUtils.copyToLocal(appContext, uri)
                    // A job cancelled during the copy stops here, before it touches the view
                    // model.
                    if (!isActive) return@launch
                    if (localPath == null) {
                        showUploadError()
                        return@launch
                    }
                    // The local copy becomes the preview source before the upload starts.
                    scriptViewModel.generatedVideoUrl = localPath
                    uploadReferenceVideo(localPath)
                }
            }
        }
    }

    fun openReferencePreview() {
        // Preview is allowed only when no pick is in progress, no failure is shown and hasVideoUrl
        // holds. A local copy is opened as a file URI; otherwise the source URL is parsed.
        if (scriptViewModel.videoReady || scriptViewModel.isUploading || !scriptViewModel.hasVideoUrl) return
        val uri = scriptViewModel.generatedVideoUrl?.takeUnless { it.isBlank() }?.let { Uri.fromFile(File(it)) }
            ?: scriptViewModel.sourceVideoUrl?.takeUnless { it.isBlank() }?.let { Uri.parse(it) }
            ?: return
        val context = fragment.requireContext()
        context.startActivity(Intent(context, ReferenceVideoPreviewActivity::class.java).apply {
            putExtra("extra_video_uri", uri.toString())
        })
    }

    /**
     * A talent without a positive genTaskId shows the failure toast. Otherwise it is prepended to
     * the store as status 1, the store's polling is synced, and the failure toast shows if
     * awaitTalentTask reports it did not finish.
     */
    fun selectTalent(talent: CarryVideoTalentBean) {
        val taskId = talent.genTaskId
        if (taskId <= 0L) {
            ToastUtils2.showResource(R.string.str_ai_talent_failed_toast)
            return
        }
        talent.setUiStatus(1)
        CarryVideoTalentStore.prepend(talent)
        CarryVideoTalentStore.syncPolling()
        refreshTalents(false)
        fragment.lifecycleScope.launch {
            val finished = CarryVideoTalentStore.awaitTalentTask(talent, taskId)
            if (!finished) ToastUtils2.showResource(R.string.str_ai_talent_failed_toast)
            refreshTalents(false)
        }
    }

    suspend fun uploadReferenceVideo(path: String) {
        // Progress is posted to the root view, so the view model and views are updated on the main
        // thread while the upload runs on IO.
        val onProgress: (Int) -> Unit = { progress ->
            binding.root.post {
                scriptViewModel.uploadProgress = progress
                updateReferenceVideoUi()
            }
        }
        val url: String? = withContext(Dispatchers.IO) { uploadVideo(path) { progress -> onProgress(progress.toInt()) } }
        // A null URL means the upload failed, and the failed panel is shown.
        if (url == null) {
            showUploadError()
            return
        }
        // On success the uploaded URL becomes the source and the in-progress flags are cleared.
        // generatedVideoUrl keeps the local copy for the cover and the preview.
        scriptViewModel.sourceVideoUrl = url
        scriptViewModel.videoReady = false
        scriptViewModel.uploadProgress = 100
        scriptViewModel.isUploading = false
        updateReferenceVideoUi()
    }
}
