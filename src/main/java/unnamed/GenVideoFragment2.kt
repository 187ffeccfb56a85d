/*
 * Runs the video-generation chat page. createBinding looks up every required child view, and
 * onCreate2 then wires the observers, flow collectors, the reversed chat list and the click
 * handlers. On the first resume it restores saved history and starts loading models. Settings live
 * in VideoGenPrefs and VideoConfigViewModel.modelCache; refreshConfigViews reads both and pushes
 * labels, option lists, picture limits and cost into the views. EventBus messages go to
 * onReceiveEvent and chat events go to onChatEvent, which update the adapter and the bottom
 * notice. setFragment must run before anything reads sessionManager or accountTaskScope, and
 * createBinding before anything reads mViewBinding.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiToolCarryData
import com.solrodor.kmzs.bean.DeleteGenPicChatContent
import com.solrodor.kmzs.bean.DeleteGenPicSingleAction
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.business.generate.image.layout.WordGenPicChatLayoutManager
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.home.widget.RotatingTextView
import com.solrodor.kmzs.eventbus.DetailReEditEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.repository.sp.GenVideosSharePrefs.GenVideoChatContentListType
import com.solrodor.kmzs.widget.CommInputView
import com.solrodor.kmzs.widget.NestedHorizontalScrollView
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.StatusBar
import eightbitlab.com.blurview.BlurTarget
import eightbitlab.com.blurview.BlurView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * 视频生成页面
 */
class GenVideoFragment2 : BaseFragmentBinder() {
    /**
     * Assigned only in createBinding, once every required view has been found; any member that
     * reads it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: HomeLayoutBinding
    /**
     * Created in setFragment. Its sessions list drives the welcome state, the saved history (first
     * ten entries) and the notice counts in updateGeneratingCount.
     */
    lateinit var sessionManager: VideoSessionManager
    /**
     * Scoped to the fragment's ViewModelStore; the store and factory lambdas are evaluated on
     * first access, so fragment must be set by then.
     */
    internal val videoConfigViewModel: VideoConfigViewModel by ViewModelLazy(
        VideoConfigViewModel::class, { fragment.viewModelStore }, { fragment.defaultViewModelProviderFactory })
    /**
     * Built once in showModelDialog and reused on later opens; never recreated while this object
     * lives.
     */
    var modelDialog: SelectVideoModelDialog? = null
    /**
     * Guards the one-time history restore in onResume; the account reset for codes 47 and 17 also
     * runs only once this is true.
     */
    var hasResumed = false
    /**
     * Created once in onCreate2; the null check keeps a second onCreate2 from attaching a second
     * helper to the list.
     */
    var chatScrollHelper: GenImageListEventHelper? = null
    /**
     * Replaced by restartHistoryJob each time the bottom notice is shown and cancelled on the
     * account reset, so at most one such job is tracked.
     */
    var historyJob: Job? = null
    /**
     * Holds the model-loading job started on the first resume in the view model's scope.
     */
    var sessionJob: Job? = null
    /**
     * Set when the bottom notice appears and cleared on the account reset. While true,
     * updateGeneratingCount keeps recounting even if the scroll button is hidden, and the default
     * branch skips updateScrollToBottomButton.
     */
    var bottomNoticeShown: Boolean = false
    /**
     * Supervisor scope under the lifecycle job; on codes 47 and 17 it is cancelled and replaced,
     * so jobs launched in it stop on account reset.
     */
    lateinit var accountTaskScope: AppScope

    /**
     * The three option adapters stay null until the requirement panel is first opened in
     * toggleRequireArea; refresh code calls them with ?. so it is harmless before then.
     */
    var resolutionAdapter: ResolutionOptionAdapter? = null
    var durationAdapter: DurationOptionAdapter? = null
    var ratioAdapter: RatioOptionsAdapter? = null
    /**
     * Ignores the emitted value and re-reads the integral from UserPrefs; registered forever in
     * onCreate2 and removed in onDestroy2.
     */
    val integralObserver = Observer<String?> { updateIntegralView() }
    /**
     * Built lazily by ActivityDialogAction kind 2 and cast, so that call must produce a
     * GenVideoChatAdapter or the first access throws ClassCastException.
     */
    val chatAdapter: GenVideoChatAdapter by lazy { ActivityDialogAction(this, 2).invoke() as GenVideoChatAdapter }

    /**
     * Does nothing when the fragment has no activity. It clears focus after hiding the IME so the
     * edit text no longer holds focus.
     */
    fun hideKeyboard() {
        val activity = fragment.activity ?: return
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
        mViewBinding.inputArea.viewBinding.edInput.clearFocus()
    }

