/*
 * A full-screen dialog at the bottom of the screen lets the user change the settings and prompt of
 * a generation request before sending it again. It has one layout for images and one for video,
 * chosen by the "arg_is_video" argument. onViewCreated wires the input view, the option areas and
 * the keyboard callbacks, then launches loadState. loadState fetches models (and styles for
 * images), reconciles them with chatContent and binds the UI. The choices live in this class's
 * fields, and each change runs the same chain: validate, rebind, update the submit rules, reprice.
 * onBeforeSubmit copies the fields back into chatContent. The option panel and the keyboard
 * exclude each other, and a keyboard hide that the panel did not cause dismisses the dialog
 * through handleDismiss.
 */
package com.solrodor.kmzs.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.activity.ComponentDialog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageStyleBean
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.widget.CommInputView

import kotlinx.coroutines.launch

import unnamed.AspectRatioAdapter
import unnamed.ChatModelUtils
import unnamed.ChoiceWordGenPicModelDialog
import unnamed.ClawPptHelper
import unnamed.ContextSetupUtil
import unnamed.DensityUtils
import unnamed.DetailReEditAction
import unnamed.DialogDetailReEditImageBinding
import unnamed.DialogDetailReEditVideoBinding
import unnamed.DurationOptionAdapter
import unnamed.GenImagePrefs
import unnamed.WordGenPicChannelModels
import unnamed.GenImageStyleAdapter
import unnamed.JsonParser
import unnamed.ListDividerDecoration
import unnamed.ThemedDrawableBuilder
import unnamed.NetworkInterceptorConfig
import unnamed.ReEditEventCollector
import unnamed.SelectVideoModelDialog
import unnamed.ProviderIconHelper
import unnamed.ResolutionOptionAdapter
import unnamed.StringResolver
import unnamed.SubmitAssert
import unnamed.ImageRequestListener2
import unnamed.ToastUtils2
import unnamed.VideoModelManager
import unnamed.LoadModelListLambda
import unnamed.setDebouncedClickListener

/**
 * All edit state stays in this class's own fields until submit. chatContent is read in
 * onViewCreated and again in loadState, so it needs its final value before the dialog is shown.
 */
class DetailReEditDialog : DialogFragment() {

    companion object {
        /** Read by the dialog's click dispatch (ClickDispatcher4 kind 8). */
        const val ZERO = 0
    }

    /**
     * Video mode expects a GenVideoChatContent. With any other type the casts give null: the video
     * fields fall back to "t2v", "9:16", "720p", 5 and audio off, and commitVideoConfig writes
     * nothing.
     */
    var chatContent: GenImageChatContent = GenImageChatContent()

    var callback: ((Any) -> Unit)? = null

    // ========== Image ==========
    var imageBinding: DialogDetailReEditImageBinding? = null
    /**
     * models holds the selected image models; they set the price, the upper limit on the count and
     * the common aspect ratios. cachedModels is the pool that loadState picks from.
     */
    internal val imageModels = WordGenPicChannelModels()
    /**
     * Null means no style and shows the default style name. It can also be a placeholder bean
     * built from the content's id and name when the loaded style list has no match.
     */
    internal var selectedStyle: GenImageStyleBean? = null
    internal var imageAspectRatio: String = "9:16"
    /**
     * Kept within 1 to 4, and by clampImageCount also at or below the smallest maxOutputImageCount
     * of the selected models.
     */
    private var imageCount: Int = 1

    // ========== Video ==========
    var videoBinding: DialogDetailReEditVideoBinding? = null
    /**
     * capabilityModels is the offered pool and videoModels the selection. Its getters give the
     * allowed task types, resolutions, durations and audio values that validateVideoConfig
     * enforces.
     */
    private val videoModelState = VideoModelManager()
    /**
     * One of "t2v", "i2v", "start_end2v" or "ref2v"; every comparison lowercases it first.
     */
    private var taskType: String = "t2v"
    internal var videoAspectRatio: String = "9:16"
    /**
     * These defaults last only until onViewCreated overwrites them from the content; a content
     * without an audio value turns audio off.
     */
    internal val videoConfigs = VideoModel.VideoConfigs().also { it.resolution = "720p"; it.duration = 5; it.audio = true }

    // ========== Adapters ==========
    private var styleAdapter: GenImageStyleAdapter? = null
    /**
     * Holds the aspect-ratio list of image mode. It stays null until the panel is first opened in
     * image mode, so the calls that use it are no-ops before then.
     */
    private var imageModelAdapter: AspectRatioAdapter? = null
    /**
     * Holds the aspect-ratio list of video mode; it is created on the first video panel opening.
     */
    private var videoModelAdapter: AspectRatioAdapter? = null
    /**
     * This adapter and the duration one are built lazily in togglePanel and reused on later
     * openings.
     */
    private var resolutionAdapter: ResolutionOptionAdapter? = null
    private var durationAdapter: DurationOptionAdapter? = null

    // ========== Dialog state ==========
    private var sheetDialog: Dialog? = null
    /**
     * Holds the exit confirmation. While it is showing, handleDismiss does not dismiss either.
     */
    private var alertDialog: Dialog? = null

    // ========== State ==========
    internal var savedScrollY = 0
    /**
     * Snapshot of savedScrollY taken in onStop while stateSaved is true; onResume scrolls back to
     * it.
     */
    private var stoppedScrollY = 0
    internal var wasStopped = false
    /**
     * Changes only through dismissQueuedAfterSave. While it is true, a keyboard hide never
     * dismisses the dialog, and onResume restores the scroll position.
     */
    private var stateSaved = false
    /**
     * At most one pending focus listener exists; removeFocusListener detaches it before a new one
     * is added and again in onDestroyView.
     */
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    private var imeShownWhileSaved = false
    /**
     * Set in onStop while the state is saved. It blocks dismissal on a keyboard hide until the
     * keyboard shows again with the state not saved.
     */
    internal var dismissPending = false
    /**
     * True from hideIme until the keyboard shows again or hidePanel(true) runs. It tells
     * handleDismiss that the keyboard went away because the panel opened, not because the user
     * closed it.
     */
    internal var pendingHide = false
    /**
     * Becomes true only once the keyboard has been reported visible. A keyboard hide before that,
     * or a second hide after a dismiss, does not close the dialog.
     */
    private var shouldShow = false

