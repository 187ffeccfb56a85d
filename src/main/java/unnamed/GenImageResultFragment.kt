package unnamed

import android.view.View
import android.view.animation.LinearInterpolator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

open class GenImageResultFragment : ImageDetailPageBase() {

    var loadingAnimator: ObjectAnimator? = null
    var savedPadding = 0
    val viewModel9 = ViewModelLazy(
        VideoReceiver::class,
        ViewBindingLambda2(5, this),
        DefaultViewModelFactoryLambda(this), ClickActionLambda4(12, null, this))
    var loading = false
    var visible = false
    var preDrawListener: PreDrawListener? = null
    final override fun getDeleteChatEventId() = 44
    final override fun getDeleteSingleEventId() = 45

    final override fun getEntryModelName(bean: GenImageEntry): String {
        // Unknown or missing task types fall back to the text-to-video label.
        val suffix = when (bean.taskType) {
            "start_end2v" -> R.string.str_start_end_video
            "ref2v" -> R.string.str_refer_video
            "i2v" -> R.string.str_image_to_video
            else -> R.string.str_text_to_video
        }
        // Joined with a middle dot, e.g. model name plus "·" plus the task label.
        return "${bean.modelName}\u00b7${getString3(suffix)}"
    }

    final override fun createAdapter(): RecyclerView.Adapter<*> {
        return VideoPagerAdapter(requireActivity(), entries, initialPosition)
    }

    final override fun setupPager() {
        super.setupPager()
        binding.viewPager.post(ViewTaskRunnable(this, 1))
    }

    val retryAction = ViewTaskRunnable(this, 0)

    final override fun setSelectedPosition(index: Int) {}

    final override fun onEntryPageSelected(position: Int) {
        // A new page starts out not loading, so the spinner stops until loading is set again.
        loading = false
        updateLoadingAnimation()
        val queryResClick_1 = viewModel().d
        // The value is set only when it is null or differs from position, so observers are not
        // notified again for the same page.
        queryResClick_1.value?.takeIf { (it == position) } ?: (queryResClick_1.setValue(position))
    }

    val backCallback = BackPressCallback(this, 8)
    val visibilityStates = ArrayList<Boolean>()

    suspend fun ensureWatermark(entry: GenImageEntry): Boolean {
        if (entry.hasWatermarkUrl()) return true
        showLoading()
        val ready = VideoChatQueryLooper_1.queryLock.waitForWatermark(entry)
        val activity = requireActivity()
        // The activity may have finished while this was suspended, so it is checked before showing
        // a toast.
        if (activity.isFinishing || activity.isDestroyed) {
            dismissLoading()
            return false
        }
        if (!ready) {
            dismissLoading()
            ObfuscatedHelper.showToast(requireActivity(), R.string.string_retry_info)
            return false
        }
        return true
    }

    override suspend fun regenerateAsync(content: GenImageChatContent, entry: GenImageEntry?): Any? {
        return ApiClient.service.apiService().RetryAPI(mapOf("batchId" to content.batchId))
    }

    final override fun onPreviewReady() {
        val entry = getCurrentEntry()
        if (entry == null) {
            ObfuscatedHelper.showToast(requireActivity(), R.string.str_down_pic_fail)
            return
        }
        requireActivity().lifecycleScope.launch(block = WatermarkImageSaver(this, entry, null))
    }

    final override fun getPromptOverride(withWatermark: Boolean): String? {
        val entry = getCurrentEntry() ?: return null
        return if (withWatermark) GenImageEntry.resolveSafeNetworkUrl(entry.watermarkUrl)
        else GenImageEntry.resolveSafeNetworkUrl(entry.videoUrl)
    }

    override fun onBindAction(config: DownloadWatermarkConfig) {
        val entry = getCurrentEntry()
        if (entry == null) {
            ObfuscatedHelper.showToast(requireActivity(), R.string.str_down_pic_fail)
            return
        }
        requireActivity().lifecycleScope.launch(block = DownloadGenImageCoroutine(this, config, entry, null))
    }