    /**
     * Does nothing when the fragment has no activity; the edit text requests focus so the shown
     * IME has a target.
     */
    fun showKeyboard() {
        val activity = fragment.activity ?: return
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.ime())
        mViewBinding.inputArea.viewBinding.edInput.requestFocus()
    }

    /**
     * Reverses every change toggleRequireArea makes on opening (mask, bottom background, blur
     * call, external panel flag, the four arrows); the two must be kept in step.
     */
    fun hideRequireArea() {
        mViewBinding.bgMask.visibility = View.GONE
        mViewBinding.imeTouchArea.setBackgroundResource(R.drawable.bg_transparent)
        mViewBinding.inputBlurView.b(true)
        mViewBinding.selectRequireArea.visibility = View.GONE
        mViewBinding.inputArea.setExternalPanelVisible(false)
        mViewBinding.ivFunArrow.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
        mViewBinding.ivResolutionArrow.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
        mViewBinding.ivRatioArrow.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
        mViewBinding.ivArrowRequirement.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
    }

    /**
     * Shows the welcome layout only when there are no sessions, and hides the list then. The
     * keyboard is shown or hidden by the argument, so passing false also closes the IME.
     */
    fun updateWelcomeState(showKeyboard: Boolean) {
        val isEmpty = sessionManager.sessions.isEmpty()
        mViewBinding.tvWelcome.text = ChatUtils.getString(R.string.str_welcome_use_gen_video)
        mViewBinding.welcomeLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        mViewBinding.chatList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (showKeyboard) showKeyboard() else hideKeyboard()
    }

    /**
     * The speech panel of the input area: when it closes, the recognised text is appended to what
     * the input held when it opened.
     */
    private fun createVoiceAsrView(): VoiceAsrView {
        val inputArea = mViewBinding.inputArea
        // The input's text is kept; the recognised text is appended to it.
        inputArea.inputText = inputArea.viewBinding.edInput.text?.toString().orEmpty()
        // Fills its FrameLayout parent; kind 0 of VideoCreateClickHandler adds it to the page
        // before it is shown.
        val voiceView = VoiceAsrView(fragment.requireContext(), null)
        voiceView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        voiceView.id = R.id.asrView
        // On close, the text saved above is joined with the recognised content. For example, "A
        // cat " plus "running" becomes "A cat running", with the cursor placed at 13, the end.
        voiceView.dismissListener = {
            val text = inputArea.inputText + voiceView.content
            inputArea.viewBinding.edInput.setText(text)
            inputArea.viewBinding.edInput.setSelection(text.length)
        }
        voiceView.setOnActionListener(ActionDispatcher(5, inputArea))
        // Kept on the input area so onDestroy2 can release it; each new speech session replaces
        // the reference.
        inputArea.voiceAsrView = voiceView
        return voiceView
    }

    /**
     * Jumps to position 0, the newest entry, with no animation and zero offset.
     */
    fun scrollToTop() {
        (mViewBinding.chatList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Position 0 is the newest entry. With the reversed, stack-from-end layout set in onCreate2,
     * it sits at the bottom edge, so "first visible" means the lowest visible item.
     */
    fun updateScrollToBottomButton() {
        // Returns without changing the button when the list has no LinearLayoutManager, for
        // example if the layout manager setup in onCreate2 failed.
        val layoutManager = mViewBinding.chatList.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        // 列表不在底部时显示回到底部按钮
        val showButton = when {
            // A lowest visible position above 0 means the newest entry has scrolled off, so the
            // button shows.
            firstVisiblePosition > 0 -> true

            firstVisiblePosition == 0 -> {
                // Can be null when position 0 is not laid out; that case counts as not scrolled
                // away.
                val firstItemView = layoutManager.findViewByPosition(0)
                if (firstItemView != null) {
                    val decoratedBottom = layoutManager.getDecoratedBottom(firstItemView)

                    // Negative means the newest item reaches past the list's bottom edge. For
                    // example, height 1000 and decoratedBottom 1040 give -40, so the button shows;
                    // 980 gives 20, so it hides.
                    val distanceToBottom = layoutManager.height - decoratedBottom

                    LogHelper.d(
                        javaClass.simpleName,
                        "height:${layoutManager.height}, decoratedBottom:$decoratedBottom, distanceToBottom:$distanceToBottom, paddingBottom:${layoutManager.paddingBottom}"
                    )

                    distanceToBottom < 0
                } else {
                    false
                }
            }

            else -> false
        }


        mViewBinding.scrollToBottomBox.visibility = if (showButton) View.VISIBLE else View.GONE
        // The count notice is always cleared here, even when the button stays visible.
        mViewBinding.tvBottomNotify.visibility = View.GONE
    }

    /**
     * The position must be valid for chatContents or removeAt throws. After removal the first ten
     * sessions are saved, so the deletion persists across restarts.
     */
    fun deleteChatItem(position: Int) {
        chatAdapter.chatContents.removeAt(position)
        chatAdapter.notifyItemRemoved(position)
        updateWelcomeState(false)
        VideoGenPrefs.getInstance()
            .saveHistory(sessionManager.sessions.take(10))
    }

    /**
     * Bottom padding is the list's top padding plus the given height plus the blur view's bottom
     * margin. For example, 16 + 120 + 24 gives 160. The early return skips relayout when nothing
     * changed, and the scroll button's margin follows so it sits above the input.
     */
    fun adjustChatPadding(resetHeight: Int) {
        val bottomMargin = (mViewBinding.inputBlurView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        val height: Int = resetHeight + bottomMargin

        val paddingBottom = mViewBinding.chatList.paddingTop + height
        if (mViewBinding.chatList.paddingBottom == paddingBottom) {
            return
        }
        mViewBinding.chatList.setPadding(
            mViewBinding.chatList.paddingLeft, mViewBinding.chatList.paddingTop, mViewBinding.chatList.paddingRight, paddingBottom
        )
        mViewBinding.scrollToBottomBox.updateLayoutParams<ConstraintLayout.LayoutParams> {
            this.bottomMargin = paddingBottom
        }
    }

    /**
     * A second call while the panel is open only closes it. Otherwise the panel opens and each
     * option list is built on first use or refreshed with the current model's options.
     */
    fun toggleRequireArea(anchorView: View?): Unit = with(mViewBinding) {
        if (selectRequireArea.visibility == View.VISIBLE) {
            hideRequireArea()
            return@with
        }


        // The keyboard is closed first so the IME and the panel are not open at the same time.
        hideKeyboard()

        bgMask.visibility = View.VISIBLE
        imeTouchArea.setBackgroundResource(R.drawable.bg_gen_pic_bottom_area)
        inputBlurView.b(false)
        // Made visible before refreshConfigViews below, which reads this visibility to turn the
        // arrows upward.
        selectRequireArea.visibility = View.VISIBLE
        inputArea.setExternalPanelVisible(true)

        // With no cached model the list is empty, so the adapters show no options.
        val resolutions = VideoConfigViewModel.modelCache?.getResolutions() ?: ArrayList()

        if (resolutionAdapter == null) {
            // The stored resolution must be non-null here because of the !! below.
            val currentSelect = VideoGenPrefs.getInstance().getVideoConfigs().resolution
            ResolutionOptionAdapter(
                currentSelect!!,
                resolutions
            ).also {
                it.onSelectionChanged = VideoCreateClickHandler(this@GenVideoFragment2, 18)
                resolutionAdapter = it
            }
        }
        // Guarded by the decoration count so reopening the panel does not add spacing again;
        // skipped when the fragment has no context.
        if (resolutionList.itemDecorationCount == 0) {
            fragment.context?.let {
                val dec = ThemedDrawableBuilder(it).apply {
                    shapeType = 0
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = 10.dp
                }
                resolutionList.addItemDecoration(SpaceItemDecoration(dec))
            }
        }
        // The first open attaches the adapter; later opens push the current model's options into
        // the existing one.
        if (resolutionList.adapter == null) {
            resolutionList.adapter = resolutionAdapter
        } else {
            resolutionAdapter?.setOptions(resolutions)
        }

        val config = VideoGenPrefs.getInstance().getVideoConfigs()
        // Durations depend on the stored resolution, so they are read after the config.
        val durations = VideoConfigViewModel.modelCache?.getDurations(config.resolution) ?: ArrayList()

        if (durationAdapter == null) {
            DurationOptionAdapter(durations, config.duration).also {
                it.onSelectionChanged = VideoCreateClickHandler(this@GenVideoFragment2, 16)
                durationAdapter = it
            }
        }

        if (durationList.itemDecorationCount == 0) {
            fragment.context?.let {
                val dec = ThemedDrawableBuilder(it).apply {
                    shapeType = 0
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = 8.dp
                }
                durationList.addItemDecoration(SpaceItemDecoration(dec))
            }
        }
        if (durationList.adapter == null) {
            durationList.adapter = durationAdapter
        } else {
            durationAdapter?.updateOptions(durations)
        }

        val ratios = VideoConfigViewModel.modelCache?.let {
            VideoModelManager.getRatios(it)
        } ?: ArrayList()

        // Unlike the other two lists, the ratio list's decoration is only considered when its
        // adapter is first created.
        if (ratioAdapter == null) {
            ratioAdapter = RatioOptionsAdapter(
                ratios, VideoGenPrefs.getInstance().getVideoRatio()
            ).also {
                it.onSelected = VideoCreateClickHandler(this@GenVideoFragment2, 17)
            }

            if (ratioList.itemDecorationCount == 0) {
                fragment.context?.let {
                    val dec = ThemedDrawableBuilder(it).apply {
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = 4.dp
                    }
                    ratioList.addItemDecoration(SpaceItemDecoration(dec))
                }
            }
        }
        if (ratioList.adapter == null) {
            (ratioList as RecyclerView).adapter = ratioAdapter
        } else {
            // The selection is set before the options so the new list draws with the stored ratio
            // marked.
            ratioAdapter?.selectedOption = VideoGenPrefs.getInstance().getVideoRatio()
            ratioAdapter?.setOptions(ratios)
        }


        refreshConfigViews()
        // Posted to a later main-thread message, after the visibility change above has been
        // processed, with the tapped anchor view.
        anchorView?.let { anchor ->
            selectRequireArea.post(TaggedRunnable(29, this@GenVideoFragment2, anchor))
        }
    }

    /**
     * Both buttons are hidden, then each audio option the model supports shows its button. For
     * example, [true, false] shows both, [true] shows only the enabled one, and no model hides
     * both. The checked state comes from prefs and the listener is set last.
     */
    fun updateAudioSwitch() {
        val supportAudioOptions = VideoConfigViewModel.modelCache?.getAudioOptions()
        mViewBinding.enabledAudio.visibility = View.GONE
        mViewBinding.disableAudio.visibility = View.GONE
        supportAudioOptions?.forEach {
            if (it) {
                mViewBinding.enabledAudio.visibility = View.VISIBLE
            } else {
                mViewBinding.disableAudio.visibility = View.VISIBLE
            }
        }
        val currentConfig = VideoGenPrefs.getInstance().getVideoConfigs()
        if (currentConfig.audio) {
            mViewBinding.enabledAudio.isChecked = true
        } else {
            mViewBinding.disableAudio.isChecked = true
        }
        mViewBinding.audioGroup.setOnCheckedChangeListener(RadioCheckListener(2, this))
    }

    /**
     * Cost comes from the stored config and the cached models; with no model the list is empty.
     */
    fun updateCostPoint() {
        val options = VideoGenPrefs.getInstance().getVideoConfigs()
        val costPoint = ChatModelUtils.sumPoints(
            options,
            VideoConfigViewModel.modelCache?.models ?: emptyList()
        )

        mViewBinding.inputArea.setCostPoint(costPoint)
    }

    /**
     * With no cached model the duration list becomes empty.
     */
    fun updateDurationsForResolution(resolution: String) {
        durationAdapter?.updateOptions(
            VideoConfigViewModel.modelCache?.getDurations(resolution) ?: ArrayList()
        )
    }

    /**
     * Compares the lowercased stored function with four ids; anything else gets the text icon and
     * no picture input. Tabs show only for ids the model lists; that check is case-sensitive.
     */
    fun updateFunctionTabs() {
        val currentFunctionType = VideoGenPrefs.getInstance().getVideoFunction()
        val functionList = VideoConfigViewModel.modelCache?.getFunctionTypes() ?: ArrayList()
        val isT2V = currentFunctionType.lowercase() == "t2v"
        val isI2V = currentFunctionType.lowercase() == "i2v"
        val isStartEnd2V = currentFunctionType.lowercase() == "start_end2v"
        val isRef2V = currentFunctionType.lowercase() == "ref2v"

        // 更新功能标签
        val functionName = VideoModel.getFunctionName(currentFunctionType)
        when {
            isI2V -> mViewBinding.ivFun.setImageResource(R.drawable.ic_video_fun_pic)
            isStartEnd2V -> mViewBinding.ivFun.setImageResource(R.drawable.ic_video_fun_start_end)
            isRef2V -> mViewBinding.ivFun.setImageResource(R.drawable.ic_video_fun_refer)
            else -> mViewBinding.ivFun.setImageResource(R.drawable.ic_video_fun_text)
        }

        // 更新标签文字
        mViewBinding.tvFunTag.text =
            ChatUtils.formatString(R.string.str_video_fun_format, functionName!!)
        mViewBinding.tvFun.text = functionName

        // 动态显示功能标签容器
        mViewBinding.funText.visibility = if (functionList.contains("t2v")) View.VISIBLE else View.GONE
        mViewBinding.funPic.visibility = if (functionList.contains("i2v")) View.VISIBLE else View.GONE
        mViewBinding.funStartEnd.visibility =
            if (functionList.contains("start_end2v")) View.VISIBLE else View.GONE
        mViewBinding.funRefer.visibility = if (functionList.contains("ref2v")) View.VISIBLE else View.GONE

        // 更新选中状态
        mViewBinding.funText.isSelected = currentFunctionType.lowercase() == "t2v"
        mViewBinding.funPic.isSelected = currentFunctionType.lowercase() == "i2v"
        mViewBinding.funStartEnd.isSelected = currentFunctionType.lowercase() == "start_end2v"
        mViewBinding.funRefer.isSelected = currentFunctionType.lowercase() == "ref2v"

        // 根据功能类型配置输入限制
        val currentFunction = VideoGenPrefs.getInstance().getVideoFunction()
        val limitT2V = currentFunction.lowercase() == "t2v"
        val limitI2V = currentFunction.lowercase() == "i2v"
        val limitStartEnd2V = currentFunction.lowercase() == "start_end2v"
        val limitRef2V = currentFunction.lowercase() == "ref2v"

        // Picture limits are 1 for i2v and 2 for start_end2v, the model's reference count for
        // ref2v, and 0 with pictures off otherwise.
        when {
            limitI2V -> {
                mViewBinding.inputArea.updatePicSelectConfig(1, true)
            }

            limitStartEnd2V -> {
                // 首尾帧生视频：限制2张图片
                mViewBinding.inputArea.updatePicSelectConfig(2, true)
            }

            limitRef2V -> {
                // 参考生视频：根据模型配置的参考图数量限制图片数量
                val model = VideoConfigViewModel.modelCache ?: return
                val refImageCount = model.getRefImageCount()
                mViewBinding.inputArea.updatePicSelectConfig(refImageCount, true)
            }

            else -> {
                mViewBinding.inputArea.updatePicSelectConfig(0, false)
            }
        }

        mViewBinding.inputArea.submitAssert =
            when {
                // Text-to-video needs a prompt; image modes need their pictures (start-end two).
                limitI2V || limitRef2V -> SubmitAssert { _, files -> files.isNotEmpty() }
                // For example, one picture fails this check and two pass.
                limitStartEnd2V -> SubmitAssert { _, files -> files.size >= 2 }
                else -> SubmitAssert { text, _ -> text.isNotBlank() }
            }
    }

    /**
     * Arrows point up only while the panel is visible. Labels come from the stored config, then
     * the function tabs, option lists, audio buttons and cost are refreshed from prefs and the
     * model cache.
     */
    fun refreshConfigViews() {
        val arrowRes = if (mViewBinding.selectRequireArea.visibility == View.VISIBLE) {
            R.drawable.ic_word_gen_pic_arrow_up
        } else {
            R.drawable.ic_word_gen_pic_arrow_down
        }
        mViewBinding.ivFunArrow.setImageResource(arrowRes)
        mViewBinding.ivResolutionArrow.setImageResource(arrowRes)
        mViewBinding.ivRatioArrow.setImageResource(arrowRes)
        mViewBinding.ivArrowRequirement.setImageResource(arrowRes)

        VideoGenPrefs.getInstance().getVideoFunction()

        val currentConfig = VideoGenPrefs.getInstance().getVideoConfigs()

        // Read before syncConfig; the label is read again after it, and that second value is the
        // one left on screen.
        val ratio = VideoModel.aspectRatioLabel(VideoGenPrefs.getInstance().getVideoRatio())

        // 更新标签显示
        mViewBinding.tvDuration.text =
            ChatUtils.formatString(R.string.str_video_duration_format, currentConfig.duration)
        mViewBinding.tvRatio.text = ratio
        mViewBinding.tvResolution.text = currentConfig.resolution

        mViewBinding.tvDurationTag.text = ChatUtils.formatString(R.string.str_select_video_duration, currentConfig.duration)
        // The ratio label must be non-null here because of the !!.
        mViewBinding.tvRatioTag.text = ChatUtils.formatString(R.string.str_select_image_ratio, ratio!!)
        mViewBinding.tvResolutionTag.text =
            ChatUtils.formatString(R.string.str_select_video_resolution, currentConfig.resolution)
        val audioText =
            if (currentConfig.audio) ChatUtils.getString(R.string.str_yes) else ChatUtils.getString(R.string.str_no)
        mViewBinding.tvAudioTag.text = ChatUtils.formatString(R.string.str_select_video_audio_format, audioText)

        updateFunctionTabs()

        // 更新分辨率弹窗数据
        val resolutions = VideoConfigViewModel.modelCache?.getResolutions() ?: ArrayList()
        resolutionAdapter?.setOptions(resolutions)

        // Runs before the ratio is re-read, so the ratio labels and adapter below reflect whatever
        // value is stored after this sync.
        videoConfigViewModel.syncConfig()

        val ratios = VideoConfigViewModel.modelCache?.let {
            VideoModelManager.getRatios(it)
        } ?: emptyList()

        val currentRatio = VideoGenPrefs.getInstance().getVideoRatio()
        val currentRatioLabel = VideoModel.aspectRatioLabel(currentRatio)

        mViewBinding.tvRatio.text = currentRatioLabel
        mViewBinding.tvRatioTag.text =
            ChatUtils.formatString(R.string.str_select_image_ratio, currentRatioLabel!!)


        ratioAdapter?.selectedOption = currentRatio
        // An empty ratio list leaves the adapter's current options in place instead of clearing
        // them.
        if (ratios.isNotEmpty()) {
            ratioAdapter?.setOptions(ratios)
        }
        ratioAdapter?.selectOption(currentRatio)

        // Taken from the config read before syncConfig, so durations follow the resolution stored
        // before the sync.
        val resolution = currentConfig.resolution
        updateDurationsForResolution(resolution)

        updateAudioSwitch()

        updateCostPoint()
    }


    /**
     * Both lateinit members are created here; every member that uses them depends on this running
     * first.
     */
    override fun setFragment(value: BaseFragment) {
        super.setFragment(value)
        this.sessionManager = VideoSessionManager(value)
        this.accountTaskScope = createAccountTaskScope()
    }

    /**
     * Looks up each required view in turn; id always holds the last one tried. If one is absent,
     * run exits there and the exception names it. For example, a missing tvRatio gives "Missing
     * required view with ID: " followed by its resource name.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_gen_video, container, false)
        var id = R.id.audioGroup
        run {
            val audioGroup = ViewBindings.findChildViewById<RadioGroup>(view, id) ?: return@run
            id = R.id.bgMask
            val bgMask = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.blurTarget
            val blurTarget = ViewBindings.findChildViewById<BlurTarget>(view, id) ?: return@run
            id = R.id.bottomArea
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.channelArea
            val channelArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.chatList
            val chatList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.disableAudio
            val disableAudio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, id) ?: return@run
            id = R.id.divider1
            // These views are not kept in the binding, but the lookup still requires them to
            // exist.
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.divider2
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.divider3
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.durationArea
            val durationArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.durationList
            val durationList = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            id = R.id.enabledAudio
            val enabledAudio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, id) ?: return@run
            id = R.id.flModelState
            val flModelState = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.funArea
            val funArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.funFlow
            ViewBindings.findChildViewById<Flow>(view, id) ?: return@run
            id = R.id.funPic
            val funPic = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.funRefer
            val funRefer = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.funStartEnd
            val funStartEnd = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.funText
            val funText = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.imeTouchArea
            val imeTouchArea = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.inputArea
            val inputArea = ViewBindings.findChildViewById<CommInputView>(view, id) ?: return@run
            id = R.id.inputBlurView
            val inputBlurView = ViewBindings.findChildViewById<BlurView>(view, id) ?: return@run
            id = R.id.iv_arrow
            val ivArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivArrowRequirement
            val ivArrowRequirement = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_back
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_channel
            val ivChannel = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivFun
            val ivFun = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivFunArrow
            val ivFunArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivLoading
            val ivLoading = ViewBindings.findChildViewById<LottieAnimationView>(view, id) ?: return@run
            id = R.id.ivRatioArrow
            val ivRatioArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivResolutionArrow
            val ivResolutionArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivRetryLoad
            val ivRetryLoad = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivScrollToBottom
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.llMultiModel
            val llMultiModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llSingleModel
            val llSingleModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.maskBottomLine
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.ratioArea
            val ratioArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.ratioList
            val ratioList = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            id = R.id.requirementOptions
            val requirementOptions = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.requirementOptionsScroll
            ViewBindings.findChildViewById<NestedHorizontalScrollView>(view, id) ?: return@run
            id = R.id.resolutionArea
            val resolutionArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.resolutionList
            val resolutionList = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            // The inflated root must be a ConstraintLayout or this cast throws. It fills both root
            // slots of the binding.
            val rootLayout = view as ConstraintLayout
            id = R.id.rotate_hint
            ViewBindings.findChildViewById<RotatingTextView>(view, id) ?: return@run
            id = R.id.scrollToBottomBox
            val scrollToBottomBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.selectRequireArea
            val selectRequireArea = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@run
            id = R.id.status_bar
            ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run
            id = R.id.tvAudioTag
            val tvAudioTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvBottomNotify
            val tvBottomNotify = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_channel
            val tvChannel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvDuration
            val tvDuration = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvDurationTag
            val tvDurationTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvFun
            val tvFun = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvFunTag
            val tvFunTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvIntegralCount
            val tvIntegralCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvPageTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvRatio
            val tvRatio = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvRatioTag
            val tvRatioTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvResolution
            val tvResolution = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvResolutionTag
            val tvResolutionTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_welcome
            val tvWelcome = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.welcome_layout
            val welcomeLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run

            mViewBinding = HomeLayoutBinding(
                rootLayout, audioGroup, bgMask, blurTarget,
                bottomArea, channelArea, chatList, disableAudio, durationArea,
                durationList, enabledAudio, flModelState, funArea,
                funPic, funRefer, funStartEnd, funText,
                imeTouchArea, inputArea, inputBlurView, ivArrow, ivArrowRequirement,
                ivChannel, ivFun, ivFunArrow, ivLoading, ivRatioArrow,
                ivResolutionArrow, ivRetryLoad, llMultiModel, llSingleModel,
                ratioArea, ratioList, requirementOptions, resolutionArea,
                resolutionList, rootLayout, scrollToBottomBox, selectRequireArea,
                tvAudioTag, tvBottomNotify, tvChannel, tvDuration, tvDurationTag,
                tvFun, tvFunTag, tvIntegralCount, tvRatio, tvRatioTag,
                tvResolution, tvResolutionTag, tvWelcome, welcomeLayout
            )

            mViewBinding.inputArea.bind(fragment, "AIvideos") { show ->
                // The voice button asks for the speech panel: it is built here, kind 0 adds it to
                // the page, then it shows.
                if (show) {
                    val voiceView = createVoiceAsrView()
                    VideoCreateClickHandler(this, 0).invoke(voiceView)
                    voiceView.show()
                }
            }
            mViewBinding.inputArea.setFitSoftKeyboardBySelf(false)
            mViewBinding.inputArea.setShowCostPointView(true)
            // Runs before the input area submits.
            mViewBinding.inputArea.onBeforeSubmit = VideoProceedHandler(this)

            // Returns from createBinding; the code after run is reached only when a lookup
            // returned null.
            return mViewBinding
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * History is saved only when there are sessions, so an empty list never overwrites saved
     * history here. Speech is released, the text watcher removed, the bus unregistered and the
     * forever observer removed; LiveData never removes observeForever observers on its own.
     */
    override fun onDestroy2(lifecycleOwner: LifecycleOwner) {
        super.onDestroy2(lifecycleOwner)
        if (sessionManager.sessions.isNotEmpty())
            VideoGenPrefs.getInstance()
                .saveHistory(sessionManager.sessions.take(10))

        // 清理输入区域资源
        mViewBinding.inputArea.let {
            // 释放语音识别
            it.voiceAsrView?.release()

            // 清理文本监听器
            it.viewBinding.edInput.removeTextChangedListener(it.textWatcher)
            it.textWatcher = null
        }

        if (EventBusHolder.getDefault().isRegistered(this@GenVideoFragment2)) {
            EventBusHolder.getDefault().unregister(this@GenVideoFragment2)
        }
        UserSession.integralLiveData.removeObserver(integralObserver)
    }


    override fun onCreate2(lifecycleOwner: LifecycleOwner) {
        super.onCreate2(lifecycleOwner)
        // Guarded so a repeated onCreate2 does not register the same subscriber twice.
        if (!EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().register(this)
        }
        UserSession.integralLiveData.observeForever(integralObserver)

        // Session events go through FunctionObserver to VideoCreateClickHandler kind 19.
        sessionManager.events.observeForever(FunctionObserver(2, VideoCreateClickHandler(this@GenVideoFragment2, 19)))

        // Both collectors run in lifecycleScope and stop when it is cancelled.
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { videoConfigViewModel.state.collect(EventDispatcher(this@GenVideoFragment2, 5)) }, 3)
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { loadSuspendLambda(this@GenVideoFragment2) }, 3)

        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.rootLayout, CallbackAdapter(1, this))

        (mViewBinding.inputArea.viewBinding.root as? MaterialCardView)?.apply {
            cardElevation = 0f
            maxCardElevation = 0f
            strokeWidth = 0
            setCardBackgroundColor(0)
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(0, 0, 0, 0)
            }
        }
        val decorView = fragment.requireActivity().window.decorView
        mViewBinding.inputBlurView.c(mViewBinding.blurTarget).g(decorView.background).d()
        // Content is clipped to the background's outline, so children follow the background's
        // shape.
        mViewBinding.inputBlurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        mViewBinding.inputBlurView.clipToOutline = true

        updateIntegralView()

        val itemDecorationCount = mViewBinding.chatList.itemDecorationCount
        for (index in 0 until itemDecorationCount) {
            mViewBinding.chatList.removeItemDecorationAt(index)
        }
        // stackFromEnd plus reverseLayout put position 0 at the bottom and fill upward. If
        // construction throws, the error is swallowed and the list keeps its previous layout
        // manager.
        try {
            val layoutManager = WordGenPicChatLayoutManager(fragment.requireContext())
            layoutManager.stackFromEnd = true
            layoutManager.reverseLayout = true
            mViewBinding.chatList.layoutManager = layoutManager
        } catch (e: Exception) {
        }

        // The date decoration is added only when the list has none, so it is never doubled.
        if (mViewBinding.chatList.itemDecorationCount == 0) {
            mViewBinding.chatList.addItemDecoration(GenVideoDateDecoration())
        }

        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { mViewBinding.inputArea.eventFlow.collect(EventDispatcher(this@GenVideoFragment2, 7)) }, 3)

        mViewBinding.chatList.adapter = chatAdapter
        if (chatScrollHelper == null) {
            chatScrollHelper = GenImageListEventHelper(mViewBinding.chatList, fragment)
        }

        // Runs after the adapter is attached so the first refresh has a list to work with.
        refreshConfigViews()
        mViewBinding.chatList.addOnScrollListener(LoadMoreScrollListener(this@GenVideoFragment2))

        // Insets are null when the root is not yet attached; that counts as the IME being hidden.
        val visible = ViewCompat.getRootWindowInsets(mViewBinding.root)?.let { rootWindowInsets ->
            return@let rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())
        } ?: false

        mViewBinding.bgMask.visibility = if (!visible) View.GONE else View.VISIBLE
        mViewBinding.imeTouchArea.setBackgroundResource(if (visible) R.drawable.bg_gen_pic_bottom_area else R.drawable.bg_transparent)
        mViewBinding.inputBlurView.b(!visible)
        // Listens for layout changes of the blur view.
        mViewBinding.inputBlurView.addOnLayoutChangeListener(
            LayoutChangeListener(5, this@GenVideoFragment2)
        )

        // The height is 0 before the first layout, so padding is only adjusted here once the view
        // has been measured.
        mViewBinding.inputBlurView.height.let {
            if (it > 0) adjustChatPadding(it)
        }

        // Each area gets its own VideoCreateClickHandler kind; the listeners are debounced.
        mViewBinding.channelArea.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 7))
        mViewBinding.llMultiModel.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 8))
        mViewBinding.ivArrow.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 9))
        mViewBinding.requirementOptions.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 10))
        mViewBinding.funArea.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 11))
        mViewBinding.durationArea.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 12))
        mViewBinding.resolutionArea.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 13))
        mViewBinding.ratioArea.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 14))
        mViewBinding.ivRetryLoad.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 15))
        mViewBinding.tvIntegralCount.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 1))
        mViewBinding.scrollToBottomBox.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 2))
        // The mask uses a plain click listener through ClickRouter kind 24 rather than a debounced
        // one.
        mViewBinding.bgMask.setOnClickListener(ClickRouter(24, this@GenVideoFragment2))

        mViewBinding.funText.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 3))
        mViewBinding.funPic.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 4))
        mViewBinding.funRefer.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 5))
        mViewBinding.funStartEnd.setDebouncedClickListener(VideoCreateClickHandler(this@GenVideoFragment2, 6))
    }

    override fun onResume(lifecycleOwner: LifecycleOwner) {
        super.onResume(lifecycleOwner)
        // Runs only on the first resume. A blank saved string, or JSON that fails to parse, yields
        // an empty list, so nothing is added and no refresh event is posted.
        if (!hasResumed) {
            val manager = sessionManager
            val json = VideoGenPrefs.getInstance().getString("history_record", "")
            val history: List<GenVideoChatContent> = if (!json.isNullOrBlank()) {
                runCatching {
                    JsonUtils.fromJson(json, GenVideoChatContentListType()) as List<GenVideoChatContent>
                }.getOrDefault(ArrayList())
            } else {
                ArrayList()
            }
            if (history.isNotEmpty()) {
                manager.sessions.addAll(history)
                manager.events.value = ChatListRefresh()
            }
            // Called after the saved entries are in the list.
            sessionManager.loadHistory()

            // Launched in the view model's scope, so the load follows the view model's lifetime
            // rather than this view's.
            sessionJob = CoroutineLauncher.launch(
                videoConfigViewModel.viewModelScope, null, null, { videoConfigViewModel.loadModels() }, 3
            )
            // Set last, so the account reset in onReceiveEvent is skipped until the restore has
            // been started.
            hasResumed = true
        }

    }

    /**
     * Delivered on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        when (event.code) {
            // Code 19 carries a touch and acts only while resumed. A touch inside imeTouchArea is
            // ignored. With the IME open, a touch outside the input hides it unless
            // ignoreOutsideTouch is set, and that flag is cleared by the touch either way. An open
            // requirement panel also closes.
            19 -> {
                if (fragment.lifecycle.currentState != Lifecycle.State.RESUMED) return
                val motionEvent = event.msg as? MotionEvent ?: return
                val rect = Rect()
                mViewBinding.imeTouchArea.getGlobalVisibleRect(rect)
                if (rect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) return
                val rootWindowInsets = ViewCompat.getRootWindowInsets(mViewBinding.rootLayout)
                if (rootWindowInsets != null && rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val inputArea = mViewBinding.inputArea
                    val inputRect = Rect()
                    inputArea.getGlobalVisibleRect(inputRect)
                    if (!inputRect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                        if (!inputArea.ignoreOutsideTouch) {
                            inputArea.hideIme()
                            inputArea.viewBinding.edInput.clearFocus()
                        }
                        inputArea.ignoreOutsideTouch = false
                    }
                }
                if (mViewBinding.selectRequireArea.visibility == View.VISIBLE) {
                    hideRequireArea()
                }
            }

            // The position must be a valid index in chatContents or removeAt throws.
            44 -> deleteChatItem((event.msg as DeleteGenPicChatContent).position)
            45 -> {
                val action = event.msg as DeleteGenPicSingleAction
                val adapter = chatAdapter
                // An unknown parent position or a parent with no entries ends the handling.
                val entries = adapter.chatContents.getOrNull(action.mParentPos)?.genImageEntries ?: return
                val index = entries.indexOfFirst { it.image == action.imgUrl }
                if (index != -1) {
                    // The entry is hidden, not removed. For example, with three shown and index 1
                    // hidden, the payload gives key_pos 1 and key_size 2.
                    entries[index].mIsShow = false
                    val bundle = Bundle().apply {
                        putBoolean("delete_someone_pic", true)
                        putInt("key_pos", index)
                        putInt("key_size", entries.count { it.mIsShow })
                    }
                    adapter.notifyDiffAt(action.mParentPos, bundle)
                }
            }

            53 -> {
                // Non-GenVideoChatContent payloads are ignored.
                val content = event.msg as? GenVideoChatContent ?: return
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { ChatContentCollectLambda(this@GenVideoFragment2, content, true).invoke() }, 3)
            }

            51 -> {
                val detailEvent = event.msg as? DetailReEditEvent ?: return
                val targetContent = detailEvent.content as? GenVideoChatContent ?: return


                // Either starts generation from the content right away or only loads its settings
                // back into the page.
                if (detailEvent.submitDirectly) {
                    // 直接开启视频制作
                    CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { VideoChatLoader(this@GenVideoFragment2, targetContent, false).load() }, 3)
                } else {
                    // 仅回填配置
                    onChatContentAdd2(targetContent)
                }
            }

            // Saved history is always cleared. The in-memory reset runs only after the first
            // resume: scoped jobs and loading are cancelled, sessions cleared, paging flags reset,
            // the notice hidden, then history reloads.
            47, 17 -> {
                VideoGenPrefs.getInstance().saveHistory(emptyList<Any>())
                if (hasResumed) {
                    CoroutineScopes.cancel(accountTaskScope)
                    // The old scope is cancelled first, so none of its jobs survive into the new
                    // account's scope.
                    accountTaskScope = createAccountTaskScope()
                    val manager = sessionManager
                    manager.loadJob?.cancel(null)
                    manager.loadJob = null
                    manager.sessions.clear()
                    manager.hasMore = true
                    manager.loading = false
                    chatAdapter.notifyDataSetChanged()
                    updateWelcomeState(false)
                    bottomNoticeShown = false
                    historyJob?.cancel(null)
                    mViewBinding.scrollToBottomBox.visibility = View.GONE
                    sessionManager.loadHistory()
                }
            }

            // Other payload types are ignored.
            46 -> (event.msg as? AiToolCarryData)?.let { data ->
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { repeatOnLifecycleX(this, this@GenVideoFragment2, data) }, 3)
            }
        }
    }

    /**
     * Maps session events to list updates and to the counters shown in the bottom notice.
     */
    fun onChatEvent(event: ContentError) {
        when (event) {
            is CreateChatContent2 -> {
                updateWelcomeState(false)
                chatAdapter.notifyItemInserted(0)
                // A regenerated content keeps the list where it is; a new one jumps to the newest entry.
                if (!event.isGenAgain) scrollToTop()
                updateGeneratingCount(1)
            }

            is UpdateUpLoadFileStatus -> {
                // Uses equals-based indexOf; content no longer in the list is skipped.
                val index = chatAdapter.chatContents.indexOf(event.content)
                if (index != -1) {
                    val bundle = Bundle().apply {
                        putBoolean("update_upload_status", true)
                    }
                    chatAdapter.notifyDiffAt(index, bundle)
                }
            }

            is UpdateGenStatus2 -> {
                val content = event.content
                // Analytics run once the content is no longer processing. Entries with no task
                // type count as t2v, and failures send code and message joined by an underscore,
                // for example 500 and "timeout" become "500_timeout".
                if (!content.isProcessing()) {
                    val id = content.batchId
                    content.genImageEntries?.forEach {
                        val functionType = it.taskType ?: "t2v"
                        if (it.isSuccess()) {
                            AnalyticsEvents.trackTaskProcessSuccess(
                                it.modelName,
                                functionType
                            )
                        } else {
                            AnalyticsEvents.trackTaskProcessFail(
                                it.modelName,
                                functionType,
                                "${it.errorCode}_${it.errorMessage}"
                            )
                        }
                    }

                    // Extras are keyed by batch id, so only this batch's function and home item
                    // are read.
                    val extras = VideoSessionManager.cache
                    val generationFunction = (extras["function_type${id}"] as? String)
                    val generationHomePre = (extras["homeprechildobj${id}"] as? HomePreChildObj)
                    if (!generationFunction.isNullOrBlank()) {
                        content.genImageEntries?.forEach {
                            if (it.isSuccess()) {
                                AnalyticsEvents.trackFunctionUseSuccess(
                                    generationFunction,
                                    generationHomePre,
                                    it.modelName
                                )
                            } else {
                                AnalyticsEvents.trackFunctionUseFail(
                                    generationFunction,
                                    generationHomePre,
                                    it.modelName,
                                    "${it.errorCode}_${it.errorMessage}"
                                )
                            }
                        }
                    }

                    // The keys are removed so later status updates for the same batch send no
                    // function analytics; any failure while removing is swallowed.
                    runCatching {
                        val map = VideoSessionManager.cache
                        map.remove("function_type${id}")
                        map.remove("homeprechildobj${id}")
                    }
                }
                // Runs for every status update, including ones still processing.
                chatAdapter.notifyGenStatusChanged(content)
                updateGeneratingCount(2)
            }

            is CreateBatchError2 -> chatAdapter.notifyGenStatusChanged(event.content)
            is CreateTaskError2 -> chatAdapter.notifyGenStatusChanged(event.content)
            is UploadFileErrorState -> chatAdapter.notifyGenStatusChanged(event.content)
            is LoopQueryFinish -> chatAdapter.notifyGenStatusChanged(event.content)
        }
    }

    fun updateIntegralView() {

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 14dp
        // square first.
        val logo = ChatUtils.getDrawable(R.drawable.icon_home_integral_img)
        logo.setBounds(0, 0, 14.dp, 14.dp)
        mViewBinding.tvIntegralCount.setCompoundDrawables(logo, null, null, null)


        val integralText = UserPrefs.getInstance().getIntegral()

        val isMember = ClawPptHelper.isVip()

        // Non-members always see 0, formatted the same way as a real count.
        if (isMember) {
            mViewBinding.tvIntegralCount.text = NumberFormatUtils.formatIntegral(integralText)
        } else {
            mViewBinding.tvIntegralCount.text = NumberFormatUtils.formatIntegral(0L.toString())
        }
    }

    /**
     * Does nothing while the dialog is showing. It is created once with the model cache current at
     * that time, and its selection collector is launched only then.
     */
    fun showModelDialog() {
        if (modelDialog?.isShowing == true) return
        if (modelDialog == null) {
            val dialog = SelectVideoModelDialog(
                fragment.requireContext(), fragment, VideoConfigViewModel.modelCache
            )
            modelDialog = dialog
            dialog.setOnDismissListener(DismissAction(1, this))
            CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { dialog.collectModelSelections(this@GenVideoFragment2) }, 3)
        }
        modelDialog?.show()
    }

    /** The model's icon (SVG or bitmap) into the view, with the provider's logo as placeholder. */
    fun loadModelIcon(model: VideoModel, view: AppCompatImageView) {
        // SVG icons load as PictureDrawable and are center-cropped; other icons load without a
        // transform.
        if (UrlUtils.isSvg(model.icon)) {
            val request = Glide.with(view.context).`as`(PictureDrawable::class.java).load(model.icon)
            ProviderIconHelper.withProviderIcon(model.provider, "provider", model.provider, request)
                .transform(CenterCrop()).into(view)
        } else {
            val request = Glide.with(view.context).load(model.icon)
            ProviderIconHelper.withProviderIcon(model.provider, "provider", model.provider, request).into(view)
        }
    }

    /**
     * Stops the loading animation first. No cached model skips straight to refreshConfigViews. An
     * empty model list shows the retry state, one model fills the single row, and several rebuild
     * the multi row.
     */
    fun refreshModelChannels() {
        mViewBinding.ivLoading.visibility = View.GONE
        mViewBinding.ivLoading.pauseAnimation()
        val currentModel = VideoConfigViewModel.modelCache
        if (currentModel != null) {
            val models = currentModel.models
            if (models.isEmpty()) {
                // Kept INVISIBLE rather than GONE in both branches so the area still takes its
                // space.
                mViewBinding.channelArea.visibility = View.INVISIBLE
                mViewBinding.flModelState.visibility = View.VISIBLE
                mViewBinding.ivRetryLoad.visibility = View.VISIBLE
            } else {
                mViewBinding.channelArea.visibility = View.INVISIBLE
                mViewBinding.flModelState.visibility = View.GONE
                if (models.size == 1) {
                    mViewBinding.llSingleModel.visibility = View.VISIBLE
                    mViewBinding.llMultiModel.visibility = View.GONE
                    val existsWord = models.first()

                    if (UrlUtils.isSvg(existsWord.icon)) {
                        val request = Glide.with(mViewBinding.root.context)
                            .`as`(PictureDrawable::class.java)
                            .load(existsWord.icon)
                        (ProviderIconHelper.withProviderIcon(existsWord.provider, "provider", existsWord.provider, request))
                            .transform(CenterCrop()).into(mViewBinding.ivChannel)
                    } else {
                        val request = Glide.with(mViewBinding.root.context).load(existsWord.icon)
                        (ProviderIconHelper.withProviderIcon(existsWord.provider, "provider", existsWord.provider, request))
                            .into(mViewBinding.ivChannel)
                    }
                    mViewBinding.tvChannel.text = models.first().name
                    mViewBinding.inputArea.showSingleModel(existsWord.name) { icon -> loadModelIcon(existsWord, icon) }
                } else {
                    mViewBinding.llSingleModel.visibility = View.GONE
                    mViewBinding.llMultiModel.visibility = View.VISIBLE
                    // Cleared first so repeated calls do not duplicate icons.
                    mViewBinding.llMultiModel.removeAllViews()
                    for (existsWord in models) {
                        val inflatedItem = ViewDefaultErrorBinding.inflate(
                            LayoutInflater.from(
                                fragment.requireContext()
                            ), mViewBinding.llMultiModel, false
                        )
                        val iconView = inflatedItem.iconView
                        if (UrlUtils.isSvg(existsWord.icon)) {
                            val request = Glide.with(inflatedItem.root.context)
                                .`as`(PictureDrawable::class.java)
                                .load(existsWord.icon)
                            (ProviderIconHelper.withProviderIcon(existsWord.provider, "provider", existsWord.provider, request))
                                .transform(CenterCrop()).into(iconView)
                        } else {
                            val request = Glide.with(inflatedItem.root.context).load(existsWord.icon)
                            (ProviderIconHelper.withProviderIcon(existsWord.provider, "provider", existsWord.provider, request))
                                .into(iconView)
                        }
                        (inflatedItem.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            // Only applied when the inflated root has margin params.
                            it.leftMargin = 6.dp
                        }
                        mViewBinding.llMultiModel.addView(inflatedItem.root)
                    }

                    // The callback maps each icon slot index back to models for its image.
                    mViewBinding.inputArea.showModelIcons(models.size) { index, icon -> loadModelIcon(models[index], icon) }
                }
            }

            val screenWidth = Resources.getSystem().displayMetrics.widthPixels

            // Width is twice the distance from the screen centre to 12dp left of the integral
            // count. For example, on a 1080px screen with left 900 and 12dp = 36px, |864 - 540| *
            // 2 = 648px.
            val availableWidth = abs(mViewBinding.tvIntegralCount.left - 12.dp - screenWidth / 2) * 2
            mViewBinding.channelArea.updateLayoutParams<ViewGroup.LayoutParams> {
                width = availableWidth
            }
            // 54dp is left for the other content of the channel area; with the numbers above at
            // 3x, the max width is 648 - 162 = 486px.
            mViewBinding.tvChannel.maxWidth = availableWidth - 54.dp
        }

        refreshConfigViews()
    }

    fun resetAfterSubmit(prompt: String) {
        // The given string is stored as the video function; syncConfig runs before the refresh so
        // the views read the synced settings.
        VideoGenPrefs.getInstance().saveVideoFunction(prompt)
        videoConfigViewModel.syncConfig()
        refreshConfigViews()
    }


    /**
     * 延迟执行
     */
    fun runAfterDelay(
        delayMillis: Long,
        block: () -> Unit
    ) {
        // A zero or negative delay runs the block at once on the calling thread.
        if (delayMillis <= 0) {
            block()
            return
        }

        // requireActivity throws when detached; the exception is caught and the block is dropped.
        try {
            fragment.requireActivity().window.decorView.postDelayed(
                block, delayMillis
            )
        } catch (e: Exception) {
        }
    }

    companion object {
        @JvmField
        var pendingPromptText: String? = null

        @JvmField
        var pendingHomeChildObj: HomePreChildObj? = null

        var pendingPrompt: String?
            get() = pendingPromptText
            set(value) {
                pendingPromptText = value
            }

        var pendingHomeChild: HomePreChildObj?
            get() = pendingHomeChildObj
            set(value) {
                pendingHomeChildObj = value
            }

        /**
         * Static bridges that forward to the given instance.
         */
        @JvmStatic
        fun refreshModelChannels(owner: GenVideoFragment2) = owner.refreshModelChannels()

        @JvmStatic
        fun showModelDialog(owner: GenVideoFragment2) = owner.showModelDialog()

        @JvmStatic
        fun resetAfterSubmit(owner: GenVideoFragment2, functionType: String) = owner.resetAfterSubmit(functionType)
    }

    /** The page's binding, under the name the flow collectors and runnables read. */
    val binding: HomeLayoutBinding
        get() = mViewBinding


    /**
     * SupervisorJob keeps one child's failure from cancelling its siblings, and the lifecycle job
     * as parent makes lifecycle cancellation reach it. With no Job in the context the new job has
     * no parent.
     */
    fun createAccountTaskScope(): AppScope {
        val coroutineContext = fragment.lifecycleScope.coroutineContext
        val parent = coroutineContext[Job]
        return CoroutineScopes.create(coroutineContext + SupervisorJob(parent))
    }

    fun restartHistoryJob() {
        // The previous job is cancelled so only one delayed reset is pending.
        historyJob?.cancel(null)
        historyJob = CoroutineLauncher.launch(fragment.lifecycleScope, null, null, { resetAfterDelay(this@GenVideoFragment2) }, 3)
    }

    /**
     * Kind 1 counts processing sessions and kind 2 counts finished ones not yet seen; both run
     * only while the button is visible or the notice is shown. Any other kind refreshes the button
     * only when no notice is shown.
     */
    fun updateGeneratingCount(type: Int) {
        when (type) {
            // 进行中
            1 -> {
                if (mViewBinding.scrollToBottomBox.visibility != View.VISIBLE && !bottomNoticeShown) {
                    return
                }

                var count = 0
                for (content in sessionManager.sessions) {
                    if (content.isProcessing()) {
                        count++
                    }
                }
                if (count > 0) {
                    mViewBinding.tvBottomNotify.text = ChatUtils.formatString(
                        R.string.str_generate_count,
                        count
                    )
                    mViewBinding.scrollToBottomBox.visibility = View.VISIBLE
                    mViewBinding.tvBottomNotify.visibility = View.VISIBLE
                    bottomNoticeShown = true
                    restartHistoryJob()
                }
            }
            // 已完成
            2 -> {
                if (mViewBinding.scrollToBottomBox.visibility != View.VISIBLE && !bottomNoticeShown) {
                    return
                }
                var count = 0
                for (content in sessionManager.sessions) {
                    // An item is counted before it is marked seen, so a visible finished item
                    // counts once. For example, two finished and unseen with one visible gives 2
                    // now and 1 next time.
                    if ((content.isSuccess() || content.isSuccessPart()) && !content.isExposure()) {
                        count++
                    }
                    if (content.isVisibleInList()) {
                        content.setExposure(true)
                    }
                }
                if (count > 0) {
                    mViewBinding.tvBottomNotify.text = ChatUtils.formatString(
                        R.string.str_finish_count,
                        count
                    )
                    mViewBinding.scrollToBottomBox.visibility = View.VISIBLE
                    mViewBinding.tvBottomNotify.visibility = View.VISIBLE
                    bottomNoticeShown = true
                    restartHistoryJob()
                }
            }

            else -> {
                if (!bottomNoticeShown) {
                    updateScrollToBottomButton()
                }
            }
        }
    }
}