    // ========== Lifecycle ==========
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window setup is applied here and again in onStart.
        return ComponentDialog(requireContext(), R.style.DetailReEditDialog).also { dialog ->
            dialog.setupWindow()
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only one of the two bindings is ever non-null. getInputView, isPanelVisible and the bind
        // methods rely on that to know which layout is live.
        return if (isVideoMode) {
            val binding = DialogDetailReEditVideoBinding.inflate(inflater, container, false)
            videoBinding = binding
            binding.root
        } else {
            val binding = DialogDetailReEditImageBinding.inflate(inflater, container, false)
            imageBinding = binding
            binding.root
        }
    }

    /**
     * Undoes what onViewCreated and onStart attached, so no view or input callback outlives the
     * view.
     */
    override fun onDestroyView() {
        removeFocusListener()
        val lv = layoutListenerView
        val ll = layoutListener
        layoutListenerView = null
        layoutListener = null
        // The view and the listener are set together in onViewCreated, so both are null or both
        // are present.
        if (lv != null && ll != null) {
            lv.removeOnLayoutChangeListener(ll)
        }
        // Clears the input view's callbacks, releases its voice view and removes its text watcher
        // before the binding is dropped.
        val inputViewRef = getInputView()
        if (inputViewRef != null) {
            inputViewRef.onImeVisibilityChanged = null
            inputViewRef.onWillShowIme = null
            inputViewRef.onWillPickImage = null
            inputViewRef.voiceAsrView?.release()
            inputViewRef.viewBinding.edInput.removeTextChangedListener(inputViewRef.textWatcher)
            inputViewRef.textWatcher = null
        }
        dialog?.window?.let { win ->
            WindowCompat.getInsetsController(win, win.decorView).hide(WindowInsetsCompat.Type.ime())
        }
        // With the bindings null, getInputView, the bind methods and isPanelVisible become no-ops
        // for any callback still queued.
        imageBinding = null
        videoBinding = null
        super.onDestroyView()
    }

    /**
     * Restores the scroll position only when stateSaved is true. After a stop it uses the onStop
     * snapshot and clears wasStopped inside the post, so the flag stays set until the scroll is
     * actually applied.
     */
    override fun onResume() {
        super.onResume()
        if (!stateSaved) return
        val target = if (wasStopped) stoppedScrollY else savedScrollY
        val rootView = view ?: return
        if (!wasStopped) {
            // Posting waits for the pending layout pass; without it a scrollTo right after resume
            // could be overwritten.
            rootView.post { rootView.scrollTo(0, target) }
        } else {
            rootView.post {
                wasStopped = false
                rootView.scrollTo(0, target)
            }
        }
    }

    /**
     * Shows the keyboard once the dialog window has focus: at once (posted) if it already has
     * focus, otherwise through a one-shot focus listener that removes itself.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setupWindow()
        dialog?.let { dlg ->
            dlg.window?.let { win ->
                win.decorView?.let { decor ->
                    val callback = Runnable { getInputView()?.showIme() }
                    if (decor.hasWindowFocus()) {
                        decor.post(callback)
                    } else {
                        // Drops a listener left from an earlier start, so repeated starts never
                        // stack listeners.
                        removeFocusListener()
                        // Wait for the window to gain focus before running the callback
                        val listener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
                            if (hasFocus) {
                                // Removed before posting, so later focus changes do not reopen the
                                // keyboard.
                                removeFocusListener()
                                decor.post(callback)
                            }
                        }
                        focusListener = listener
                        decor.viewTreeObserver.addOnWindowFocusChangeListener(listener)
                    }
                }
            }
        }
    }

    /**
     * While stateSaved is true, this snapshots the scroll position, clears shouldShow and sets
     * dismissPending. The keyboard hiding as the app goes to the background then does not close
     * the dialog.
     */
    override fun onStop() {
        if (stateSaved) {
            wasStopped = true
            stoppedScrollY = savedScrollY
            shouldShow = false
            dismissPending = true
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an input view nothing below is wired: no clicks, no model loading and no submit
        // hook.
        val inputView = getInputView() ?: return
        val actionParam2: View?
        val actionParam1: View?
        if (isVideoMode) {
            // actionParam2 is the full-screen root and actionParam1 the content panel on it.
            actionParam2 = videoBinding?.reEditRoot
            actionParam1 = videoBinding?.reEditPanel
        } else {
            actionParam2 = imageBinding?.reEditRoot
            actionParam1 = imageBinding?.reEditPanel
        }
        // A tap on the background first closes an open option panel and brings the keyboard back;
        // the dialog is dismissed only when the panel is already closed.
        actionParam2?.setDebouncedClickListener {
            if (isPanelVisible()) hidePanel(true) else dismissAllowingStateLoss()
        }
        // Consume clicks on the panel so they don't reach the root
        actionParam1?.setOnClickListener { }
        // A missing "arg_source" argument is passed as an empty string; the lambda hands the input
        // view the root view.
        inputView.bind(this, arguments?.getString("arg_source") ?: "") { actionParam2 }
        // The input view does not adjust for the keyboard itself; the insets listener below pads
        // the root by the keyboard height instead.
        inputView.setFitSoftKeyboardBySelf(false)
        inputView.setShowPicListWithEmpty(true)
        inputView.alwaysShowPicListWhenEnabled = true
        inputView.setShowCostPointView(true)
        inputView.viewBinding.tvCostPoints.setTextColor(StringResolver.getColor(R.color.color_FF999999))
        val costPointDrawable =
            StringResolver.getDrawable2(R.drawable.ic_video_cost_point_dark)
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // first; here they are 20 dp square.
        costPointDrawable.setBounds(
            0,
            0,
            DensityUtils.dp(20),
            DensityUtils.dp(20)
        )
        inputView.viewBinding.tvCostPoints.setCompoundDrawables(costPointDrawable, null, null, null)
        // The model chip closes the option panel and opens the model picker of the mode.
        inputView.enableModelSelect {
            DetailReEditAction(this, 2).invoke()
        }
        val rv = this.view
        if (rv != null) {
            // Pads the bottom by the keyboard height so the input stays above it. The insets are
            // returned unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(rv) { v, insets ->
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                v.setPadding(0, 0, 0, ime.bottom)
                insets
            }

            // Prefers the window's content frame and falls back to the fragment view when the
            // dialog or window is missing.
            val content = dialog?.let { dlg -> dlg.window?.findViewById<View>(android.R.id.content) }
            val root = content ?: rv
            val listener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                savedScrollY = v.scrollY
            }
            layoutListenerView = root
            layoutListener = listener
            root.addOnLayoutChangeListener(listener)
            // These callbacks are cleared again in onDestroyView.
            inputView.onImeVisibilityChanged = { handleDismiss(it) }
            // Opening the keyboard or the picture picker closes the panel without asking for the
            // keyboard again, since it is already on its way or the picker takes over.
            inputView.onWillShowIme = { if (isPanelVisible()) hidePanel(false) }
            inputView.onWillPickImage = { if (isPanelVisible()) hidePanel(false) }
        }

