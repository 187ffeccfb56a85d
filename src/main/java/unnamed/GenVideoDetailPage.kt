/*
 * Shows generated video results in a pager and keeps the activity-scoped VideoResultViewModel in
 * step with the page the user has selected. A rotating loading spinner runs only while both the
 * visible and loading flags are set, and it is paused rather than rebuilt when hidden.
 * applyPreviewLayout switches between the full detail layout and a bare preview, saving three
 * visibilities when the preview is entered and restoring them when it is left. Download and save
 * actions run in the activity's lifecycleScope against the current entry. onCreate registers the
 * back callback, the result observer and two coroutines, and onDestroy releases the listeners and
 * the animator.
 */
package unnamed

import android.view.View
import android.view.animation.LinearInterpolator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

open class GenVideoDetailPage : ImageDetailPageBase() {

    /**
     * Built on first use by updateLoadingAnimation and later only paused or resumed, so the
     * spinner keeps its angle; onDestroy cancels it and sets it to null.
     */
    var loadingAnimator: ObjectAnimator? = null
    /**
     * Bottom padding put back when the preview layout is left, because the preview sets the bottom
     * padding to 0.
     */
    var savedPadding = 0
    // Scoped to the activity, so the pager's items share it.
    val viewModelLazy = lazy { ViewModelProvider(requireActivity())[VideoResultViewModel::class.java] }
    var loading = false
    var visible = false
    /** Set once the view model reports the generated result ready (ActionLambda7 kind 14). */
    var isResultReady = false
    var preDrawListener: PreDrawListener? = null
    final override val deleteChatId: Int get() = 44
    final override val deleteSingleId: Int get() = 45

    /**
     * An unknown or null taskType falls back to the text-to-video label; for example modelName "M"
     * with "i2v" gives "M·" followed by the image-to-video string.
     */
    final override fun getModelName(bean: GenImageEntry): String {
        val suffix = when (bean.taskType) {
            "start_end2v" -> R.string.str_start_end_video
            "ref2v" -> R.string.str_refer_video
            "i2v" -> R.string.str_image_to_video
            else -> R.string.str_text_to_video
        }
        return "${bean.modelName}\u00b7${getString3(suffix)}"
    }

    final override fun createAdapter(): RecyclerView.Adapter<*> {
        return VideoPagerAdapter(requireActivity(), entries, initialPosition)
    }

    final override fun setupPager() {
        super.setupPager()
        // Posted, so the runnable waits until the pager setup above has finished.
        binding.viewPager.post(ViewTaskRunnable(this, 1))
    }

    val retryAction = ViewTaskRunnable(this, 0)

    final override fun setSelectedPosition(index: Int) {}

    /**
     * A page change clears the loading state so a spinner from the previous page does not carry
     * over.
     */
    final override fun onEntryPageSelected(position: Int) {
        loading = false
        updateLoadingAnimation()
        val queryResClick_1 = viewModel().positionLiveData
        // takeIf yields null when the stored value differs or is null, and only then is setValue
        // called; with 2 stored, selecting 2 sets nothing and selecting 3 sets 3.
        queryResClick_1.value?.takeIf { (it == position) } ?: (queryResClick_1.setValue(position))
    }

    val backCallback = BackPressCallback(this, 8)
    val visibilityStates = ArrayList<Boolean>()

    /**
     * Returns true at once when a watermark URL exists; otherwise it shows loading and suspends
     * until the watermark wait finishes.
     */
    suspend fun ensureWatermark(entry: GenImageEntry): Boolean {
        if (entry.hasWatermarkUrl()) return true
        showLoading()
        val ready = VideoChatQueryLooper.queryLock.waitForWatermark(entry)
        val activity = requireActivity()
        // Checked after the suspension because the activity may have finished while waiting, and
        // the toast below needs a live activity.
        if (activity.isFinishing || activity.isDestroyed) {
            dismissLoading()
            return false
        }
        if (!ready) {
            dismissLoading()
            SuspendHelpers.showToast(requireActivity(), R.string.string_retry_info)
            return false
        }
        return true
    }

    override suspend fun regenerateAsync(content: GenImageChatContent, entry: GenImageEntry?): Any? {
        // Sends only the content's batchId to deleteImageToVideo and returns the raw response;
        // entry is not used.
        return NetworkInterceptorConfig.instance.apiService().deleteImageToVideo(mapOf("batchId" to content.batchId))
    }

    final override fun onPreviewReady() {
        val entry = currentEntry()
        if (entry == null) {
            SuspendHelpers.showToast(requireActivity(), R.string.str_down_pic_fail)
            return
        }
        // Running in the activity's lifecycleScope means the save is cancelled if the activity is
        // destroyed.
        requireActivity().lifecycleScope.launch { saveWatermarkImage(this@GenVideoDetailPage, entry) }
    }