    fun applyPreviewLayout(showPreview: Boolean) {
        // Defaults to GONE (8); rvRefer becomes VISIBLE (0) only if it was visible before the
        // preview.
        var i = 8
        if (showPreview) {
            // Visibility is captured before the views are hidden. If the preview was never
            // applied, getOrElse yields false and these views stay hidden.
            visibilityStates.clear()
            visibilityStates.add(binding.llModelThumbnail.visibility == View.VISIBLE)
            visibilityStates.add(binding.viewBottomHolder.visibility == View.VISIBLE)
            visibilityStates.add(binding.rvRefer.visibility == View.VISIBLE)
            // Preview drops the bottom padding; leaving it restores savedPadding.
            binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, 0)
        } else {
            binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, savedPadding)
        }
        binding.topGroup.visibility = if (showPreview) 8 else 0
        binding.llSideActions.visibility = if (showPreview) 8 else 0
        binding.imageRecyclerView.visibility = if (showPreview) 8 else 0
        binding.tvGenerateImgTitle.visibility = if (showPreview) 8 else 0
        binding.llDetailInfo.visibility = if (showPreview) 8 else 0
        binding.tvShare.visibility = if (showPreview) 8 else 0
        binding.tvDownload.visibility = if (showPreview) 8 else 0
        if (showPreview) {
            binding.llModelThumbnail.visibility = View.GONE
            binding.viewBottomHolder.visibility = View.GONE
            binding.rvRefer.visibility = View.GONE
        } else {
            // Restore the visibility saved when the preview layout was applied
            binding.llModelThumbnail.visibility = if (visibilityStates.getOrElse(0) { false }) View.VISIBLE else View.GONE
            binding.viewBottomHolder.visibility = if (visibilityStates.getOrElse(1) { false }) 0 else 8
            val binding2 = binding.rvRefer
            if (visibilityStates.getOrElse(2) { false }) i = 0
            binding2.visibility = i
        }
        // Paging is locked and the back callback is enabled only while the preview is shown.
        binding.viewPager.setUserInputEnabled(!showPreview)
        backCallback.isEnabled = showPreview
    }

    fun releaseListeners() {
        preDrawListener?.let { binding.root.viewTreeObserver.removeOnPreDrawListener(it) }
        preDrawListener = null
        // Also drops any pending retryAction so it cannot run after release.
        handler.removeCallbacks(retryAction)
    }

    fun viewModel(): VideoReceiver = viewModel9.value

    fun updateLoadingAnimation() {
        // The spinner runs only when the page is both visible and loading. Otherwise it is paused
        // rather than cancelled, so a later resume continues from its current angle.
        if (visible && loading) {
            val view = binding.ivVideoLoading
            view.visibility = View.VISIBLE
            loadingAnimator?.let { animator ->
                if (animator.isPaused) animator.resume()
            } ?: run {
                val from = view.rotation
                // One full counter-clockwise turn from the current angle, e.g. 90 to -270, every
                // 900 ms, repeating forever.
                val to = from - 360f
                val animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to)
                animator.duration = 900
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.RESTART
                animator.start()
                loadingAnimator = animator
            }
        } else {
            loadingAnimator?.pause()
            binding.ivVideoLoading.visibility = View.GONE
        }
    }

    final override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backCallback)
        viewModel().i.observe(
            requireActivity(),
            FunctionObserver(1, ActionLambda7(14, this))
        )
        requireActivity().lifecycleScope.launch(block = LoadVideoCoroutine(this, null))
        requireActivity().lifecycleScope.launch(block = CollectHistorySuspendLambda(this, null))

    }

    final override fun onDestroy(owner: LifecycleOwner) {
        releaseListeners()
        // Nulled after cancel so a later update builds a fresh animator instead of resuming a
        // cancelled one.
        loadingAnimator?.cancel()
        loadingAnimator = null
        super.onDestroy(owner)
    }
}