        if (isVideoMode) {
            val binding = videoBinding
            if (binding != null) {
                // Initialize from chat content
                val videoChatContent = chatContent as? GenVideoChatContent
                // A blank or missing task type becomes "t2v". The !! is reached only when the
                // content is a GenVideoChatContent with a non-blank value, so it cannot throw.
                taskType = if (videoChatContent?.taskType.isNullOrBlank())
                    "t2v"
                else videoChatContent!!.taskType ?: "t2v"

                videoAspectRatio = if (videoChatContent?.aspectRatio.isNullOrBlank())
                    "9:16" else videoChatContent!!.aspectRatio ?: "9:16"

                videoConfigs.duration = videoChatContent?.duration ?: 5
                videoConfigs.resolution =
                    if (videoChatContent?.resolution.isNullOrBlank())
                        "720p"
                    else videoChatContent!!.resolution ?: "720p"

                videoConfigs.audio = videoChatContent?.isAudio ?: false

                // The four option areas all toggle the same panel, which holds the resolution,
                // ratio, duration and audio choices.
                binding.funArea.setDebouncedClickListener { togglePanel() }
                binding.resolutionArea.setDebouncedClickListener { togglePanel() }
                binding.ratioArea.setDebouncedClickListener { togglePanel() }
                binding.durationArea.setDebouncedClickListener { togglePanel() }
                // Each function tab goes through setTaskType, which may replace the tapped type
                // with one the selected models support.
                binding.funText.setDebouncedClickListener { setTaskType("t2v") }
                binding.funPic.setDebouncedClickListener { setTaskType("i2v") }
                binding.funStartEnd.setDebouncedClickListener { setTaskType("start_end2v") }
                binding.funRefer.setDebouncedClickListener { setTaskType("ref2v") }

                // This first bind uses the content values before any model is loaded; loadState
                // binds again once models are known.
                bindVideoUi()
                updateSubmitMode()
            }
        } else {
            val binding = imageBinding
            if (binding != null) {
                // A blank ratio becomes "9:16", and a stored count below 1 (for example 0) becomes
                // 1.
                imageAspectRatio = chatContent.aspectRatio.takeIf { it.isNotBlank() } ?: "9:16"
                imageCount = chatContent.generateImageNum.coerceAtLeast(1)

                binding.styleArea.setDebouncedClickListener { togglePanel() }
                binding.ratioArea.setDebouncedClickListener { togglePanel() }
                binding.countArea.setDebouncedClickListener { togglePanel() }

                binding.tvCountOne.text = getString(R.string.str_pic_count_format, "1")
                binding.tvCountTwo.text = getString(R.string.str_pic_count_format, "2")
                binding.tvCountThree.text = getString(R.string.str_pic_count_format, "3")
                binding.tvCountFour.text = getString(R.string.str_pic_count_format, "4")

                // Each button passes its number to setImageCount, which refuses counts that a
                // selected model cannot produce.
                binding.tvCountOne.setDebouncedClickListener { setImageCount(1) }
                binding.tvCountTwo.setDebouncedClickListener { setImageCount(2) }
                binding.tvCountThree.setDebouncedClickListener { setImageCount(3) }
                binding.tvCountFour.setDebouncedClickListener { setImageCount(4) }

                bindImageUi()
            }
        }

        // Posted so that focus and the keyboard request happen after the view is attached to the
        // window.
        inputView.post {
            inputView.requestFocus()
            inputView.showIme()
        }

        // Sync local state into the chat content before submitting
        inputView.onBeforeSubmit = { _, _, proceed ->
            if (isVideoMode) {
                // Fields are copied into chatContent only here, right before proceed(). Until
                // then, edits exist only in this class.
                commitVideoConfig()
            } else {
                commitImageModel()
            }
            proceed()
        }

        // Both jobs run on the view's lifecycle scope, so they are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { ReEditEventCollector(inputView, this@DetailReEditDialog).run() }