    final override fun getPrompt(withWatermark: Boolean): String? {
        val entry = currentEntry() ?: return null
        // Returns null when no entry is current; otherwise the watermark or the plain video URL,
        // both passed through resolveSafeNetworkUrl.
        return if (withWatermark) GenImageEntry.resolveSafeNetworkUrl(entry.watermarkUrl)
        else GenImageEntry.resolveSafeNetworkUrl(entry.videoUrl)
    }

    override fun handleAction(config: DownloadWatermarkConfig) {
        val entry = currentEntry()
        if (entry == null) {
            SuspendHelpers.showToast(requireActivity(), R.string.str_down_pic_fail)
            return
        }
        requireActivity().lifecycleScope.launch { DownloadGenImageCoroutine(this@GenVideoDetailPage, config, entry).run() }
    }

    fun applyPreviewLayout(showPreview: Boolean) {
        // Defaults to GONE; rvRefer becomes VISIBLE only if it was visible before the
        // preview.
        var i = View.GONE
        if (showPreview) {
            // The list is cleared first so index 0, 1 and 2 always hold thumbnail, bottom holder
            // and reference images from this call.
            visibilityStates.clear()
            visibilityStates.add(binding.llModelThumbnail.visibility == View.VISIBLE)
            visibilityStates.add(binding.viewBottomHolder.visibility == View.VISIBLE)
            visibilityStates.add(binding.rvReferenceImages.visibility == View.VISIBLE)
            binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, 0)
        } else {
            binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, savedPadding)
        }
        binding.topGroup.visibility = if (showPreview) View.GONE else View.VISIBLE
        binding.llSideActions.visibility = if (showPreview) View.GONE else View.VISIBLE
        binding.imageRecyclerView.visibility = if (showPreview) View.GONE else View.VISIBLE
        binding.tvGenerateImgTitle.visibility = if (showPreview) View.GONE else View.VISIBLE
        binding.llDetailInfo.visibility = if (showPreview) View.GONE else View.VISIBLE
        binding.tvShare.visibility = if (showPreview) View.GONE else View.VISIBLE
        binding.tvDownload.visibility = if (showPreview) View.GONE else View.VISIBLE
        if (showPreview) {
            binding.llModelThumbnail.visibility = View.GONE
            binding.viewBottomHolder.visibility = View.GONE
            binding.rvReferenceImages.visibility = View.GONE
        } else {
            // Restore the visibility saved when the preview layout was applied
            binding.llModelThumbnail.visibility = if (visibilityStates.getOrElse(0) { false }) View.VISIBLE else View.GONE
            binding.viewBottomHolder.visibility = if (visibilityStates.getOrElse(1) { false }) View.VISIBLE else View.GONE
            val binding2 = binding.rvReferenceImages
            if (visibilityStates.getOrElse(2) { false }) i = View.VISIBLE
            binding2.visibility = i
        }
        binding.viewPager.setUserInputEnabled(!showPreview)
        // Back presses go to this callback only while the preview is shown.
        backCallback.isEnabled = showPreview
    }

    fun releaseListeners() {
        preDrawListener?.let { binding.root.viewTreeObserver.removeOnPreDrawListener(it) }
        preDrawListener = null
        // Drops any pending retryAction so it cannot run on this page after release.
        handler.removeCallbacks(retryAction)
    }

    fun viewModel(): VideoResultViewModel = viewModelLazy.value

    /** The result is ready: the page stops its loading spinner (the placeholder is already hidden). */
    fun showResult() {
        loading = false
        updateLoadingAnimation()
    }

    /**
     * The spinner rotates from its current angle through a full turn backwards; at rotation 30 it
     * goes from 30 to -330 every 900 ms, repeating without end.
     */
    fun updateLoadingAnimation() {
        if (visible && loading) {
            val view = binding.ivVideoLoading
            view.visibility = View.VISIBLE
            loadingAnimator?.let { animator ->
                if (animator.isPaused) animator.resume()
            } ?: run {
                val from = view.rotation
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
            // Pausing instead of cancelling keeps the animator, so the next visible and loading
            // state resumes it where it stopped.
            loadingAnimator?.pause()
            binding.ivVideoLoading.visibility = View.GONE
        }
    }

    final override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backCallback)
        // The activity is the lifecycle owner, so the observer stays registered for the whole life
        // of the activity.
        viewModel().resultReady.observe(
            requireActivity(),
            FunctionObserver(1) { ActionLambda7(14, this).invoke(it) }
        )
        requireActivity().lifecycleScope.launch(block = LoadVideoCoroutine(this, null))
        requireActivity().lifecycleScope.launch(block = CollectHistorySuspendLambda(this, null))

    }

    final override fun onDestroy(owner: LifecycleOwner) {
        // Listeners and the animator are released before super.onDestroy.
        releaseListeners()
        loadingAnimator?.cancel()
        loadingAnimator = null
        super.onDestroy(owner)
    }
}
