/*
 * Shows generated images or videos one page at a time in a pager, with a thumbnail strip, a model
 * row, a prompt panel and action buttons. onCreate copies the shared imageList into entries,
 * postpones the shared-element enter transition until the cover image loads or fails, and binds
 * the start position. startEnterTransition, startInitialization and setupPager each run once,
 * guarded by their flags. Tasks queued on the main-thread handler are cancelled as each next step
 * begins and are all removed in onDestroy. Subclasses supply the pager adapter, regenerate, save
 * and share, and can override the delete event codes and the data sources.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.DeleteGenPicChatContent
import com.solrodor.kmzs.bean.DeleteGenPicSingleAction
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.solrodor.kmzs.eventbus.DetailReEditEvent
import com.solrodor.kmzs.eventbus.EventMsg

/**
 * Subclasses must supply createAdapter, regenerateAsync, handleAction and onPreviewReady, and they
 * inherit the whole page lifecycle.
 */
abstract class ImageDetailPageBase : BaseViewBindingActivity2() {
    /**
     * The binding is inflated once with the activity's inflater, and inflateBinding returns this
     * same instance, so the host view and binding are one object.
     */
    val bindingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailBinding.inflate(activity.layoutInflater) }

    val binding: ImageDetailBinding
        get() = bindingLazy.value

    // The launchers (ImageDetailLauncher) put the extras that ImageDetailLambda reads: key_pos, key_form,
    // key_parent_pos, key_report_source.
    val initialPositionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailLambda(this, 4).invoke() as Int }
    /**
     * Read once from the extras. It is the start page, the cover index and the fallback for
     * currentModelName before the pager exists. onCreate range-checks it only for the cover, while
     * bindEntry and loadVideoPreview ignore bad values.
     */
    val initialPosition: Int
        get() = initialPositionLazy.value
    val loadingDialogLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoadingDialog2(activity) }
    val chatIdLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailLambda(this, 3).invoke() as Int }
    /**
     * This is the page's own copy of imageList. onImageDeleted removes from it, so pager and
     * thumbnail positions index into this list, not the shared one.
     */
    val entries = ArrayList<GenImageEntry>()
    /**
     * Holds the entry's image, or its videoPreviewImage when the image is blank. closePreview
     * compares the current image against it to choose the return transition.
     */
    var coverImageUrl = ""
    /**
     * Starts at NO_POSITION, so the first setSelectedPosition sends no "reset" payload.
     */
    var currentPosition = RecyclerView.NO_POSITION
    /**
     * Set by startEnterTransition so the postponed transition is started only once.
     */
    var transitionStarted = false
    /**
     * Set by startInitialization so later calls return at once.
     */
    var initStarted = false
    /**
     * Keeps showGoodReviewDialog to one call per page instance.
     */
    var sdkInitialized = false
    /**
     * Set by setupPager. currentModelName reads the pager only once this is true.
     */
    var pagerSetUp = false
    /**
     * onDestroy clears every callback on this handler, so nothing queued here runs after the page
     * is destroyed.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Queued 500 ms after the transition is postponed; startEnterTransition removes it.
     */
    val postponeTimeoutTask = DelayedActionRunnable(this, 2)
    /**
     * Queued 500 ms after the transition starts; startInitialization removes it.
     */
    val transitionTask = DelayedActionRunnable(this, 3)
    val typeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailLambda(this, 2).invoke() as String }
    /**
     * Sent as "type" in both analytics events.
     */
    open val mediaType: String
        get() = if (isVideo) "video" else "image"
    val sourceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailLambda(this, 9).invoke() as String? }
    val source: String?
        get() = sourceLazy.value
    /**
     * The last URL sent to the blurred background load. A repeat URL is skipped, so paging back
     * and forth to the same image does not reload it.
     */
    var lastPreviewImage: String? = null
    /**
     * Set in onPause, so onResume restores the panel state only after a real pause.
     */
    var paused = false
    var hidePrompt = false
    /**
     * expandVisible and foldVisible snapshot the arrows' visibility in onPause for onResume to
     * restore.
     */
    var expandVisible = false
    var foldVisible = false

    /**
     * Registered in setupPager and unregistered in onDestroy.
     */
    val pageChangeCallback = PageChangeListener(this)

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    /** Removes [entry] of [content] on the server (no record id); the response, or null. */
    abstract suspend fun regenerateAsync(content: GenImageChatContent, entry: GenImageEntry?): Any?

    /** Saves the current entry as the download sheet chose (with or without the watermark). */
    abstract fun handleAction(config: DownloadWatermarkConfig)

    open fun onShareClick(position: Int) {}

    /** Shares the current entry (runs once the storage permission is there). */
    abstract fun onPreviewReady()

    val isVideo: Boolean
        get() = typeLazy.value == "video"

    open val chatContent: GenImageChatContent
        get() = ImageDetailActivity.currentContent

    open fun getPrompt(includeOptions: Boolean): String? {
        return null
    }

    open val imageList: ArrayList<GenImageEntry>
        get() = ImageDetailActivity.imageList

    open val selectedList: ArrayList<HomeFileBean>
        get() = ImageDetailActivity.selectedList

    /**
     * For example, moving from 2 to 3 notifies item 2 with "reset" and stores 3. Selecting 3 again
     * returns with no notification.
     */
    open fun setSelectedPosition(position: Int) {
        if (position == currentPosition) {
            return
        }
        if (currentPosition != RecyclerView.NO_POSITION) {
            binding.viewPager.adapter?.notifyItemChanged(currentPosition, "reset")
        }
        currentPosition = position
    }

    /**
     * The event code posted with a whole-chat delete; subclasses can override it.
     */
    open val deleteChatId: Int
        get() = 31

    open val deleteSingleId: Int
        get() = 34

    /**
     * The whole-chat delete carries only the chat id from the extras.
     */
    open fun sendDeleteChat() {
        EventBusHolder.bus().post(EventMsg(deleteChatId, DeleteGenPicChatContent(chatIdLazy.value)))
    }

    /**
     * The single delete carries the chat id and the entry's image.
     */
    open fun sendDeleteSingle(genImageEntry: GenImageEntry) {
        EventBusHolder.bus().post(EventMsg(deleteSingleId, DeleteGenPicSingleAction(chatIdLazy.value, genImageEntry.image)))
    }

    open fun onDeleteComplete(genImageEntry: GenImageEntry) {
    }

    /**
     * The entry at [position] was deleted on the server (DeleteImageCoroutine): the chat page is told
     * (the whole chat when it was the last shown entry), the page drops the entry, and a page left
     * empty closes.
     */
    fun onImageDeleted(position: Int) {
        // Positions outside entries do nothing.
        val entry = entries.getOrNull(position) ?: return
        // With a valid count of 1, or one entry left, the whole chat is deleted. With 3 entries
        // and a count of 3, only this entry is.
        if ((validCountLazy.value as Number).toInt() <= 1 || entries.size <= 1) {
            sendDeleteChat()
        } else {
            sendDeleteSingle(entry)
        }
        onDeleteComplete(entry)
        entries.removeAt(position)
        // The last entry removed closes the page without touching the adapters.
        if (entries.isEmpty()) {
            activity.finish()
            return
        }
        // The same index is removed from both the pager and the thumbnail strip.
        binding.viewPager.adapter?.notifyItemRemoved(position)
        galleryAdapter.notifyItemRemoved(position)
        // The pager's current item is re-selected to refresh the index, model row and background.
        // For example, deleting index 1 of 3 while on it shows "2/2" if the pager stays on 1.
        onEntryPageSelected(binding.viewPager.currentItem)
    }

    open fun showReEditDlg() {
        // Returns unless the type is image or video.
        if (typeLazy.value != "image" && !isVideo) {
            return
        }
        // With no positive entry id and a source other than "asset", the dialog is skipped: the
        // editor opens for re-editing and the preview closes.
        if (entryIdLazy.value <= 0 && source != "asset") {
            openEditor(chatContent, false)
            closePreview()
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val content = chatContent
        val video = isVideo
        val source = source ?: ""
        // Only one re-edit dialog at a time
        if (fragmentManager.findFragmentByTag("DetailReEditDialog") == null) {
            val dialog = DetailReEditDialog()
            val bundle = Bundle()
            bundle.putBoolean("arg_is_video", video)
            bundle.putString("arg_source", source)
            dialog.arguments = bundle
            dialog.chatContent = content
            dialog.callback = DetailClickLambda(this, 13)
            dialog.show(fragmentManager, "DetailReEditDialog")
        }
    }

    /**
     * Defaults to -1 when absent; showReEditDlg treats any value of 0 or less as no entry.
     */
    val entryIdLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { activity.intent.getLongExtra("entry_id", -1) }

    /** The asset record id ("key_asset_id", 0 when absent); deleting goes by it when positive. */
    val recId = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailLambda(this, 0).invoke() as Long }

    /** How many entries of the chat content are shown (the valid count). */
    val validCountLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailLambda(this, 6).invoke() }
    /**
     * Attached to rvThumbnails in onCreate and notified on deletes and on resume.
     */
    val galleryAdapter by lazy {
        ImageDetailLambda(this, 5).invoke() as ImageThumbnailAdapter
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return binding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        activity.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = false
        }
        // Both shared-element transitions are shortened to 200 ms.
        activity.window?.sharedElementEnterTransition?.duration = 200L
        activity.window?.sharedElementReturnTransition?.duration = 200L
        activity.window?.sharedElementEnterTransition?.addListener(
            TransitionListenerDispatcher(this, 2)
        )

        // entries is refilled from the shared list on each create. An empty list finishes before
        // the transition is postponed, so no postponed transition is left waiting.
        entries.clear()
        entries.addAll(imageList)
        if (entries.isEmpty()) {
            activity.finish()
            return
        }
        // With an invalid initialPosition the cover stays blank and the transition starts at once.
        if (initialPosition in entries.indices) {
            coverImageUrl = entries[initialPosition].let {
                it.image.ifBlank { it.videoPreviewImage }
            }
        }
        // The timeout task is queued 500 ms out. startEnterTransition cancels it, so it fires only
        // if the cover neither loads nor fails by then.
        activity.supportPostponeEnterTransition()
        handler.postDelayed(
            postponeTimeoutTask,
            500L,
        )
        binding.ivTransitionCover.visibility = View.VISIBLE
        binding.ivTransitionCover.alpha = 1f
        // Must equal the name the launching screen gave its shared view, or no shared-element
        // animation runs.
        binding.ivTransitionCover.transitionName = "shared_image_transition"
        if (coverImageUrl.isBlank()) {
            startEnterTransition()
        } else {
            // The URL-based signature keeps this bitmap's cache entry apart from other loads of
            // the same URL.
            Glide.with(activity).asBitmap().load(coverImageUrl)
                .signature(ObjectKey("detail_transition_$coverImageUrl"))
                .listener(object : RequestListener<Bitmap> {
                    // Ready or failed, the postponed transition starts now.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        startEnterTransition()
                        // Returning false lets Glide still deliver the result or error to the
                        // view.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        startEnterTransition()
                        return false
                    }
                }).into(binding.ivTransitionCover)
        }

        ViewCompat.setOnApplyWindowInsetsListener(
            binding.layoutRoot,
            ViewConfigDispatcher(10)
        )
        // The pager does not exist yet, so the first bind works from initialPosition directly.
        currentPosition = initialPosition
        loadVideoPreview(initialPosition)
        bindEntry(initialPosition)
        // The index is 1-based: position 0 of 5 shows "1/5".
        binding.tvIndex.text = "${initialPosition + 1}/${entries.size}"
        bindActionButtons()
        binding.rvThumbnails.adapter = galleryAdapter
        (binding.rvThumbnails.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            initialPosition, 0
        )
        val prompt = chatContent.prompt
        // Any reference images make the expand arrow visible and fill the reference list.
        if (selectedList.isNotEmpty()) {
            binding.ivExpand.visibility = View.VISIBLE
            binding.rvReferenceImages.adapter = ImageListAdapter2(selectedList)
        }
        binding.tvDetailInfo.text = prompt
        binding.tvLineAnchor.text = prompt
        // lineCount is valid only after layout, so an unlaid view defers the check to
        // LayoutChangeListener2 with the prompt.
        binding.tvLineAnchor.let { tv ->
            if (!tv.isLaidOut || tv.isLayoutRequested()) {
                tv.addOnLayoutChangeListener(
                    LayoutChangeListener2(1, this, prompt)
                )
            } else {
                val lineCount = tv.lineCount
                // A one-line prompt shows the model thumbnail row. Longer prompts show the bottom
                // holder, the expand arrow and a scrollable full prompt.
                binding.llModelThumbnail.visibility = if (lineCount == 1) View.VISIBLE else View.GONE
                binding.viewBottomHolder.visibility = if (lineCount > 1) View.VISIBLE else View.GONE
                if (lineCount > 1 || selectedList.isNotEmpty()) {
                    binding.ivExpand.visibility = View.VISIBLE
                    binding.tvPromptFull.movementMethod = ScrollingMovementMethod.getInstance()
                    binding.tvPromptFull.text = prompt
                }
            }
        }
        ReportUtils.setDebouncedClickListener(binding.ivExpand, DetailClickLambda(this, 10))
        ReportUtils.setDebouncedClickListener(binding.ivFold, DetailClickLambda(this, 11))
        // The back callback is tied to the activity's lifecycle.
        activity.onBackPressedDispatcher.addCallback(activity, onBackPressed = DetailClickLambda(this, 0))
        ReportUtils.setDebouncedClickListener(binding.tvDownload, DetailClickLambda(this, 2))
        ReportUtils.setDebouncedClickListener(binding.tvShare, DetailClickLambda(this, 3))
        ReportUtils.setDebouncedClickListener(binding.ivMore, DetailClickLambda(this, 4))
        ReportUtils.setDebouncedClickListener(binding.layoutEditAgain, DetailClickLambda(this, 5))
        ReportUtils.setDebouncedClickListener(binding.layoutRegenerate, DetailClickLambda(this, 6))
        ReportUtils.setDebouncedClickListener(binding.layoutUseReference, DetailClickLambda(this, 7))
        ReportUtils.setDebouncedClickListener(binding.layoutGenVideo, DetailClickLambda(this, 8))
        ReportUtils.setDebouncedClickListener(binding.ivBack, DetailClickLambda(this, 9))
        // Logs the view event with the number of entries shown.
        reportEntry(size = entries.size)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Drops the queued timeout, transition and delayed tasks.
        handler.removeCallbacksAndMessages(null)
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        (binding.viewPager.getChildAt(0) as? RecyclerView)?.clearOnScrollListeners()
        dismissLoading()
        super.onDestroy(owner)
    }

    override fun isFragmentHost(): Boolean {
        return true
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        expandVisible = binding.ivExpand.visibility == View.VISIBLE
        foldVisible = binding.ivFold.visibility == View.VISIBLE
        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The first resume has no snapshot to restore.
        if (!paused) {
            return
        }
        paused = false
        (binding.rvThumbnails.adapter as? ImageThumbnailAdapter)?.let {
            // The "status" payload lets every thumbnail rebind partially.
            it.notifyItemRangeChanged(
                0,
                it.itemCount,
                "status",
            )
        }
        binding.tvDetailInfo.visibility = if (hidePrompt) View.GONE else View.VISIBLE
        binding.ivExpand.visibility = if (expandVisible) View.VISIBLE else View.GONE
        binding.ivFold.visibility = if (foldVisible) View.VISIBLE else View.GONE
    }

    fun bindEntry(position: Int) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= entries.size) {
            return
        }
        val entry = entries[position]
        val icon = entry.icon ?: ""
        // The placeholder depends on the provider and on whether the page shows videos.
        val placeholder = if (isVideo) ProviderIcons.getVideoModelIcon(entry.provider)
        else ProviderIcons.getImageModelIcon(entry.provider)
        // SVG icons load as a PictureDrawable with ImageRequestListener2; other icons use the
        // default load.
        if (UrlUtils.isSvg(icon)) {
            Glide.with(binding.ivModelIcon).`as`(PictureDrawable::class.java).load(icon)
                .placeholder(placeholder)
                .addListener(ImageRequestListener2(1))
                .into(binding.ivModelIcon)
        } else {
            Glide.with(binding.ivModelIcon).load(icon)
                .placeholder(placeholder)
                .into(binding.ivModelIcon)
        }
        binding.tvModelName.text = getModelName(entry)
    }

    open fun getModelName(bean: GenImageEntry): String? {
        return bean.modelName
    }

    fun currentModelName(): String {
        // Before setupPager the pager's current item is not yet the start page, so initialPosition
        // is used.
        val position = if (pagerSetUp) binding.viewPager.currentItem else initialPosition
        return entries.getOrNull(position)?.modelName ?: ""
    }

    fun currentEntry(): GenImageEntry? {
        // Returns null when the pager index falls outside entries.
        return entries.getOrNull(binding.viewPager.currentItem)
    }

    open fun bindActionButtons() {
        // The four buttons are included action_button layouts: an icon and a label each.
        val editAgain = ActionButtonBinding.bind(binding.layoutEditAgain)
        val regenerate = ActionButtonBinding.bind(binding.layoutRegenerate)
        val useReference = ActionButtonBinding.bind(binding.layoutUseReference)
        val genVideo = ActionButtonBinding.bind(binding.layoutGenVideo)
        editAgain.ivModelLogo.setImageResource(R.drawable.ic_preview_edit)
        editAgain.tvModelName.text = ResUtils.getString(R.string.str_preview_edit_again)
        regenerate.ivModelLogo.setImageResource(R.drawable.ic_preview_gen)
        regenerate.tvModelName.text = ResUtils.getString(R.string.str_preview_regenerate)
        useReference.ivModelLogo.setImageResource(R.drawable.ic_preview_pic)
        useReference.tvModelName.text = ResUtils.getString(R.string.str_preview_use_reference)
        genVideo.ivModelLogo.setImageResource(R.drawable.ic_preview_video)
        genVideo.tvModelName.text = ResUtils.getString(R.string.str_preview_gen_video)
        // The reference and video buttons appear only on image pages.
        val isImage = typeLazy.value == "image"
        binding.layoutUseReference.visibility = if (isImage) View.VISIBLE else View.GONE
        binding.layoutGenVideo.visibility = if (isImage) View.VISIBLE else View.GONE
    }

    // Below Android 10 the storage permission must be granted before saving
    fun requireStoragePermission(onAction: () -> Unit) {
        // Android 10 and above skip the request and run the action at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onAction()
            return
        }
        val permissions = mutableListOf(PermissionItem("android.permission.MANAGE_EXTERNAL_STORAGE"))
        // A refusal shows the explanation dialog, whose confirm opens the settings page.
        PermissionRequester.requestPermissionsForOwner(
            activity,
            permissions,
            onAction,
            StoragePermissionRequest(this, onAction, 1),
        ) { }
    }

    fun dismissLoading() {
        loadingDialogLazy.let {
            // The lazy dialog is created on first use. Both helpers act only when the dialog state
            // differs, so repeated calls are harmless.
            if (it.value.isShowing) it.value.dismiss()
        }
    }

    fun showLoading() {
        loadingDialogLazy.let {
            if (!it.value.isShowing) it.value.show()
        }
    }

    // Runs the shared element return only when the cover still shows the current image
    fun closePreview() {
        // An empty list always finishes without a transition.
        if (entries.isEmpty()) {
            finishPreview(false)
            return
        }
        val image = currentEntry()?.image
        if (image != null) {
            // If the cover showed image A and the pager is still on A, the return transition runs.
            // After a swipe to B, the page finishes plainly.
            finishPreview(image == coverImageUrl)
            return
        }
        finishPreview(false)
    }

    open fun finishPreview(flag: Boolean) {
        if (flag) {
            // For images, the cover's animation is cancelled and it is made opaque, so the return
            // transition animates a visible view.
            if (typeLazy.value == "image") {
                binding.ivTransitionCover.animate().cancel()
                binding.ivTransitionCover.alpha = 1f
            }
            activity.supportFinishAfterTransition()
        } else {
            activity.finish()
        }
    }

    /**
     * `isVideo` here is the flag passed to the editor (true: the chat page submits the content at
     * once, false: it opens it for re-editing). `this.isVideo` picks the event route.
     */
    fun openEditor(content: GenImageChatContent, isVideo: Boolean) {
        val evt = DetailReEditEvent(content, isVideo)
        // Video pages post two events. Image pages either post to an open chat page or launch one.
        if (this.isVideo) {
            EventBusHolder.bus().post(EventMsg(46, null))
            EventBusHolder.bus().post(EventMsg(51, evt))
        } else {
            if (DelayedHost.isPageShowing) {
                // Clears the chat input before handing over the content.
                DelayedHost.chatEvents.post(EmptyInput())
                EventBusHolder.bus().post(EventMsg(50, evt))
            } else {
                val context = activity
                // The content travels in WordGenPicActivity's static fields, with homeChild and
                // prompt cleared, and the flag becomes sendingFlag.
                WordGenPicActivity.homeChild = null
                WordGenPicActivity.prompt = null
                WordGenPicActivity.chatContent = content
                WordGenPicActivity.sendingFlag = isVideo
                ContextCompat.startActivity(context, Intent(context, WordGenPicActivity::class.java), null)
            }
        }
    }

    private fun reportEntry(size: Int) {
        val role = mediaType
        val moduleName = currentModelName()
        val size1 = this.source
        // The event params are type, module name, count, and source only when not blank.
        Analytics.trackEventWithDefaults(
            "media_detail_view",
            mutableMapOf<String, String>("type" to role, "module_name" to moduleName).apply {
                if (!size1.isNullOrBlank()) put("source", size1)
                put("count", size.toString())
            }
        )
    }

    private fun reportShareClick() {
        val type = mediaType
        val moduleName = currentModelName()
        val size = source
        Analytics.trackEventWithDefaults(
            "media_detail_share_click",
            mutableMapOf<String, String>("type" to type, "module_name" to moduleName).apply {
                if (!size.isNullOrBlank()) put("source", size)
            }
        )
    }

    /** The shared-element enter transition ended (or was cut short): the page sets itself up. */
    fun onTransitionFinished() {
        startInitialization()
    }

    /**
     * The pager moved to [position]: the selection, the model row, the index, the thumbnail strip
     * and the blurred background follow it.
     */
    open fun onEntryPageSelected(position: Int) {
        setSelectedPosition(position)
        bindEntry(position)
        binding.tvIndex.text = "${position + 1}/${entries.size}"
        (binding.rvThumbnails.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        loadVideoPreview(position)
    }

    fun startInitialization() {
        if (initStarted) {
            return
        }
        initStarted = true
        // Initialization has begun, so the transition fallback task is no longer needed.
        handler.removeCallbacks(transitionTask)
        if (!sdkInitialized) {
            sdkInitialized = true
            ClawPptHelper.showGoodReviewDialog(activity)
        }
        // Image pages build the pager now. Video pages leave it to subclasses; each branch queues
        // a task 200 ms later.
        if (isVideo) {
            handler.postDelayed(
                DelayedActionRunnable(this, 0),
                200L,
            )
        } else {
            setupPager()
            handler.postDelayed(
                DelayedActionRunnable(this, 1),
                200L,
            )
        }
    }

    open fun setupPager() {
        if (pagerSetUp) {
            return
        }
        pagerSetUp = true
        // Keeps one neighbour page alive on each side. Without an item animator, changes and
        // removals redraw without animation.
        binding.viewPager.offscreenPageLimit = 1
        (binding.viewPager.getChildAt(0) as? RecyclerView)?.itemAnimator = null
        binding.viewPager.adapter = createAdapter()
        // Jumps to the start page without scrolling; the page-change callback is attached after
        // that jump.
        binding.viewPager.setCurrentItem(initialPosition, false)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    fun startEnterTransition() {
        if (transitionStarted) {
            return
        }
        transitionStarted = true
        // The timeout is cancelled before the transition starts, so the two cannot both start it.
        handler.removeCallbacks(postponeTimeoutTask)
        activity.supportStartPostponedEnterTransition()
        handler.postDelayed(
            transitionTask,
            500L,
        )
    }

    fun loadVideoPreview(position: Int) {
        val entry = entries.getOrNull(position) ?: return
        // Video pages blur the preview image and image pages blur the image; blank URLs are
        // skipped.
        val url = if (isVideo) entry.videoPreviewImage else entry.image
        if (url.isBlank() || url == lastPreviewImage) {
            return
        }
        lastPreviewImage = url
        val metrics = activity.resources.displayMetrics
        // Quarter-size blurred copy of the current image
        val request = Glide.with(activity).asBitmap().load(url)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    BlurScrimTransformation(),
                ),
            ).override(
                metrics.widthPixels / 4,
                metrics.heightPixels / 4,
            )
        // The target receives the URL along with the page.
        request.into(BitmapTarget(this, url))
    }

    companion object {
        /**
         * reportShareClick is private, so code outside the class logs shares through this.
         */
        fun reportShare(page: ImageDetailPageBase) {
            page.reportShareClick()
        }
    }
}