        viewLifecycleOwner.lifecycleScope.launch { loadState() }
    }

    /**
     * Video: loads the offered models, selects one, re-reads the content and validates. Image:
     * picks models from the cache, loads styles and clamps the ratio and count. Both end by
     * refreshing the input chip, the UI and the price.
     */
    private suspend fun loadState() {
        if (isVideoMode) {
            // The offered models, as the video page loads them; an empty answer keeps the list.
            val loaded = LoadModelListLambda().invoke(viewLifecycleOwner.lifecycleScope)
            // Only a successful response is used, filtered down to VideoModel items. A failed,
            // null or non-list result leaves offered empty, and the current pool stays as it was.
            val offered = (loaded?.takeIf { it.isSus() }?.result as? List<*>)?.filterIsInstance<VideoModel>().orEmpty()
            if (offered.isNotEmpty()) videoModelState.setModels(offered, false)
            val videoChatContent = chatContent as? GenVideoChatContent
            // Prefer the content's first model if it is still available, else a model used by its entries
            val existingModel = videoChatContent?.genVideoModels?.firstOrNull()
                ?.let { m -> videoModelState.capabilityModels.firstOrNull { cap -> cap == m } }
            // Otherwise takes the first pool model whose model field equals the model of any of
            // the content's image entries.
            val matchedModel = existingModel ?: videoModelState.capabilityModels.firstOrNull { m ->
                chatContent.genImageEntries.any { it.model == m.model }
            }
            // A match becomes the only selected model. Without one, the first pool model is
            // selected, but only when nothing is selected yet.
            if (matchedModel != null) {
                videoModelState.setModels(listOf(matchedModel), true)
            } else if (videoModelState.capabilityModels.isNotEmpty() && videoModelState.videoModels.isEmpty()) {
                videoModelState.setModels(videoModelState.capabilityModels.take(1), true)
            }
            // Reads the same content fields with the same defaults as onViewCreated, this time
            // before validating against the loaded models.
            taskType = videoChatContent?.taskType?.takeIf { it.isNotBlank() } ?: "t2v"
            videoAspectRatio = videoChatContent?.aspectRatio?.takeIf { it.isNotBlank() } ?: "9:16"
            videoConfigs.duration = videoChatContent?.duration ?: 5
            videoConfigs.resolution = videoChatContent?.resolution?.takeIf { it.isNotBlank() } ?: "720p"
            videoConfigs.audio = videoChatContent?.isAudio ?: false
            // Validation runs after the models are set, so the allowed ranges come from the
            // selection. Binding then shows the corrected values.
            validateVideoConfig()
            updateVideoInput()
            bindVideoUi()
            updateSubmitMode()
            updateCostPoint()
        } else {
            // Image: load all models, intersect with existing content
            imageModels.startJobIfIdle()
            // Keeps only the content's models that are present in cachedModels, in the content's
            // order.
            val existingModels = chatContent.genModels
                .mapNotNull { model -> imageModels.cachedModels.find { it == model } }
                .toMutableList()
            // Falls back to the first cached model whose code matches an entry's model, then to
            // the first cached model.
            if (existingModels.isEmpty()) {
                val matched = imageModels.cachedModels.find { model ->
                    chatContent.genImageEntries.any { it.model == model.code }
                } ?: imageModels.cachedModels.firstOrNull()
                matched?.let { existingModels.add(it) }
            }
            // An empty cache leaves the current selection untouched.
            if (existingModels.isNotEmpty()) {
                imageModels.updateModels(existingModels, false)
            }
            loadStyleListSuspend()
            // Must follow the model update, since the count's upper limit and the ratio list come
            // from the selected models.
            clampImageCount()
            updateImageInput()
            bindImageUi()
            updateCostForSelection()
        }
    }

    // ========== UI Binding ==========

    internal fun bindImageUi() {
        val binding = imageBinding ?: return
        updateArrowIcons()

        // 功能面板文字
        val styleName = selectedStyle?.name?.takeIf { it.isNotBlank() } ?: getString(R.string.str_gen_image_default_style)
        binding.tvStyle.text = styleName
        binding.tvRatio.text = imageAspectRatio
        binding.tvCount.text = getString(R.string.str_image_count, imageCount)

        // 下拉面板副标题
        binding.tvStyleTag.text = getString(R.string.str_select_image_style, styleName)
        binding.tvRatioTag.text = getString(R.string.str_select_image_ratio, imageAspectRatio)
        binding.tvCountTag.text = getString(R.string.str_select_image_count, imageCount)

        // 更新数量按钮选中状态
        binding.tvCountOne.isSelected = imageCount == 1
        binding.tvCountTwo.isSelected = imageCount == 2
        binding.tvCountThree.isSelected = imageCount == 3
        binding.tvCountFour.isSelected = imageCount == 4

        // Sync memory state to adapters
        imageModelAdapter?.selectRatio(imageAspectRatio)
    }

    /**
     * Refuses the count if any selected model's maxOutputImageCount is below it, showing a toast
     * and keeping the old count. With models allowing 4 and 2, picking 3 is refused. The return
     * inside forEach leaves the whole method.
     */
    internal fun setImageCount(count: Int) {
        imageModels.models.forEach { model ->
            if (count > model.maxOutputImageCount) {
                ToastUtils2.showMessage(getString(R.string.str_select_count_alter))
                return
            }
        }
        imageCount = count
        bindImageUi()
        updateCostForSelection()
    }

    /**
     * validateVideoConfig may replace the type with the first one the models support, and may
     * reset the ratio, resolution, duration and audio to fit it.
     */
    private fun setTaskType(type: String) {
        taskType = type
        validateVideoConfig()
        bindVideoUi()
        updateSubmitMode()
        updateCostPoint()
    }

    /**
     * Pushes the task type, resolution, ratio, duration and audio into the labels, tabs and the
     * adapters that exist so far.
     */
    internal fun bindVideoUi() {
        val binding = videoBinding ?: return
        updateArrowIcons()

        val cap = videoModelState
        val funName = VideoModel.getFunctionName(taskType)

        binding.tvFun.text = funName
        binding.tvFunTag.text = getString(R.string.str_video_fun_format, funName)
        // Matches case-insensitively; any other value gets the text-to-video icon.
        binding.ivFun.setImageResource(
            when (taskType.lowercase()) {
                "i2v" -> R.drawable.ic_video_fun_pic
                "start_end2v" -> R.drawable.ic_video_fun_start_end
                "ref2v" -> R.drawable.ic_video_fun_refer
                else -> R.drawable.ic_video_fun_text
            }
        )

        binding.tvResolution.text = videoConfigs.resolution
        // The ratios common to all selected models for this task type.
        val ratios = VideoModel.commonAspectRatios(cap.videoModels, taskType)
        binding.tvRatio.text = VideoModel.aspectRatioLabel(videoAspectRatio)
        binding.tvDuration.text = getString(R.string.str_video_duration_format, videoConfigs.duration)

        // 下拉面板副标题
        binding.tvResolutionTag.text = getString(R.string.str_select_video_resolution, videoConfigs.resolution)
        binding.tvRatioTag.text = getString(R.string.str_select_image_ratio, VideoModel.aspectRatioLabel(videoAspectRatio))
        binding.tvDurationTag.text = getString(R.string.str_select_video_duration, videoConfigs.duration)
        binding.tvAudioTag.text = getString(R.string.str_select_video_audio_format, getString(if (videoConfigs.audio) R.string.str_yes else R.string.str_no))

        // Show/hide module tabs based on actual available modules
        val commonCaps = cap.getFunctionTypes()
        binding.funText.visibility = if (commonCaps.contains("t2v")) View.VISIBLE else View.GONE
        binding.funPic.visibility = if (commonCaps.contains("i2v")) View.VISIBLE else View.GONE
        binding.funStartEnd.visibility = if (commonCaps.contains("start_end2v")) View.VISIBLE else View.GONE
        binding.funRefer.visibility = if (commonCaps.contains("ref2v")) View.VISIBLE else View.GONE

        // Select active tab
        binding.funText.isSelected = taskType.lowercase() == "t2v"
        binding.funPic.isSelected = taskType.lowercase() == "i2v"
        binding.funStartEnd.isSelected = taskType.lowercase() == "start_end2v"
        binding.funRefer.isSelected = taskType.lowercase() == "ref2v"

        // Sync memory state to adapters
        resolutionAdapter?.let {
            it.selectedOption = videoConfigs.resolution
            it.notifyDiffAll(null)
        }
        durationAdapter?.let {
            it.selectedDuration = videoConfigs.duration
            it.notifyDiffAll(null)
        }
        videoModelAdapter?.let { it.selectedRatio = videoAspectRatio }
        // An empty ratio list keeps the adapter's previous ratios instead of clearing them.
        if (ratios.isNotEmpty()) {
            videoModelAdapter?.updateRatios(ratios)
        }
        videoModelAdapter?.selectRatio(videoAspectRatio)
    }

    // ========== Panel ==========

    private fun togglePanel() {
        if (isPanelVisible()) {
            hidePanel(true)
        } else if (isVideoMode) {
            val binding = videoBinding ?: return
            binding.selectRequireArea.visibility = View.VISIBLE
            val input = getInputView()
            input?.setExternalPanelVisible(true)
            val cap = videoModelState
            val config = videoConfigs

            // Initialize adapters if needed
            if (resolutionAdapter == null) {
                val resolutions = cap.getResolutions()
                resolutionAdapter = ResolutionOptionAdapter(
                    config.resolution,
                    resolutions.toMutableList()
                ).apply {
                    // A new resolution is revalidated, so the duration may reset to the first one
                    // allowed at that resolution. The duration list then reloads, and the UI and
                    // price refresh.
                    onSelectionChanged = { res ->
                        config.resolution = res
                        validateVideoConfig()
                        durationAdapter?.updateOptions(cap.getDurations(res))
                        bindVideoUi()
                        updateCostPoint()
                    }
                }
                val resRv = binding.resolutionList
                // Adds the divider only if none is present, so no second divider is added.
                if (resRv.itemDecorationCount == 0) {
                    resRv.addItemDecoration(ListDividerDecoration(ThemedDrawableBuilder(requireContext()).apply {
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = DensityUtils.dp(10)
                    }))
                }
                resRv.adapter = resolutionAdapter
            } else {
                resolutionAdapter?.setOptions(cap.getResolutions())
            }

            if (durationAdapter == null) {
                durationAdapter = DurationOptionAdapter(
                    cap.getDurations(config.resolution).toMutableList(),
                    config.duration
                ).apply {
                    onSelectionChanged = { dur ->
                        config.duration = dur
                        bindVideoUi()
                        updateCostPoint()
                    }
                }
                val durRv = binding.durationList
                if (durRv.itemDecorationCount == 0) {
                    durRv.addItemDecoration(ListDividerDecoration(ThemedDrawableBuilder(requireContext()).apply {
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = DensityUtils.dp(8)
                    }))
                }
                durRv.adapter = durationAdapter
            } else {
                durationAdapter?.updateOptions(cap.getDurations(config.resolution))
            }

            // Ratio adapter
            val ratios = VideoModel.commonAspectRatios(cap.videoModels, taskType)
            if (videoModelAdapter == null) {
                videoModelAdapter = AspectRatioAdapter(ratios, videoAspectRatio).apply {
                    onRatioSelected = {
                        videoAspectRatio = it
                        bindVideoUi()
                    }
                }
                val ratioRv = binding.ratioList
                if (ratioRv.itemDecorationCount == 0) {
                    ratioRv.addItemDecoration(ListDividerDecoration(ThemedDrawableBuilder(requireContext()).apply {
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = DensityUtils.dp(4)
                    }))
                }
                ratioRv.adapter = videoModelAdapter
            } else {
                videoModelAdapter?.selectedRatio = videoAspectRatio
                videoModelAdapter?.updateRatios(ratios)
            }

            // Audio switch
            val audioOptions = cap.getAudioOptions()
            // Each audio button is shown only for a value the selected models allow; with only
            // true allowed, the "off" button is hidden.
            binding.enabledAudio.visibility = if (audioOptions.contains(true)) View.VISIBLE else View.GONE
            binding.disableAudio.visibility = if (audioOptions.contains(false)) View.VISIBLE else View.GONE
            if (config.audio) binding.enabledAudio.isChecked = true else binding.disableAudio.isChecked = true
            // Re-registered on every opening, replacing the previous listener.
            binding.audioGroup.setOnCheckedChangeListener { _, checkedId ->
                config.audio = checkedId == R.id.enabledAudio
                bindVideoUi()
                updateCostPoint()
            }

            bindVideoUi()
            // Goes last and sets pendingHide, so the keyboard hide that follows is not taken as a
            // request to close.
            hideIme()
        } else {
            val binding = imageBinding ?: return
            binding.selectRequireArea.visibility = View.VISIBLE
            val input = getInputView()
            input?.setExternalPanelVisible(true)

            if (styleAdapter == null) {
                styleAdapter = GenImageStyleAdapter(selectedStyle = selectedStyle).apply {
                    onItemClick = { s -> selectedStyle = s; bindImageUi() }
                }
                binding.styleList.adapter = styleAdapter
                // 用本地缓存数据立即渲染
                val cached = GenImagePrefs.instance.getImageStyleList()
                if (cached.isNotEmpty()) {
                    styleAdapter?.setData(cached)
                }
            }

            if (imageModelAdapter == null) {
                imageModelAdapter = AspectRatioAdapter(imageModels.commonAspectRatios(), imageAspectRatio).apply {
                    onRatioSelected = { r -> imageAspectRatio = r; bindImageUi() }
                }
                val ratioRv = binding.ratioList
                if (ratioRv.itemDecorationCount == 0) {
                    ratioRv.addItemDecoration(ListDividerDecoration(ThemedDrawableBuilder(requireContext()).apply {
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = DensityUtils.dp(4)
                    }))
                }
                ratioRv.adapter = imageModelAdapter
            } else {
                imageModelAdapter?.updateRatios(imageModels.commonAspectRatios())
            }

            bindImageUi()
            hideIme()
        }
    }

    /**
     * Hides whichever panel exists and turns the arrows down. With true it also clears pendingHide
     * and brings the keyboard back. With false the keyboard is left alone, for callers where the
     * keyboard, the picture picker or a model dialog takes over next.
     */
    internal fun hidePanel(showIme: Boolean) {
        imageBinding?.selectRequireArea?.visibility = View.GONE
        videoBinding?.selectRequireArea?.visibility = View.GONE
        getInputView()?.setExternalPanelVisible(false)
        updateArrowIcons(false)
        if (showIme) {
            pendingHide = false
            getInputView()?.showIme()
        }
    }

    /**
     * True when the panel area of either mode is VISIBLE; false when neither binding exists.
     */
    internal fun isPanelVisible(): Boolean {
        val binding = imageBinding
        val area = binding?.selectRequireArea
        return if (binding == null || area?.visibility != View.VISIBLE) {
            videoBinding?.selectRequireArea?.visibility == View.VISIBLE
        } else {
            true
        }
    }

    /**
     * Kept as a pair so onDestroyView can remove exactly the listener it added.
     */
    private var layoutListenerView: View? = null
    private var layoutListener: View.OnLayoutChangeListener? = null

    // ========== Helpers ==========

    private fun updateArrowIcons(up: Boolean = isPanelVisible()) {
        val imgRes = if (up) R.drawable.ic_word_gen_pic_arrow_up else R.drawable.ic_word_gen_pic_arrow_down
        val vidRes = if (up) R.drawable.ic_word_gen_pic_arrow_up else R.drawable.ic_word_gen_pic_arrow_down

        // Image mode arrows
        imageBinding?.ivStyleArrow?.setImageResource(imgRes)
        imageBinding?.ivRatioArrow?.setImageResource(imgRes)
        imageBinding?.ivArrowRequirement?.setImageResource(imgRes)

        // Video mode arrows
        videoBinding?.ivFunArrow?.setImageResource(vidRes)
        videoBinding?.ivResolutionArrow?.setImageResource(vidRes)
        videoBinding?.ivRatioArrow?.setImageResource(vidRes)
        videoBinding?.ivArrowRequirement?.setImageResource(vidRes)
    }

    // Reacts to IME visibility changes: hides the panel when shown, dismisses the dialog when hidden
    internal fun handleDismiss(fromCallback: Boolean) {
        // True means the keyboard has just appeared. This records that, clears pendingHide, clears
        // dismissPending unless the state is saved, closes the panel, and never dismisses.
        if (fromCallback) {
            shouldShow = true
            pendingHide = false
            if (stateSaved) {
                imeShownWhileSaved = true
            } else {
                dismissPending = false
            }
            if (isPanelVisible()) {
                hidePanel(false)
            }
            return
        }
        // On a hide, the dialog closes only if every guard passes: state not saved, no stop
        // pending, hide not caused by the panel, keyboard seen before, fragment still added, panel
        // closed, and no model sheet or confirmation showing.
        if (stateSaved) return
        if (dismissPending) return
        if (pendingHide) return
        if (!shouldShow) return
        if (!isAdded) return
        if (isPanelVisible()) return
        if (sheetDialog?.isShowing == true || alertDialog?.isShowing == true) return
        // Cleared first, so a repeated hide report cannot dismiss twice.
        shouldShow = false
        dismissAllowingStateLoss()
    }

    private fun hideIme() {
        // Set before hiding, so the resulting visibility callback already sees it.
        pendingHide = true
        dialog?.window?.let { win ->
            WindowCompat.getInsetsController(win, win.decorView).hide(WindowInsetsCompat.Type.ime())
        }
    }

    /**
     * Follows isVideoMode, so it returns null when the argument and the inflated binding disagree
     * or after the view is destroyed.
     */
    internal fun getInputView(): CommInputView? = if (isVideoMode) videoBinding?.inputArea else imageBinding?.inputArea

    private fun removeFocusListener() {
        val listener = focusListener ?: return
        focusListener = null
        val vto = dialog?.window?.decorView?.viewTreeObserver
        // Removing from a ViewTreeObserver that is no longer alive throws, so the removal is
        // skipped then.
        if (vto?.isAlive == true) {
            vto.removeOnWindowFocusChangeListener(listener)
        }
    }

    /**
     * Sets how many pictures can be attached and what submit needs. For example, "start_end2v"
     * allows 2 pictures and requires both; "ref2v" allows the models' reference count and requires
     * at least one; "t2v" disables pictures and always passes.
     */
    private fun updateSubmitMode() {
        val inputView = getInputView() ?: return
        val taskTypeLower = taskType.lowercase()
        val isT2v = taskTypeLower == "t2v"
        val isI2v = taskTypeLower == "i2v"
        val isStartEnd = taskTypeLower == "start_end2v"
        val isRef2v = taskTypeLower == "ref2v"
        when {
            isI2v -> inputView.updatePicSelectConfig(1, true)
            isStartEnd -> inputView.updatePicSelectConfig(2, true)
            isRef2v -> inputView.updatePicSelectConfig(videoModelState.getRefImageCount(), true)
            else -> inputView.updatePicSelectConfig(0, false)
        }
        val alwaysPass = SubmitAssert { _, _ -> true }
        // These check the files picked at submit time so they see the current picture count.
        val needOnePic = SubmitAssert { _, files -> files.size >= 1 }
        val needTwoPics = SubmitAssert { _, files -> files.size >= 2 }
        inputView.submitAssert = when {
            isT2v -> alwaysPass
            // Any unknown type falls to alwaysPass, matching the disabled picker it got above.
            isI2v || isRef2v -> needOnePic
            isStartEnd -> needTwoPics
            else -> alwaysPass
        }
    }

    /**
     * Read on every access; missing arguments mean image mode.
     */
    val isVideoMode: Boolean get() = arguments?.getBoolean("arg_is_video") == true

    // ========== Input ==========

    internal fun updateImageInput() {
        val inputView = getInputView() ?: return
        val modelList = imageModels
        val models = modelList.models
        if (models.isEmpty()) {
            inputView.showModelIcons(0) { _, _ -> }
            return
        }
        if (models.size == 1) {
            val model = models.first()
            inputView.showSingleModel(model.name) { imageView -> loadModelIcon(model, imageView) }
        } else {
            inputView.showModelIcons(models.size) { index, imageView -> loadModelIcon(models[index], imageView) }
        }
        imageModelAdapter?.updateRatios(modelList.commonAspectRatios())
        updateCostForSelection()
    }

    /**
     * The same chip logic for the selected video models, followed by repricing.
     */
    private fun updateVideoInput() {
        val inputView = getInputView() ?: return
        val models = videoModelState.videoModels
        if (models.isEmpty()) {
            inputView.showModelIcons(0) { _, _ -> }
            return
        }
        if (models.size == 1) {
            val model = models.first()
            inputView.showSingleModel(model.name) { imageView -> loadVideoModelIcon(model, imageView) }
        } else {
            inputView.showModelIcons(models.size) { index, imageView -> loadVideoModelIcon(models[index], imageView) }
        }
        updateCostPoint()
    }

    /**
     * SVG icons are decoded as PictureDrawable; other icons load normally. Both fall back to the
     * model's iconRes on error.
     */
    internal fun loadModelIcon(model: WordGenPicModel, imageView: AppCompatImageView) {
        if (ContextSetupUtil.isSvg(model.icon)) {
            Glide.with(imageView)
                .`as`(PictureDrawable::class.java)
                .load(model.icon)
                .error(model.iconRes)
                .listener(ImageRequestListener2(1))
                .into(imageView)
        } else {
            Glide.with(imageView)
                .load(model.icon)
                .error(model.iconRes)
                .into(imageView)
        }
    }

    /**
     * Both paths go through ProviderIconHelper with the model's provider. The cast gives back the
     * PictureDrawable builder type, so the typed listener can be attached.
     */
    internal fun loadVideoModelIcon(model: VideoModel, imageView: AppCompatImageView) {
        if (ContextSetupUtil.isSvg(model.icon)) {
            @Suppress("UNCHECKED_CAST")
            (ProviderIconHelper.withProviderIcon(
                model.provider, "provider", model.provider,
                Glide.with(imageView).`as`(PictureDrawable::class.java).load(model.icon)
            ) as RequestBuilder<PictureDrawable>)
                .listener(ImageRequestListener2(1))
                .into(imageView)
        } else {
            ProviderIconHelper.withProviderIcon(
                model.provider, "provider", model.provider,
                Glide.with(imageView).load(model.icon)
            )
                .into(imageView)
        }
    }

    // ========== Point Cost ==========

    internal fun updateCostPoint() {
        val inputView = getInputView() ?: return
        val cap = videoModelState
        val models = cap.videoModels
        val config = videoConfigs
        inputView.setCostPoint(ChatModelUtils.sumPoints(config, models))
    }

    /**
     * The price comes from the image count and the selected image models, and is converted to Int
     * for display.
     */
    private fun updateCostForSelection() {
        val inputView = getInputView() ?: return
        val selectedModels = imageModels.models.toList()
        val totalCost = ClawPptHelper.calculatePoints(imageCount, selectedModels)
        inputView.setCostPoint(totalCost.toInt())
    }

    // ========== Window ==========

    private fun Dialog.setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    // ========== Validation ==========

    internal fun clampImageCount() {
        val ratios = imageModels.commonAspectRatios()
        val existingRatio = chatContent.aspectRatio.takeIf { it in ratios }
        imageAspectRatio = existingRatio ?: ratios.firstOrNull() ?: "9:16"
        // Max output count = min(maxOutputImageCount across all selected models)
        val maxCount = imageModels.models.minOfOrNull { it.maxOutputImageCount }?.coerceAtLeast(1) ?: 4
        imageCount = chatContent.generateImageNum.coerceIn(1, maxCount.coerceAtMost(4))
        // Allows up to 10 pictures and turns the picture picker on.
        getInputView()?.updatePicSelectConfig(10, true)
    }

    /**
     * Fixes the values in order: task type, ratio, resolution, duration at that resolution, audio.
     * Each one is replaced by the first allowed value only when its allowed list is non-empty and
     * lacks it. A ratio change prefers "9:16"; a duration of 8 with [5, 10] allowed becomes 5.
     */
    internal fun validateVideoConfig() {
        val state = videoModelState
        val capTaskTypes = state.getFunctionTypes()
        if (capTaskTypes.isNotEmpty() && taskType.lowercase() !in capTaskTypes) {
            taskType = capTaskTypes.first()
        }

        val ratios = VideoModel.commonAspectRatios(state.videoModels, taskType)
        if (ratios.isNotEmpty()) {
            if (ratios.none { it.equals(videoAspectRatio, ignoreCase = true) }) {
                videoAspectRatio = ratios.find { it.equals("9:16", ignoreCase = true) } ?: ratios.first()
            }
        }

        val resolutions = state.getResolutions()
        if (resolutions.isNotEmpty() && videoConfigs.resolution !in resolutions) {
            videoConfigs.resolution = resolutions.first()
        }

        val durations = state.getDurations(videoConfigs.resolution)
        // Needs the final resolution from the step above, since the allowed durations depend on
        // it.
        if (durations.isNotEmpty() && videoConfigs.duration !in durations) {
            videoConfigs.duration = durations.first()
        }

        val audioOptions = state.getAudioOptions()
        if (audioOptions.isNotEmpty() && videoConfigs.audio !in audioOptions) {
            videoConfigs.audio = audioOptions.first()
        }
    }

    /** 提交前同步图片模式状态到 chatContent */
    private fun commitImageModel() {
        chatContent.genModels = imageModels.models.toList()
        chatContent.aspectRatio = imageAspectRatio
        chatContent.generateImageNum = imageCount
        chatContent.styleId = selectedStyle?.id?.toLong()
        chatContent.styleName = selectedStyle?.name
    }

    /** 提交前同步视频模式状态到 chatContent */
    private fun commitVideoConfig() {
        // A content that is not a GenVideoChatContent receives nothing.
        val videoChatContent = chatContent as? GenVideoChatContent ?: return
        videoChatContent.genVideoModels = videoModelState.videoModels.toList()
        videoChatContent.taskType = taskType
        videoChatContent.aspectRatio = videoAspectRatio
        videoChatContent.duration = videoConfigs.duration
        videoChatContent.resolution = videoConfigs.resolution
        videoChatContent.isAudio = videoConfigs.audio
    }

    /**
     * Network styles win and are cached as JSON. If the call fails or returns nothing, the cached
     * list is used. The selection matches by id, then by name. If neither matches, it becomes a
     * placeholder bean, or null when the id is 0 or less and the name is blank.
     */
    private suspend fun loadStyleListSuspend() {
        val styles = mutableListOf<GenImageStyleBean>()
        runCatching { NetworkInterceptorConfig.instance.apiService().listTextToImageStyles() }
            .onSuccess { res ->
                if (res != null && res.isSus && !res.result.isNullOrEmpty()) {
                    styles.addAll((res.result as Iterable<*>).filterIsInstance<GenImageStyleBean>())
                    // 把新的样式列表持久化为本地缓存
                    GenImagePrefs.instance.putString2("image_style_list", JsonParser.toJson(res.result))
                }
            }
        // 远程API无数据或失败时，从本地缓存补充
        if (styles.isEmpty()) {
            styles += GenImagePrefs.instance.getImageStyleList()
        }
        // A missing styleId becomes 0, and a 0 id never matches a real style in the placeholder
        // check.
        val existingId = chatContent.styleId?.toInt() ?: 0
        val matched = styles.find { it.id == existingId } ?: styles.find { it.name == chatContent.styleName }
        selectedStyle = matched ?: GenImageStyleBean().let { bean ->
            bean.id = existingId
            bean.name = chatContent.styleName ?: ""
            if (bean.id <= 0 && bean.name.isBlank()) null else bean
        }
        // If the panel was never opened the adapter is null and this is skipped; the first opening
        // then shows the cached list.
        styleAdapter?.setData(styles)
        selectedStyle?.let { styleAdapter?.selectedStyle = it }
    }

    // ========== Re-edit actions (DetailReEditAction, DetailReEditHandler, ReEditDialogResetTask) ==========

    /** Edits counted by DetailReEditAction (mode 1); [edited] tells the close button to confirm. */
    internal var editCount = 0
    internal var edited = false

    /** The video model sheet (DetailReEditAction), counted with the open sheets in [handleDismiss]. */
    internal var editPanelDialog: SelectVideoModelDialog?
        get() = sheetDialog as? SelectVideoModelDialog
        set(value) { sheetDialog = value }

    /** The image model picker (DetailReEditAction), counted with the open sheets in [handleDismiss]. */
    internal var scopedEditDialog: ChoiceWordGenPicModelDialog?
        get() = sheetDialog as? ChoiceWordGenPicModelDialog
        set(value) { sheetDialog = value }

    /** The video models the sheet shows and picks from. */
    internal val editPanelData: VideoModelManager get() = videoModelState

    /** Video mode picks its models in the video model sheet, image mode in the image model picker. */
    internal fun isEditPanelMode(): Boolean = isVideoMode

    /** Closes the option panel before a model dialog opens over it. */
    internal fun prepareEditDialog() {
        if (isPanelVisible()) hidePanel(false)
    }

    /** Set while this dialog hid the keyboard itself (opening the option panel), see [hideIme]. */
    internal val imeHidden: Boolean get() = pendingHide

    /** Whether the dialog's state was saved; a reset task (ReEditDialogResetTask) clears it. */
    internal var dismissQueuedAfterSave: Boolean
        get() = stateSaved
        set(value) { stateSaved = value }

    /** The video models chosen in the video model sheet: the settings are checked against them and shown. */
    internal fun selectVideoModels(models: List<VideoModel>) {
        if (models.isEmpty()) return
        videoModelState.setModels(models, true)
        validateVideoConfig()
        updateVideoInput()
        bindVideoUi()
        updateSubmitMode()
        updateCostPoint()
    }

    /** Loads the models and styles of the content and binds them (the dialog's load on open). */
    internal suspend fun loadDetail() = loadState()

    /** The option areas (style, ratio, count; function, resolution, ratio, duration) open or close the panel. */
    internal fun handleOptionClick() = togglePanel()

    /** Switches the video task type ("t2v", "i2v", "start_end2v", "ref2v"). */
    internal fun switchVideoMode(type: String) = setTaskType(type)

    /** Whether closing would lose an edit: one was made here, or the typed prompt differs from the content's. */
    internal fun hasUnsavedChanges(): Boolean {
        val typed = getInputView()?.viewBinding?.edInput?.text?.toString().orEmpty()
        return edited || typed != chatContent.prompt.orEmpty()
    }

    /** Shows (or, with false, closes) the confirmation that closing drops the edit; confirming closes the dialog. */
    internal fun showExitConfirm(show: Boolean) {
        if (!show) {
            alertDialog?.dismiss()
            return
        }
        if (alertDialog?.isShowing == true) return
        alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.str_carry_close_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.common_confirm) { _, _ -> dismissAllowingStateLoss() }
            .show()
    }
}
