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
import com.bumptech.glide.Glide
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
 * Base for the detail pages. It keeps enter-transition state, the current pager position and click
 * routing. Most state is read lazily from the activity intent.
 */
abstract class ImageDetailPageBase : BaseViewBindingActivity2() {
    val bindingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageDetailBinding.inflate(activity.layoutInflater) }

    val binding: ImageDetailBinding
        get() = bindingLazy.value

    val initialPositionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { activity.intent.getIntExtra("position", 0) }
    val initialPosition: Int
        get() = initialPositionLazy.value
    val loadingDialogLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoadingDialog2(activity) }
    val chatIdLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { activity.intent.getIntExtra("chat_id", 0) }
    val entries = ArrayList<GenImageEntry>()
    var coverImageUrl = ""
    /**
     * NO_POSITION until onCreate sets it, so the first setSelectedPosition call has no previous
     * item to reset.
     */
    var currentPosition = RecyclerView.NO_POSITION
    var transitionStarted = false
    var initStarted = false
    var sdkInitialized = false
    var pagerSetUp = false
    val handler = Handler(Looper.getMainLooper())
    /**
     * Fallback for the postponed enter transition. startEnterTransition removes it, so only one of
     * the two paths starts the transition.
     */
    val postponeTimeoutTask = DelayedActionRunnable(this, 2)
    val transitionTask = DelayedActionRunnable(this, 3)
    val typeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { activity.intent.getStringExtra("type") ?: "image" }
    open val mediaType: String
        get() = if (isVideo) "video" else "image"
    val sourceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { activity.intent.getStringExtra("source") }
    val source: String?
        get() = sourceLazy.value
    var lastPreviewImage: String? = null
    var paused = false
    var hidePrompt = false
    var expandVisible = false
    var foldVisible = false

    val pageChangeCallback = PageChangeListener(this)

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    abstract suspend fun processEntry(content: GenImageChatContent, entry: GenImageEntry): Any?

    abstract fun loadContent()

    abstract fun handleAction(action: ImageAction)

    open fun onShareClick(position: Int) {}

    val isVideo: Boolean
        get() = typeLazy.value == "video"

    open val chatContent: GenImageChatContent
        get() = ImageDetailActivity.chatContent

    open fun getPrompt(includeOptions: Boolean): String? {
        return null
    }

    open val imageList: ArrayList<GenImageEntry>
        get() = ImageDetailActivity.imageList

    open val selectedList: ArrayList<HomeFileBean>
        get() = ImageDetailActivity.selectedList

    open fun setSelectedPosition(position: Int) {
        if (position == currentPosition) {
            return
        }
        if (currentPosition != RecyclerView.NO_POSITION) {
            binding.viewPager.adapter?.notifyItemChanged(currentPosition, "reset")
        }
        currentPosition = position
    }

    open val deleteChatId: Int
        get() = 31

    open val deleteSingleId: Int
        get() = 34

    open fun sendDeleteChat() {
        EventBusHolder.bus().post(EventMsg(deleteChatId, DeleteGenPicChatContent(chatIdLazy.value)))
    }

    open fun sendDeleteSingle(genImageEntry: GenImageEntry) {
        EventBusHolder.bus().post(EventMsg(deleteSingleId, DeleteGenPicSingleAction(chatIdLazy.value, genImageEntry.image)))
    }

    open fun onDeleteComplete(genImageEntry: GenImageEntry) {
    }

    open fun showReEditDlg() {
        if (typeLazy.value != "image" && !isVideo) {
            return
        }
        // entryIdLazy defaults to -1 when the extra is absent. Entries without an id, unless they
        // come from "asset", go straight to the editor without the dialog.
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
            dialog.content = content
            dialog.onSubmit = DetailClickLambda(this, 13)
            dialog.show(fragmentManager, "DetailReEditDialog")
        }
    }

    /**
     * A missing extra gives -1, which the `<= 0` check in showReEditDlg treats as "no entry".
     */
    val entryIdLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { activity.intent.getLongExtra("entry_id", -1) }
    val galleryAdapter by lazy {
        ImageThumbnailAdapter(entries)
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return binding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        activity.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = false
        }
        activity.window?.sharedElementEnterTransition?.duration = 200L
        activity.window?.sharedElementReturnTransition?.duration = 200L
        activity.window?.sharedElementEnterTransition?.addListener(
            TransitionEndListener(this, 2)
        )

        entries.clear()
        entries.addAll(imageList)
        if (entries.isEmpty()) {
            activity.finish()
            return
        }
        // An out-of-range position leaves coverImageUrl blank, and the transition then starts
        // without waiting for Glide.
        if (initialPosition in entries.indices) {
            coverImageUrl = entries[initialPosition].let {
                // Video entries may have no image URL, so the preview frame serves as the cover.
                it.image.ifBlank { it.videoPreviewImage }
            }
        }
        // Postponed until the cover bitmap is ready, or until the 500 ms timeout runs.
        activity.supportPostponeEnterTransition()
        handler.postDelayed(
            postponeTimeoutTask,
            500L,
        )
        binding.ivTransitionCover.visibility = View.VISIBLE
        binding.ivTransitionCover.alpha = 1f
        // Must match the name on the launching view for the shared-element enter and return.
        binding.ivTransitionCover.transitionName = "shared_image_transition"
        if (coverImageUrl.isBlank()) {
            startEnterTransition()
        } else {
            Glide.with(activity).asBitmap().load(coverImageUrl)
                .set(
                    MPageAdapter.TAG,
                    "detail_transition_$coverImageUrl",
                ).listener(
                    RequestListenerAdapter2(1, this)
                ).into(binding.ivTransitionCover)
        }

        ViewCompat.setOnApplyWindowInsetsListener(
            binding.layoutRoot,
            InsetsPaddingListener(10)
        )
        currentPosition = initialPosition
        loadVideoPreview(initialPosition)
        bindEntry(initialPosition)
        // One-based for display. Position 0 of 5 entries shows "1/5".
        binding.tvIndex.text = "${initialPosition + 1}/${entries.size}"
        bindActionButtons()
        binding.rvThumbnails.adapter = galleryAdapter
        (binding.rvThumbnails.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            initialPosition, 0
        )
        val prompt = chatContent.prompt
        if (selectedList.isNotEmpty()) {
            binding.ivExpand.visibility = View.VISIBLE
            binding.rvReferenceImages.adapter = ImageListAdapter2(selectedList)
        }
        binding.tvDetailInfo.text = prompt
        binding.tvLineAnchor.text = prompt
        binding.tvLineAnchor.let { tv ->
            if (!tv.isLaidOut || tv.isLayoutRequested()) {
                tv.addOnLayoutChangeListener(
                    LayoutChangeListener2(1, this, prompt)
                )
            } else {
                val lineCount = tv.lineCount
                // A single-line prompt shows the model thumbnail inline. Longer prompts use the
                // bottom holder and the expandable full text.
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
        activity.onBackPressedDispatcher.addCallback(activity, onBackPressed = DetailClickLambda(this, 0))
        ReportUtils.setDebouncedClickListener(binding.tvDownload, DetailClickLambda(this, 2))
        ReportUtils.setDebouncedClickListener(binding.tvShare, DetailClickLambda(this, 3))
        ReportUtils.setDebouncedClickListener(binding.ivMore, DetailClickLambda(this, 4))
        ReportUtils.setDebouncedClickListener(binding.layoutEditAgain.root, DetailClickLambda(this, 5))
        ReportUtils.setDebouncedClickListener(binding.layoutRegenerate.root, DetailClickLambda(this, 6))
        ReportUtils.setDebouncedClickListener(binding.layoutUseReference.root, DetailClickLambda(this, 7))
        ReportUtils.setDebouncedClickListener(binding.layoutGenVideo.root, DetailClickLambda(this, 8))
        ReportUtils.setDebouncedClickListener(binding.ivBack, DetailClickLambda(this, 9))
        reportEntry(size = entries.size)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clears every pending delayed task, including the transition and init runnables, so none
        // run after destroy.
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
        // Visibility is saved here and put back in onResume, so the expand/fold state survives
        // pause.
        expandVisible = binding.ivExpand.visibility == View.VISIBLE
        foldVisible = binding.ivFold.visibility == View.VISIBLE
        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Skips the first resume after creation. Only a resume that follows onPause restores
        // state.
        if (!paused) {
            return
        }
        paused = false
        (binding.rvThumbnails.adapter as? ImageThumbnailAdapter)?.let {
            // The "status" payload lets the thumbnail adapter do a partial rebind of every item
            // rather than a full redraw.
            it.notifyItemRangeChanged(
                0,
                it.items.size,
                "status",
            )
        }
        binding.tvDetailInfo.visibility = if (hidePrompt) View.GONE else View.VISIBLE
        binding.ivExpand.visibility = if (expandVisible) View.VISIBLE else View.GONE
        binding.ivFold.visibility = if (foldVisible) View.VISIBLE else View.GONE
    }

    fun bindEntry(position: Int) {
        // Out-of-range positions are ignored, so this is safe to call before entries are loaded.
        if (position < 0 || position >= entries.size) {
            return
        }
        val entry = entries[position]
        val icon = entry.icon ?: ""
        // SVG icons need a PictureDrawable decode. Other formats use Glide's default path.
        if (MediaUrlUtils.isSvg(icon)) {
            Glide.with(binding.ivModelIcon).`as`(PictureDrawable::class.java).load(icon)
                .placeholder(ProviderIcons.iconFor(entry.provider))
                .addListener(SvgRequestListener(1))
                .into(binding.ivModelIcon)
        } else {
            Glide.with(binding.ivModelIcon).load(icon)
                .placeholder(ProviderIcons.iconFor(entry.provider))
                .into(binding.ivModelIcon)
        }
        binding.tvModelName.text = getModelName(entry)
    }

    open fun getModelName(bean: GenImageEntry): String? {
        return bean.modelName
    }

    fun currentModelName(): String {
        // Before setupPager runs, the pager's currentItem does not reflect the opened entry, so
        // the intent position is used.
        val position = if (pagerSetUp) binding.viewPager.currentItem else initialPosition
        return entries.getOrNull(position)?.modelName ?: ""
    }

    fun currentEntry(): GenImageEntry? {
        // Returns null while the pager position is outside entries, for example when entries is
        // empty.
        return entries.getOrNull(binding.viewPager.currentItem)
    }

    open fun bindActionButtons() {
        binding.layoutEditAgain.ivIcon.setImageResource(R.drawable.ic_preview_edit)
        binding.layoutEditAgain.tvLabel.text = ResUtils.getString(R.string.str_preview_edit_again)
        binding.layoutRegenerate.ivIcon.setImageResource(R.drawable.ic_preview_gen)
        binding.layoutRegenerate.tvLabel.text = ResUtils.getString(R.string.str_preview_regenerate)
        binding.layoutUseReference.ivIcon.setImageResource(R.drawable.ic_preview_pic)
        binding.layoutUseReference.tvLabel.text = ResUtils.getString(R.string.str_preview_use_reference)
        binding.layoutGenVideo.ivIcon.setImageResource(R.drawable.ic_preview_video)
        binding.layoutGenVideo.tvLabel.text = ResUtils.getString(R.string.str_preview_gen_video)
        // Reference and video-generation actions only apply to image entries.
        val isImage = typeLazy.value == "image"
        binding.layoutUseReference.root.visibility = if (isImage) View.VISIBLE else View.GONE
        binding.layoutGenVideo.root.visibility = if (isImage) View.VISIBLE else View.GONE
    }

    // Below Android 10 the storage permission must be granted before saving
    fun requireStoragePermission(onAction: () -> Unit) {
        if (Build.VERSION.SDK_INT >= 29) {
            onAction()
            return
        }
        val permissions = mutableListOf(PermissionItem("android.permission.MANAGE_EXTERNAL_STORAGE"))
        PermissionRequester.request(
            activity,
            permissions,
            CallbackInvoker(3, onAction),
            PermissionDeniedAction(this, onAction, 1),
            NoOpPermissionCallback.INSTANCE,
        )
    }

    fun dismissLoading() {
        loadingDialogLazy.let {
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
        if (entries.isEmpty()) {
            finishPreview(false)
            return
        }
        val image = currentEntry()?.image
        if (image != null) {
            // A different image now shows than the one the cover was loaded with, so a plain
            // finish is used.
            finishPreview(image == coverImageUrl)
            return
        }
        finishPreview(false)
    }

    open fun finishPreview(flag: Boolean) {
        if (flag) {
            if (typeLazy.value == "image") {
                // The cover may be mid-fade. It is restored to full opacity so the return
                // transition has a visible view to animate.
                binding.ivTransitionCover.animate().cancel()
                binding.ivTransitionCover.alpha = 1f
            }
            activity.supportFinishAfterTransition()
        } else {
            activity.finish()
        }
    }

    /**
     * `isVideo` here is the flag passed to the editor. `this.isVideo` picks the event route.
     */
    fun openEditor(content: GenImageChatContent, isVideo: Boolean) {
        val evt = DetailReEditEvent(content, isVideo)
        if (this.isVideo) {
            EventBusHolder.bus().post(EventMsg(46, null))
            EventBusHolder.bus().post(EventMsg(51, evt))
        } else {
            if (DelayedHost.isPageShowing) {
                DelayedHost.chatEvents.emit(NoOpEvent())
                EventBusHolder.bus().post(EventMsg(50, evt))
            } else {
                val context = activity
                // The static fields are written before startActivity so the new activity can read
                // them when it starts.
                WordGenPicActivity.homePreChild = null
                WordGenPicActivity.pendingData = null
                WordGenPicActivity.reEditContent = content
                WordGenPicActivity.reEditFlag = isVideo
                ContextCompat.startActivity(context, Intent(context, WordGenPicActivity::class.java), null)
            }
        }
    }

    private fun reportEntry(size: Int) {
        val role = mediaType
        val moduleName = currentModelName()
        val size1 = this.source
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

    fun startInitialization() {
        // Runs once per page. Later calls return immediately.
        if (initStarted) {
            return
        }
        initStarted = true
        // Initialization has begun, so the pending transition task is dropped.
        handler.removeCallbacks(transitionTask)
        if (!sdkInitialized) {
            sdkInitialized = true
            ClawPptHelper.showGoodReviewDialog(activity)
        }
        if (isVideo) {
            // Video pages never call setupPager here.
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
        // Drops the item animator on the pager's inner RecyclerView so payload updates do not
        // trigger change animations.
        binding.viewPager.offscreenPageLimit = 1
        (binding.viewPager.getChildAt(0) as? RecyclerView)?.itemAnimator = null
        binding.viewPager.adapter = createAdapter()
        // The callback is registered only after jumping to the initial item, so that jump is not
        // reported as a page change.
        binding.viewPager.setCurrentItem(initialPosition, false)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    fun startEnterTransition() {
        // Either the Glide listener or the timeout may get here first. Only the first call counts.
        if (transitionStarted) {
            return
        }
        transitionStarted = true
        handler.removeCallbacks(postponeTimeoutTask)
        activity.supportStartPostponedEnterTransition()
        handler.postDelayed(
            transitionTask,
            500L,
        )
    }

    fun loadVideoPreview(position: Int) {
        val entry = entries.getOrNull(position) ?: return
        val url = if (isVideo) entry.videoPreviewImage else entry.image
        // Skips blank URLs and repeats of the last requested preview, so paging back and forth
        // does not reload the same blur.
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
        request.into(BitmapTarget(this, url))
    }

    companion object {
        fun reportShare(page: ImageDetailPageBase) {
            page.reportShareClick()
        }
    }
}
