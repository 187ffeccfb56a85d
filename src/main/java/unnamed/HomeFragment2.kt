/*
 * Runs the home chat page: createBinding builds the view binding by hand, and onCreate2 wires the
 * shortcut lists, the attachment list, the chat box grid, the input area and the observers.
 * onDestroy2 tears the observers, animations and callbacks down again. Typed text, picked files,
 * shortcut clicks and the share flow go through the current shortcut view and the attachment
 * adapter. They are mirrored into homeChatViewModel.files and sent with
 * ChatHomeViewModel.sendMessageWithParams. Replies come back through LiveData observers and
 * EventBus messages, which onChangePageModel switches on by code. The activity-result launchers
 * must be registered in onCreate before openCamera or the document picker can do anything, and
 * onDestroy records an interrupted stream before it stops the session.
 */
package unnamed

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AttachIndicatorInfo
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.NotifyIndicator
import com.solrodor.kmzs.bean.NotifyModuleUpdate
import com.solrodor.kmzs.bean.ReportShortBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import com.solrodor.kmzs.business.home.share.ShareFragment
import com.solrodor.kmzs.business.home.widget.ChatBoxLayoutManager
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView
import com.solrodor.kmzs.business.home.widget.HomeChatRecyclerView
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.home.widget.RotatingTextView
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.EmptyCoroutineContext

/**
 * APP 首页
 */
class HomeFragment2 : BaseFragmentBinder() {

    /**
     * Recomputed from simpleClassName on every read and used as the log tag throughout.
     */
    private val tag: String get() = simpleClassName
    /**
     * Created once, in onCreate2, only while null, so it outlives a view recreation; its
     * checkVisibleItems is run after the shortcut adapter is attached.
     */
    var shortcutLayoutHelper: ShortcutListEventHelper2? = null
    var shortcutMoreLayoutHelper: ShortcutListEventHelper? = null
    /**
     * Read by updateShortcutArea (modes 0 and 1) and onCreate2 to decide whether ivShortcutMore is
     * shown.
     */
    var isInputFocused = false
    var extraState: ExtraState? = null
    var lastTriggerTime: Long = 0
    /**
     * Holds the latest refreshSession job; refreshSession cancels the previous one before
     * launching, so at most one refresh runs, and stopAppNameAnimation and onDestroy2 cancel it
     * too.
     */
    var loadJob: Job? = null
    /**
     * Once true (set by entering and stopAppNameAnimation), showAnimation and hideAnimation stop
     * animating the app name and only hide it.
     */
    var sessionCleared = false

    // 用于派发回调时校验是否“仍是最新”
    var animationToken = 0
    /**
     * While true, showChoicePopup returns at once, so a second tap cannot stack a second popup.
     */
    var choicePopupShowing = false
    /**
     * The popup last built by showChoicePopup; the touch handler (event code 19) keeps the
     * keyboard open while it is showing.
     */
    var filePopup: ImageChoicePopup? = null

    // 录音权限是否被拒绝过
    var recordPermissionDenied = false
    /**
     * Registered with the activity's back dispatcher in onCreate2, then removed and nulled in
     * onDestroy2 so a torn-down view no longer handles back presses.
     */
    var backCallback: BackPressCallback? = null
    /**
     * Kept so showModelDialog can tell whether a dialog is already up; a new one is built only
     * when this is null or not showing.
     */
    var modelDialog: ChoiceModelDialog? = null
    /**
     * Released in onDestroy2.
     */
    var voiceAsrView: VoiceAsrView? = null
    /** The typed text when the voice input opened; the recognised text is put after it. */
    var inputPrefix = ""
    /**
     * Assigned inside createBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FragmentHomeBinding
    /**
     * Built once in onCreate2 while null, so it survives view recreation and keeps the model list
     * and layout mode it was built with; later layout changes reach it through its mode field.
     */
    var chatAdapter: ChatBoxAdapter? = null
    /**
     * The input panel's slide animator; hideInputPanel ignores calls while it runs, and onDestroy2
     * strips its listeners and cancels it.
     */
    var animator: ObjectAnimator? = null
    /** The input panel's slide-in, under the name ShortcutSlideCoroutine keeps it by. */
    var bubbleAnimator: ObjectAnimator?
        get() = animator
        set(value) { animator = value }
    /**
     * True from onDestroy2 until the next onCreate2; mContext returns null while it is set, which
     * makes late callbacks skip their view work.
     */
    var viewDestroyed = false
    /**
     * The message from event code 1 whose title and selected pages are put back into the input.
     */
    var lastMessage: UiMessage? = null
    /**
     * Reset to false each time the choice popup opens.
     */
    var popupHandled = false
    /**
     * When true, hideInputPanel only hides the keyboard and leaves the panel where it is.
     */
    var inputPanelPinned = false
    var anchorView: View? = null
    /**
     * Passed unchanged to ImageChoicePopup when the choice popup is built.
     */
    var choiceMode = 1
    /**
     * Registered in onCreate; while it is null, the companion's openFilePicker does nothing.
     */
    var opendocumentLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Registered in onCreate; openCamera returns without launching while it is null.
     */
    var cameraLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created on the first down-vote event and reused; each event replaces its message and its
     * reason list.
     */
    var downVoteFragment: DownVoteFragment? = null
    /**
     * The score dialog last shown, replaced on every showModelScoreDialog call.
     */
    var moduleScoreDialog: ModelScoreDialog? = null
    /**
     * The shortcut view shown in shortcutBox: addShortcutView sets it, updateShortcutArea(0)
     * clears it, and sendContent asks it to build the outgoing content and businessCode.
     */
    var currentShortcut: BaseShortcut<*>? = null

    // Both models are the activity's, shared with the activity's controller.
    val homeViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class, { fragment.requireActivity().viewModelStore },
        { fragment.requireActivity().defaultViewModelProviderFactory }, { fragment.requireActivity().defaultViewModelCreationExtras }
    )
    val homeChatViewModel: ChatHomeViewModel by ViewModelLazy(
        ChatHomeViewModel::class, { fragment.requireActivity().viewModelStore },
        { fragment.requireActivity().defaultViewModelProviderFactory }, { fragment.requireActivity().defaultViewModelCreationExtras }
    )
    /**
     * Posts to the main looper; event code 9 uses it to run its work after the current event
     * returns.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Handed to homeChatViewModel.chatRequestJob in onCreate2.
     */
    val contentListener = SessionCallback(1, this)
    /**
     * Built once per instance from HomeDefaults, so onCreate2 reattaches the same adapter, with
     * its items, each time the view is created.
     */
    val shortcutAdapter: ShortcutAdapter by lazy(HomeDefaults.shortcutAdapterFactory)
    val shortcutMoreAdapter: ShortcutMoreAdapter by lazy(HomeDefaults.shortcutMoreAdapterFactory)
    val cachedInstance = lazy(HomeDefaults.cachedInstanceFactory)
    /**
     * Nullable; each method that needs the attachment list returns early or treats the list as
     * empty when this is null.
     */
    val fileAdapter: HomeFileAdapter? by lazy(HomeProvider(this, 8))
    val intentHelper: KeywordIntentHelper by lazy(HomeProvider(this, 17))
    val sendHelperLazy = lazy(VoiceInputAction(17, this))
    /**
     * Built on first access; closeChatDetail and onDestroy2 hide its indicator view and clear its
     * handler's pending messages.
     */
    val indicatorHelper: ChatIndicator by lazy(HomeProvider(this, 0))
    /**
     * Set to true when the record-audio permission is requested.
     */
    val isSending = AtomicBoolean(false)
    /**
     * Reset to the current time in onCreate2.
     */
    var lastResumeTime = System.currentTimeMillis()
    /**
     * Like the other lazy values here, computed once on first read and then fixed for the life of
     * this instance.
     */
    val chatExpandedIntent: Boolean by lazy(HomeProvider(this, 11))
    val maxChatHeight: Int by lazy(HomeProvider(this, 12))
    /**
     * When blank, sendContent skips the function-use report and reports "tab" as the send source.
     */
    val funType: String by lazy(HomeProvider(this, 9))
    val defaultSource: HomePreChildObj? by lazy(HomeProvider(this, 10))
    /**
     * Observed forever on UserSessionManager.loginState from onCreate2; onDestroy2 removes it,
     * because an observeForever observer is never dropped by a lifecycle.
     */
    val sessionObserver = SwitchObserver(5, this)
    var pendingText = ""
    var shouldScrollToBottom = true

    /**
     * Returns the context only while the fragment is added, still has a view, and onDestroy2 has
     * not run; callers treat null as "do nothing".
     */
    val mContext: Context?
        get() {
            val context = fragment.context
            return if (context == null || viewDestroyed || !fragment.isAdded || fragment.view == null) null else context
        }

    /**
     * Slides the intention bubble down by 148 dp over 300 ms, running
     * HomeDefaults.bubbleStartAction at the start and onEnd at the end. The slide starts only when
     * the bubble sits exactly at translationY 0; if it is already moved, even partway, onEnd runs
     * at once with no animation.
     */
    fun hideIntentionBubble(onEnd: () -> Unit = HomeDefaults.emptyAction) {
        val startAction = HomeDefaults.bubbleStartAction
        if (viewBinding.clIntentionBubble.translationY == 0f) {
            viewBinding.clIntentionBubble.animate()
                .translationY(CoroutineLauncher.dpToPxF(148f))
                .setDuration(300L)
                .withStartAction { startAction() }
                .withEndAction { onEnd() }
                .start()
        } else {
            onEnd()
        }
    }

    /**
     * Turns picked content URIs into HomeFileBean entries and hands them to attachPickedFiles.
     * Photos are capped at 20 attachments in all and PDFs at 5, counting files already attached. A
     * null or empty list, a missing context or a missing attachment adapter does nothing.
     */
    fun handlePickedUris(
        uris: List<Uri>?,
        isPhoto: Boolean = true
    ) {
        if (uris.isNullOrEmpty()) return
        val context = mContext ?: return
        val attachmentAdapter = fileAdapter ?: return
        val files = attachmentAdapter.files
        // 1:图片， 2:PDF
        val maxCount = if (isPhoto) 20 - files.size else 5 - files.size
        if (maxCount <= 0) {
            ToastUtils.show(
                if (isPhoto) ChatUtils.getFormattedString(R.string.str_limit_photo_info, 20)
                else ChatUtils.getFormattedString(R.string.str_limit_local_file_info, 5)
            )
            return
        }
        // Going over the limit only warns; the loop below still adds the first maxCount URIs.
        if (uris.size > maxCount) {
            ToastUtils.show(
                if (isPhoto) ChatUtils.getFormattedString(R.string.str_limit_photo_info, 20)
                else ChatUtils.getFormattedString(R.string.str_limit_local_file_info, 5)
            )
        }
        val homeFileBeanList = ArrayList<HomeFileBean>()
        uris.take(maxCount).forEach { uri ->
            var uploadType = if (isPhoto) "image/jpeg" else "application/pdf"
            val fileSize: Long
            // Default name, a hash of the current time plus an extension matching the pick, used
            // when the document has no display name.
            var fileName: String =
                if (isPhoto) "${Md5Utils.md5(System.currentTimeMillis().toString())}.jpg" else "${
                    Md5Utils.md5(
                        System.currentTimeMillis().toString()
                    )
                }.pdf"
            val file = DocumentFile.fromSingleUri(
                context,
                uri
            )
            // A null or missing document keeps the default name and type and gets size 0.
            if (file != null && file.exists()) {
                fileSize = file.length()
                val name = file.name
                if (name != null) {
                    fileName = name
                }
                val mime = context.contentResolver.getType(uri)
                if (mime != null) {
                    LogHelper.e(
                        "choiceFile",
                        "documentFile - type:${mime},size:${fileSize},fileName:${name}"
                    )
                    uploadType = mime
                }
            } else {
                fileSize = 0L
            }
            val homeFileBean = HomeFileBean()
            homeFileBean.type = if (isPhoto) 1 else 2
            homeFileBean.uri = uri
            homeFileBean.mFileSize = fileSize
            // The MIME type is stored lowercased.
            homeFileBean.mFileType = uploadType.lowercase()
            homeFileBean.localPath = ""
            homeFileBean.mFileName = fileName
            // 初始状态为等待上传
            homeFileBean.status = 0
            homeFileBeanList.add(homeFileBean)
        }
        // attachPickedFiles opens the matching shortcut view, adds these entries and starts their
        // uploads.
        attachPickedFiles(
            attachmentAdapter,
            homeFileBeanList
        )
    }

    /**
     * Switches the page into a running chat: it marks the session cleared so app-name animations
     * stop, hides the new-session and recommendation views, shows the chat list at full alpha, and
     * drops the rotating hint's pending rotation messages.
     */
    fun entering() {
        sessionCleared = true
        hideAppName()
        viewBinding.newSessionLayout.visibility = View.GONE
        viewBinding.recommendChat.visibility = View.GONE
        viewBinding.chatContent.alpha = 1f
        val rotateHint = viewBinding.rotateHint
        rotateHint.mHandler.removeMessages(rotateHint.ROTATE_MSG)
    }

    /**
     * Asks for RECORD_AUDIO through PermissionRequester with two HomeProvider callbacks and a
     * denial lambda that sets recordPermissionDenied.
     */
    fun requestRecordAudioPermission() {
        isSending.set(true)
        val permissions = mutableListOf(
            PermissionItem("android.permission.RECORD_AUDIO")
        )
        // When the permission is not yet granted, recordPermissionDenied is set before the request
        // is even shown; if the fragment is detached, requireContext throws, the exception is
        // swallowed, and the request still goes out.
        try {
            val requireContext = fragment.requireContext()
            if (!XXPermissions.isGrantedPermissions(
                    requireContext,
                    "android.permission.RECORD_AUDIO"
                )
            ) {
                recordPermissionDenied = true
            }
        } catch (e: Exception) {
        }
        PermissionRequester.requestPermissionsForOwner(
            fragment,
            permissions,
            HomeProvider<Unit>(this, 1),
            HomeProvider<Unit>(this, 3),
        ) { _: List<String> -> recordPermissionDenied = true }
    }

    /**
     * Acts on a tapped shortcut by type. THINK and WEB_REFER only persist their toggles, under
     * keys that sendContent and recordPendingSession read back. TRANSLATE and WRITE report the
     * click and open an inline shortcut view. The other listed types report and then go to a
     * camera, a generator or a content page. Types not listed do nothing.
     */
    fun onShortcutClick(item: Shortcut, tab: String, pos: Int) {
        when (item.type) {
            Shortcut.Type.THINK -> {
                // The item's selected state becomes the toggle both in the view model and in
                // KvStore, so the choice outlives the page.
                homeChatViewModel?.let { vm ->
                    vm.enableThink = item.isSelected
                    KvStore.getInstance().putBoolean("key_enable_think", vm.enableThink)
                }
            }

            Shortcut.Type.WEB_REFER -> {
                homeChatViewModel?.let { vm ->
                    vm.enableRefer = item.isSelected
                    KvStore.getInstance().putBoolean("key_enable_refer", vm.enableRefer)
                }
            }

            Shortcut.Type.TRANSLATE -> {
                homeChatViewModel.setModelPanelExpanded(false)
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                addShortcutView(item)
            }

            // A shortcut with a source opens it through Capsule, with failures swallowed; without
            // one an OpenImageGenEvent is posted. A null activity returns before finishChat,
            // otherwise the chat activity is closed afterwards.
            Shortcut.Type.WORD_GENERATE_PIC -> {
                hideKeyboard()
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                val source = item.source
                val activity = fragment.activity ?: return
                if (source != null) {
                    runCatching {
                        Capsule(activity).open(false, false, source)
                    }
                } else {
                    AppEventBus.instance.post(OpenImageGenEvent())
                }
                finishChat()
            }

            // Both PPT types start the generator; any exception is shown as a toast with its
            // message, or an empty one when it has none.
            Shortcut.Type.PPT_CREATE,
            Shortcut.Type.PPT_CREATE_V2 -> {
                hideKeyboard()
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                val context = fragment.context
                if (context != null) {
                    runCatching {
                        PptGeneratorManager.generatePpt(context)
                    }.exceptionOrNull()?.let { e ->
                        Toaster.show(e.message ?: "")
                    }
                }
            }

            Shortcut.Type.WRITE -> {
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                addShortcutView(item)
            }

            // Resets the input area to mode 0 (dropping any open shortcut view) and opens the
            // camera with target type 1, passing the shortcut's text as the source.
            Shortcut.Type.RECOGNIZE_PIC -> {
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                updateShortcutArea(0)
                openCamera(1, item.text)
            }

            // Target type 2 opens the camera with an empty source; openCamera then asks for a
            // single capture.
            Shortcut.Type.SOLVE_PROBLEM -> {
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                updateShortcutArea(0)
                openCamera(2, "")
            }

            // A CMS shortcut without a source is reported and then ignored.
            Shortcut.Type.CMS -> {
                AnalyticsEvents.trackDialogueShortcutClick(item, tab, pos)
                updateShortcutReport(item, tab, pos)
                val source = item.source ?: return
                val functionType = source.functionType?.lowercase() ?: ""
                val targetSubType = source.targetSubType?.lowercase() ?: ""
                // Type names are compared lowercased, so "Model"/"Chat" matches too; this branch
                // switches the chosen model instead of opening a page.
                if (functionType == "model" && targetSubType == "chat") {
                    // 解析json字符串
                    val bean = try {
                        JsonParser.fromJsonTree(
                            source.targetInfo,
                            AiModelBean::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }

                    bean?.let { homeChatViewModel.updateSelectedModels(mutableListOf(it), false) }
                    val defaultText = source.defaultText
                    // A non-blank default text replaces the input, with the cursor put after it.
                    if (!defaultText.isNullOrBlank()) {
                        viewBinding.edInput.setText(defaultText)
                        viewBinding.edInput.setSelection(defaultText.length)
                    }
                    updateShortcutArea(0)
                    return
                }

                val activity = fragment.activity
                if (activity != null) {
                    runCatching {
                        Capsule(activity).open(false, false, source, tab = tab, pos = pos)
                    }
                }
                val functionType1 = source.functionType?.lowercase() ?: ""
                val targetSubType1 = source.targetSubType?.lowercase() ?: ""
                // Example: functionType "Model" with targetSubType "T2I" lowercases to
                // "model"/"t2i", so after the page opens, the chat activity is closed.
                if (targetSubType1 == "ai_image_generation" || targetSubType1 == "ai_video_generation" ||
                    (functionType1 == "model" && targetSubType1 == "t2i") || (functionType1 == "model" && targetSubType1 == "video")
                ) {
                    finishChat()
                }
            }

            else -> {}
        }
    }

    /**
     * Lines the intention bubble's side margins up with the input area's padding plus 6 dp. When
     * more than one model is chosen in layout mode 0, the shadow drawable (radius 12 for exactly
     * two models, radius 10 for more) supplies the margins instead.
     */
    fun updateBubbleMargins() {
        val size = homeChatViewModel.chosenModels.size
        val paddingStart = viewBinding.inputArea.paddingStart + CoroutineLauncher.dpToPx(6)
        val paddingEnd = viewBinding.inputArea.paddingEnd + CoroutineLauncher.dpToPx(6)
        if (size > 1 && homeChatViewModel.layoutMode == 0) {
            val shadow = if (size == 2)
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_shadow_radius_12)
            else
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_shadow_radius_10
                )
            // Drawable.getPadding overwrites all four sides of the rect with the drawable's own
            // padding, so the input padding survives only when the drawable could not be loaded.
            val paddingShadow = Rect(paddingStart, 0, paddingEnd, 0)
            shadow?.getPadding(paddingShadow)
            val lp = viewBinding.clIntentionBubble.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp == null) {
                viewBinding.clIntentionBubble.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = paddingShadow.left
                    rightMargin = paddingShadow.right
                }
                return
            }
            // The layout params are left alone when the margins already match, which avoids a
            // needless layout pass.
            if (lp.leftMargin == paddingShadow.left && lp.rightMargin == paddingShadow.right) return
            viewBinding.clIntentionBubble.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = paddingShadow.left
                rightMargin = paddingShadow.right
            }
        } else {
            viewBinding.clIntentionBubble.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = paddingStart
                rightMargin = paddingEnd
            }
        }
    }

    /**
     * Opens the album picker allowing as many photos as still fit under 20; for example, with 5
     * files attached it allows 15. Results go to AlbumResultCallback, and nothing happens once the
     * view is destroyed.
     */
    fun openPhotoPicker() {
        if (viewDestroyed) return
        val context = mContext ?: return
        val builder = AlbumPickerBuilder()
        builder.context = context
        val files = fileAdapter?.files
        builder.maxCount = 20 - (files?.size ?: 0)
        builder.build().start(AlbumResultCallback(7, this))
    }

    /**
     * Ignored while the slide animator runs; a pinned panel only loses the keyboard, otherwise the
     * keyboard is hidden and the panel slides out.
     */
    fun hideInputPanel() {
        if (animator?.isRunning == true) return
        if (inputPanelPinned) {
            hideKeyboard()
            return
        }
        hideKeyboard()
        val inputPanel = viewBinding.container
        // The panel slides down by its own height over 400 ms. NavigateBackAnimatorListener handles what
        // happens after the slide.
        inputPanel.animate()
            .translationY(inputPanel.height.toFloat())
            .setDuration(400L)
            .setListener(NavigateBackAnimatorListener(this))
            .start()
    }

    /**
     * Stops the app-name flow: it marks the session cleared, cancels the pending refresh job and
     * hides the app name.
     */
    fun stopAppNameAnimation() {
        sessionCleared = true
        loadJob?.cancel()
        hideAppName()
    }

    /** The home chat view model, under the name the page's helpers call it by. */
    fun getChatViewModel(): ChatHomeViewModel = homeChatViewModel

    /** The same view model under the property name the page's callbacks read. */
    @get:JvmName("chatViewModelValue")
    val chatViewModel: ChatHomeViewModel get() = homeChatViewModel

    /** The page's views, under the name the chat event handlers read them by. */
    val binding: FragmentHomeBinding get() = viewBinding

    /** The fragment that hosts the page. */
    fun host() = hostFragment()

    /** The host activity's view model (its history list's selection is reset on a new chat). */
    val modeViewModel: ModeViewModel? get() = hostViewModel as? ModeViewModel

    /** The attachments of the message being written. */
    fun getAttachmentState(): HomeFileAdapter? = fileAdapter

    /** Records which recommended prompts were shown (set up with the recommend list). */
    var inputHelper: RecommendListEventHelper? = null

    /** The adapter of the recommended prompts shown on an empty chat (recommendChat). */
    val emptyStateLazy: Lazy<RecommendAdapter> = lazy { RecommendAdapter() }

    /**
     * Drops the sync loading view that is still waiting to show (the view model's sendJob holds it,
     * see SyncDataStart), once the chat shows or starts.
     */
    fun cancelPendingSend() {
        // Cancelled and then nulled so a later check sees no pending job.
        homeChatViewModel.sendJob?.cancel()
        homeChatViewModel.sendJob = null
    }

    /**
     * Mode 1 slides the intention bubble in (running [onStart] first); any other mode slides it
     * out.
     */
    fun toggleIntentionBubble(onStart: (() -> Any?)?, mode: Int) {
        if (mode != 1) {
            hideIntentionBubble()
            return
        }
        // Slides back to translationY 0 from wherever the bubble sits, over 300 ms; a null onStart
        // is skipped.
        viewBinding.clIntentionBubble.animate()
            .translationY(0f)
            .setDuration(300L)
            .withStartAction { onStart?.invoke() }
            .start()
    }

    /** The send button follows the input and the streaming state. */
    fun updateSendButton() = updateSendBtnState()

    /**
     * Forwards to sendContent with the arguments in that method's order (message first).
     */
    fun sendMessage(
        content: String, message: UiMessage?,
    ) {
        sendContent(message, content)
    }

    /**
     * Writes the state into the shared companion activeMessage (no-op when it is null) and then
     * refreshes the session coordinator.
     */
    fun updateChatState(chatState: Int) {
        activeMessage?.state = chatState
        homeChatViewModel?.sessionCoordinator?.refresh()
    }

    /**
     * Whitespace-only text does not count; for example, "  " with no attachments cannot be sent,
     * while "  " with one attached file can.
     */
    fun canSend(): Boolean {
        val input = viewBinding.edInput.text?.toString()?.trim()
        val hasText = !input.isNullOrBlank()
        val hasFiles = fileAdapter?.files?.isNotEmpty() == true
        return hasText || hasFiles
    }

    /**
     * Bumping animationToken makes pending show/hide callbacks that hold an older token stale, so
     * they cannot bring the app name back after it is cancelled and set to GONE here.
     */
    fun hideAppName() {
        animationToken++
        val appNameArea = viewBinding.appNameArea
        appNameArea.animate().cancel()
        appNameArea.visibility = View.GONE
    }

    /**
     * Hides the IME through the window's insets controller and clears the input's focus; it does
     * nothing without an activity.
     */
    fun hideKeyboard() {
        val activity = fragment.activity ?: return
        val window = activity.window
        StringUtils.getInsetsController(window, window, "getInsetsController(...)")
            .hide(WindowInsetsCompat.Type.ime())
        viewBinding.edInput.clearFocus()
    }

    /**
     * Cancels any running refresh and launches RefreshSessionTask in the fragment's lifecycle
     * scope, so the task also ends with that lifecycle.
     */
    fun refreshSession(force: Boolean) {
        loadJob?.cancel()
        loadJob = CoroutineLauncher.launch(
            fragment.lifecycleScope, null, null,
            RefreshSessionTask(this, force, null), 3
        )
    }

    /**
     * True only when the chat list is VISIBLE and not fully transparent; entering sets its alpha
     * to 1.
     */
    fun isChatVisible(): Boolean {
        val chatContent = viewBinding.chatContent
        return chatContent.visibility == View.VISIBLE && chatContent.alpha > 0f
    }

    /**
     * Adds picked files to the attachment list. The files list must not be empty, because first()
     * throws on an empty list. If no RecognizeFile view is open, the first file's type picks the
     * shortcut to open (1 image, 2 file); any other type returns without adding anything.
     */
    fun attachPickedFiles(
        attachmentAdapter: HomeFileAdapter,
        files: ArrayList<HomeFileBean>
    ) {
        val context = mContext ?: return
        val existing = attachmentAdapter.files
        LogHelper.e(
            tag,
            "parseHomeFile files.size:${existing.size}"
        )
        val firstType = currentShortcut
        if (firstType == null || firstType !is RecognizeFile) {
            if (files.first().type == 1) {
                // 图片
                addShortcutView(ShortcutPresets.imageShortcut)
            } else if (files.first().type == 2) {
                addShortcutView(ShortcutPresets.fileShortcut)
            } else {
                return
            }
        }

        val selected = currentShortcut
        // When the open view's list has no adapter yet, the files go straight into the adapter's
        // list and the adapter is then attached; otherwise addFiles adds them to an adapter that
        // is already shown.
        val adapter = if (selected is RecognizeFile) selected.fileBinding()?.fileList?.adapter else null
        if (adapter == null) {
            existing.addAll(files)
            val recognize = currentShortcut
            if (recognize is RecognizeFile) {
                LogHelper.e(
                    tag, "selectShortCut is RecognizeFile"
                )
                recognize.fileBinding()?.fileList?.adapter = attachmentAdapter
            } else {
                LogHelper.e(
                    tag,
                    "selectShortCut not RecognizeFile"
                )
            }
        } else {
            attachmentAdapter.addFiles(files)
        }
        // The view model's list is rebuilt to match the whole attachment list, while uploads start
        // only for the files just added.
        homeChatViewModel.files.clear()
        homeChatViewModel.files.addAll(existing)
        // The choose-file button shows only while nothing is attached.
        viewBinding.ivChoiceFile.visibility = if (existing.isEmpty()) View.VISIBLE else View.GONE
        homeChatViewModel?.sessionCoordinator?.uploadAttachments(context, files)
        updateSendBtnState()
    }

    /**
     * The input is focused first so the IME that is then shown targets it; nothing happens without
     * an activity.
     */
    fun showKeyboard() {
        val activity = fragment.activity ?: return
        viewBinding.edInput.requestFocus()
        val window = activity.window
        StringUtils.getInsetsController(window, window, "getInsetsController(...)")
            .show(WindowInsetsCompat.Type.ime())
    }

    /**
     * Leaves the icon alone while a reply is generating; otherwise it shows the enabled or
     * disabled send icon according to canSend.
     */
    fun updateSendBtnState() {
        if (homeChatViewModel?.sessionCoordinator?.isGenerating() == true) return
        val drawable = if (canSend()) R.drawable.ic_send else R.drawable.ic_send_disable
        viewBinding.ivInputOperate.setImageDrawable(ChatUtils.getDrawable(drawable))
    }

    /**
     * Runs from onDestroy to keep what an unfinished reply needs. A non-blank session id whose
     * chat type is not 1 is remembered with the current session key. If nothing is generating and
     * no stream job is active, it returns with the session untouched. Otherwise the session is
     * marked interrupted, and a server session with unfinished boxes is saved as a PendingRequest
     * before its stream is cancelled.
     */
    fun recordPendingSession() {
        val session = homeChatViewModel.sessionCoordinator
        val chat = session.chatEntity
        val sessionId = chat.sessionId ?: ""
        if (sessionId.isNotBlank()) {
            val chatType = chat.chatType
            if (sessionId.isNotBlank() && chatType != 1) {
                ChatSessionState.lastSessionId = sessionId
                ChatSessionState.sessionKey = SessionKeys.current()
            }
        }
        if (!session.isGenerating()) {
            val job = session.streamJob
            if (job == null || !job.isActive) return
        }
        if (!session.isGenerating()) {
            val job = session.streamJob
            if (job == null || !job.isActive) return
        }
        session.interrupted = true
        val currentId = session.chatEntity.sessionId ?: ""
        if (currentId.isNotBlank()) {
            // 本地会话（非 local_msg_）不记录
            if (!currentId.startsWith("local_") || currentId.startsWith("local_msg_")) {
                // Takes the first session whose last content is non-blank and not a "local_msg_"
                // id as the group id, and the first non-blank replyId; when both are blank there
                // is nothing to resume, so the session is stopped.
                val groupId = session.sessions.values.firstNotNullOfOrNull { state ->
                    state.chatContents.lastOrNull()?.content?.takeIf { it.isNotBlank() && !it.startsWith("local_msg_") }
                } ?: ""
                val replyId = session.sessions.values.firstNotNullOfOrNull { state ->
                    state.lastMessage?.replyId?.takeIf { it.isNotBlank() }
                } ?: ""
                if (replyId.isBlank() && groupId.isBlank()) {
                    session.stop(true)
                    return
                }
                val keys = ArrayList<String>()
                // Collects the keys of sessions whose last content has status 0, 1, 2 or 7; only
                // these go into the pending request.
                for ((key, state) in session.sessions) {
                    val status = state.chatContents.lastOrNull()?.status
                    if (status == 0 || status == 1 || status == 2 || status == 7) {
                        keys.add(key)
                    }
                }
                // runBlocking finishes SaveSessionTask on the calling thread, so the session is
                // saved before its stream job is cancelled below.
                kotlinx.coroutines.runBlocking(EmptyCoroutineContext) { SaveSessionTask(session, null)(this) }
                if (keys.isEmpty()) {
                    session.streamJob?.cancel()
                    session.streamJob = null
                    return
                }
                val lastParams = session.requestParams
                val question = session.sessions.values.firstNotNullOfOrNull { state ->
                    state.chatContents.lastOrNull { it.status == ChatGravity.RIGHT.type }
                }
                val startTime = session.sequence
                // Each parameter prefers the last request's value. Thinking and search otherwise
                // fall back to the stored toggles as "1" or "0", and businessCode and content to
                // the last right-side message's sourceUrl and pageTitle, or to "".
                val thinking = lastParams?.get("thinking")?.toString()
                    ?: if (KvStore.getInstance().getBoolean("key_enable_think", false)) "1" else "0"
                val search = lastParams?.get("search")?.toString()
                    ?: if (KvStore.getInstance().getBoolean("key_enable_refer", false)) "1" else "0"
                val businessCode = lastParams?.get("businessCode")?.toString()
                    ?: (question?.sourceUrl ?: "")
                val content = lastParams?.get("content")?.toString()
                    ?: (question?.pageTitle ?: "")
                ChatSessionState.pendingChat = PendingRequest(
                    currentId, replyId, groupId, startTime, keys,
                    thinking, search, businessCode, content
                )
                session.streamJob?.cancel()
                session.streamJob = null
                return
            }
        }
        session.stop(true)
    }

    /**
     * Reports one retry per chosen model under its name (or ""), or a single retry with an empty
     * name when no model is chosen.
     */
    fun reportRetry(type: String) {
        val models: List<AiModelBean> = homeChatViewModel?.chosenModels ?: emptyList()
        if (models.isEmpty()) {
            AnalyticsEvents.trackRetry("", type)
            return
        }
        for (bean in models) {
            AnalyticsEvents.trackRetry(bean.name ?: "", type)
        }
    }

    /**
     * Unless forced, nothing is closed when the detail view is not visible, or when more than one
     * session exists and exactly one is active; only the state is synced. Otherwise the indicator
     * is hidden with its pending messages cleared, indicatorIndex is reset to -1, and the pager
     * adapter is dropped before the detail view is hidden.
     */
    fun closeChatDetail(force: Boolean) {
        val session = homeChatViewModel?.sessionCoordinator
        val singleActive = session != null && session.sessions.size > 1 && session.activeSessions().size == 1
        if (!force) {
            if (viewBinding.chatDetailView.visibility != View.VISIBLE || singleActive) {
                syncDetailState()
                return
            }
        }
        val indicator = indicatorHelper
        indicator.homeView.viewBinding.chatIndicator.visibility = View.GONE
        indicator.handler.removeCallbacksAndMessages(null)
        homeViewModel.indicatorIndex.value = -1
        viewBinding.ivScale.visibility = View.GONE
        val detailView = viewBinding.chatDetailView
        detailView.binding.viewPager.adapter = null
        detailView.visibility = View.GONE
        syncDetailState()
    }

    /**
     * Clears the typed text, returns the input area to mode 0 (clearing currentShortcut), hides
     * the keyboard and, where allowed, closes the detail view. A payload with reset_seal_state
     * then goes to every chat box.
     */
    fun resetInput() {
        viewBinding.edInput.text?.clear()
        updateShortcutArea(0)
        hideKeyboard()
        closeChatDetail(false)
        // 通知重置工具列表和对话显示状态
        val data = Bundle().apply {
            putBoolean("reset_seal_state", true)
        }
        chatAdapter?.notifyPayload(data)
    }

    /**
     * URIs win over text: with URIs, the input is emptied and the attachments are replaced by the
     * new picks; otherwise non-blank text replaces the input and clears the attachments. The
     * keyboard is shown in every case, even when both are empty.
     */
    fun applyShareContent(shareText: String, isPhoto: Boolean, uris: List<Uri>) {
        if (uris.isNotEmpty()) {
            viewBinding.edInput.setText("")
            fileAdapter?.clearFiles()
            handlePickedUris(uris, isPhoto)
        } else if (shareText.isNotBlank()) {
            fileAdapter?.clearFiles()
            viewBinding.edInput.setText(shareText)
        }
        val window = fragment.requireActivity().window
        StringUtils.getInsetsController(window, window, "getInsetsController(...)")
            .show(WindowInsetsCompat.Type.ime())
    }

    /**
     * When the session is not cleared and the chat is hidden, the layout grows from 20% size,
     * transparent and 100 dp higher up into place over 300 ms. The new token goes to the end
     * action, so an older hide cannot undo this show. Otherwise the app name is hidden.
     */
    fun showAnimation(layout: LinearLayout) {
        if (!sessionCleared && !isChatVisible()) {
            LogHelper.d(tag, "showAnimation")
            val token = ++animationToken
            layout.alpha = 0f
            layout.scaleX = 0.2f
            layout.scaleY = 0.2f
            layout.translationY = CoroutineLauncher.dpToPx(-100).toFloat()
            layout.visibility = View.VISIBLE
            layout.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .translationY(0f)
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction(VisibilityRunnable(token, this, layout, 0))
                .start()
            return
        }
        hideAppName()
    }

    /**
     * Turns the arrow 180 degrees when the model chip is shown and collapses the model panel. A
     * new dialog is built, after loading model data, only when none is showing. The dismiss
     * listener is set again on whichever dialog is current.
     */
    fun showModelDialog(hint: String) {
        if (viewBinding.clModelChip.visibility == View.VISIBLE) {
            viewBinding.ivArrow.animate().rotation(180f).setDuration(200L).start()
        }
        homeChatViewModel.setModelPanelExpanded(false)
        val dialog = modelDialog
        if (dialog == null || !dialog.isShowing) {
            homeChatViewModel.loadModelData()
            val newDialog = ChoiceModelDialog(
                fragment,
                fragment.requireContext(),
                hint,
            )
            modelDialog = newDialog
            newDialog.show()
        }
        modelDialog?.setOnDismissListener(DialogDismissListener(2, this))
    }

    /**
     * Shows the attachment choice popup above the tapped view, anchored to the bottom of the
     * screen. The tapped choose-file button turns 45 degrees (sendContent turns it back to 0). The
     * popup is not focusable and uses INPUT_METHOD_NEEDED so the keyboard and input stay usable
     * while it is open.
     */
    fun showChoicePopup(view: View) {
        if (choicePopupShowing) return
        choicePopupShowing = true
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Because the gravity is BOTTOM, the y offset counts up from the screen's bottom edge: the
        // distance from the view's top to that edge, plus 25 dp. Example: on a 2400 px screen with
        // the view's top at 2000 and 3 px per dp, the offset is 400 + 75 = 475.
        val bottomSpace = Resources.getSystem().displayMetrics.heightPixels - location[1]
        val offsetY = CoroutineLauncher.dpToPx(25) + bottomSpace
        popupHandled = false
        if (view == viewBinding.ivChoiceFile) {
            viewBinding.ivChoiceFile.animate().rotation(45f).setDuration(50L).start()
        }
        val context = fragment.requireContext()
        val popup = ImageChoicePopup(context, choiceMode, HomeAction(this, 25))
        popup.setOnDismissListener(DismissPopupListener(this, view, 7))
        filePopup = popup
        popup.isFocusable = false
        filePopup?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // Centres a 160 dp wide popup on the view; for example, a 120 px view at 3 px per dp gives
        // (480 - 120) / 2 = 180, so x is the view's left minus 180.
        val x = location[0] - (CoroutineLauncher.dpToPx(160) - view.width) / 2f
        filePopup?.showAtLocation(view, Gravity.START or Gravity.BOTTOM, x.toInt(), offsetY)
    }

    /**
     * Opens the score dialog on the given list, starting at the given index, and keeps a reference
     * to it.
     */
    fun showModelScoreDialog(index: Int, list: ArrayList<UiMessage>) {
        val context = fragment.requireContext()
        val dialog = ModelScoreDialog(context, index, list, HomeAction(this, 26))
        moduleScoreDialog = dialog
        dialog.show()
    }

    /**
     * Sends typed content as a chat message and does nothing without an activity. Attachments move
     * from the adapter into homeChatViewModel.files, and the adapter and choose-file button are
     * reset. The open shortcut view, if any, builds the content and businessCode.
     */
    fun sendContent(message: UiMessage?, content: String) {
        if (fragment.activity == null) return
        val attachmentAdapter = fileAdapter
        if (attachmentAdapter != null) {
            homeChatViewModel.files.clear()
            val files = attachmentAdapter.files
            if (files.isNotEmpty()) {
                homeChatViewModel.files.addAll(files)
            }
            LogHelper.e(tag, "upload-files-size:" + homeChatViewModel.files.size)
            attachmentAdapter.clearFiles()
            viewBinding.ivChoiceFile.visibility = View.VISIBLE
            viewBinding.ivChoiceFile.rotation = 0f
        } else {
            homeChatViewModel.files.clear()
        }
        val params: MutableMap<String, Any?> = currentShortcut?.let {
            val result = it.buildContent(content)
            mutableMapOf<String, Any?>("content" to result.content, "businessCode" to result.businessCode)
        } ?: mutableMapOf("content" to content)
        val extraParams: MutableMap<String, Any?> = mutableMapOf("dialogue_type" to "normal")
        // Only a send with no message builds the report data: the write/translate report bean (set
        // once, while none is pending), the send parameters from the stored toggles and files, and
        // one model-use event per chosen model.
        if (message == null) {
            val vm = homeChatViewModel
            if (vm != null) {
                val current = currentShortcut
                val isWriteOrTranslate = current != null &&
                        (current.shortcut.type == Shortcut.Type.WRITE || current.shortcut.type == Shortcut.Type.TRANSLATE)
                if (current != null && isWriteOrTranslate && vm.reportShortBean == null) {
                    // Translation reports its language pair; writing reports the chosen type.
                    val language = (current as? TranslateShortcut)?.extraInfo() ?: ""
                    // When no write config is selected, toString on the null gives the text
                    // "null".
                    val writingType =
                        if (current.shortcut.type == Shortcut.Type.WRITE) (current as? ShortcutWriteView)?.selectedConfig?.type.toString() else ""
                    val bean = ReportShortBean()
                    bean.shortcutName = current.shortcut.text
                    bean.language = language
                    bean.writing_type = writingType
                    vm.reportShortBean = bean
                }
                val sendParams = ChatExt.buildSendParams(
                    KvStore.getInstance().getBoolean("key_enable_think", false),
                    KvStore.getInstance().getBoolean("key_enable_refer", false),
                    vm.files
                )
                ChatExt.fillParams(extraParams, sendParams)
                for (bean in vm.chosenModels) {
                    AnalyticsEvents.trackDialogueModelUse(
                        bean.name ?: "",
                        sendParams.modelCapability,
                        sendParams.multimodalUse,
                        sendParams.fileQuantity,
                        sendParams.pictureQuantity
                    )
                }
            }
        }
        // resetInput clears currentShortcut, so it has to come after the parameters above have
        // been built from it.
        resetInput()
        if (funType.isNotBlank()) {
            AnalyticsEvents.trackUserUseFunction(funType, defaultSource)
        }
        val source = funType.ifBlank { "tab" }
        // A send event goes out only for chosen models whose isPlaying is true, with funType as
        // the source, or "tab" when it is blank.
        for (bean in homeChatViewModel.chosenModels) {
            if (bean.isPlaying) {
                EventReporter.report(
                    "user_send",
                    mapOf("type" to "dialogue", "module" to bean.name, "source" to source),
                    1
                )
            }
        }
        homeChatViewModel.sendMessageWithParams(params, message, reportData = extraParams)
    }

    /**
     * Hides the model chip and copies the detail view's visibility into
     * homeViewModel.detailVisible, writing only on a change so observers are not called with the
     * same value again.
     */
    fun syncDetailState() {
        viewBinding.clModelChip.visibility = View.GONE
        val detailVisible = viewBinding.chatDetailView.visibility == View.VISIBLE
        val liveData = homeViewModel.detailVisible
        if (liveData.value != detailVisible) {
            liveData.value = detailVisible
        }
    }

    /** 展开/收起 流转主入口 强制输入区到指定模式 */
    fun updateShortcutArea(mode: Int) = with(viewBinding) {
        // Modes: 0 drops the open shortcut view and shows the compact list; 1 also shows the
        // expanded list with the pack-up icon but keeps currentShortcut; 2 shows only the shortcut
        // box; 3 loads every preset; 4 just collapses the expanded list. Other values change
        // nothing, and every call ends by launching ShortcutAreaTask.
        when (mode) {
            0 -> {
                currentShortcut = null
                shortcutBox.removeAllViews()
                shortcutArea.visibility = View.GONE
                shortcuts.visibility = View.VISIBLE
                ivShortcutMore.setImageResource(R.drawable.ic_shortcut_more)
                ivShortcutMore.visibility = if (isInputFocused) View.VISIBLE else View.GONE
                shortcutsMore.visibility = View.GONE
                shortcutAdapter.resetSelection()
            }

            1 -> {
                shortcutBox.removeAllViews()
                shortcutArea.visibility = View.GONE
                shortcuts.visibility = View.VISIBLE
                ivShortcutMore.setImageResource(R.drawable.ic_shortcut_packup)
                ivShortcutMore.visibility = if (isInputFocused) View.VISIBLE else View.GONE
                shortcutsMore.visibility = View.VISIBLE
                shortcutAdapter.resetSelection()
            }

            2 -> {
                ivShortcutMore.setImageResource(R.drawable.ic_shortcut_more)
                shortcutArea.visibility = View.VISIBLE
                shortcuts.visibility = View.GONE
                ivShortcutMore.visibility = View.GONE
                shortcutsMore.visibility = View.GONE
                shortcutAdapter.resetSelection()
            }

            3 -> {
                // The adapter's items are replaced with all presets only when the counts differ,
                // so a list of the same length is never reloaded.
                shortcutAdapter.expanded = true
                val items = shortcutAdapter.items
                val all = ShortcutPresets.allShortcuts
                if (items.size != all.size) {
                    items.clear()
                    items.addAll(all)
                    shortcutAdapter.notifyDataSetChanged()
                }
                val files = fileAdapter?.files
                // The shortcut box is cleared only when an attachment adapter exists with no
                // files; with no adapter at all, the area stays visible.
                if (files != null && files.isEmpty()) {
                    shortcutBox.removeAllViews()
                    shortcutArea.visibility = View.GONE
                } else {
                    shortcutArea.visibility = View.VISIBLE
                }
                ivShortcutMore.setImageResource(R.drawable.ic_shortcut_more)
                shortcuts.visibility = View.VISIBLE
                ivShortcutMore.visibility = View.GONE
                shortcutsMore.visibility = View.GONE
            }

            4 -> {
                ivShortcutMore.setImageResource(R.drawable.ic_shortcut_more)
                shortcutsMore.visibility = View.GONE
            }
        }
        CoroutineLauncher.launch(
            fragment.lifecycleScope, null, null,
            ShortcutAreaTask(this@HomeFragment2, null), 3
        )
    }

    /**
     * Inflates the page and looks up every required child. id always holds the id being looked up,
     * so when a lookup returns null the run block exits and the exception below names that view.
     * The root is cast to FrameLayout and passed both as the root and as chatContainer.
     * historyTitle, line_content_bottom, tvIntentTitle and tvLoading are checked but not kept.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_home, group, false)
        var id = R.id.appNameArea
        run {
            val appNameArea = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.bottom_area
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.btnCloseIntentPopup
            val btnCloseIntentPopup = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.btnGoAiGen
            val btnGoAiGen = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            val chatContainer = view as FrameLayout
            id = R.id.chat_content
            val chatContent = ViewBindings.findChildViewById<HomeChatRecyclerView>(view, id) ?: return@run
            id = R.id.chatDetailView
            val chatDetailView = ViewBindings.findChildViewById<ChatViewPagerView>(view, id) ?: return@run
            id = R.id.chatIndicator
            val chatIndicator = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.clIntentionBubble
            val clIntentionBubble = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.clModelChip
            val clModelChip = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.container
            val container = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.ed_input
            val edInput = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.emptyBox
            val emptyBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.flModelState
            val flModelState = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.historyArea
            val historyArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.historyTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.inputArea
            val inputArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.ivArrow
            val ivArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivChannel
            val ivChannel = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivChoiceFile
            val ivChoiceFile = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivCloseIntent
            val ivCloseIntent = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_input_operate
            val ivInputOperate = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivLoading
            val ivLoading = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivRetryLoad
            val ivRetryLoad = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivScale
            val ivScale = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivShortcutMore
            val ivShortcutMore = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivVoiceInput
            val ivVoiceInput = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.line_content_bottom
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.llMultiModel
            val llMultiModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llSingleModel
            val llSingleModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.newSessionLayout
            val newSessionLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.recommend_chat
            val recommendChat = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            id = R.id.rotate_hint
            val rotateHint = ViewBindings.findChildViewById<RotatingTextView>(view, id) ?: return@run
            id = R.id.shortcutArea
            val shortcutArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.shortcutBox
            val shortcutBox = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.shortcuts
            val shortcuts = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            id = R.id.shortcutsMore
            val shortcutsMore = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.syncDataLoading
            val syncDataLoading = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.tvChannel
            val tvChannel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvIntentTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvLoading
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvReload
            val tvReload = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_welcome
            val tvWelcome = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.viewPopMasker
            val viewPopMasker = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.welcome_layout
            val welcomeLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            val binding = FragmentHomeBinding(
                chatContainer, appNameArea, bottomArea, btnCloseIntentPopup,
                btnGoAiGen, chatContainer, chatContent, chatDetailView, chatIndicator,
                clIntentionBubble, clModelChip, container, edInput, emptyBox,
                flModelState, historyArea, inputArea, ivArrow, ivChannel,
                ivChoiceFile, ivCloseIntent, ivInputOperate, ivLoading, ivRetryLoad,
                ivScale, ivShortcutMore, ivVoiceInput, llMultiModel,
                llSingleModel, newSessionLayout, recommendChat, rotateHint,
                shortcutArea, shortcutBox, shortcuts, shortcutsMore,
                syncDataLoading, tvChannel, tvReload, tvWelcome, viewPopMasker,
                welcomeLayout
            )
            viewBinding = binding
            return binding
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Unregisters from EventBus first so no event reaches a view that is being torn down. It then
     * stops the refresh, marks the view destroyed, removes the login observer, ends animations,
     * clears the shared activeMessage, releases voice input and hides the indicator. detailVisible
     * is reset to false, with a write only when needed, and the back callback is removed before
     * super runs.
     */
    override fun onDestroy2(owner: LifecycleOwner) {
        LogHelper.e(tag, "onDestroyView")
        if (EventBus.getDefault().isRegistered(this@HomeFragment2)) {
            EventBus.getDefault()
                .unregister(this@HomeFragment2)
        }

        loadJob?.cancel()
        loadJob = null

        viewDestroyed = true

        // 移除用户会话监听
        UserSessionManager.loginState.removeObserver(sessionObserver)

        viewBinding.clIntentionBubble.animate().cancel()
        activeMessage = null

        voiceAsrView?.release()

        val indicator = indicatorHelper
        indicator.homeView.viewBinding.chatIndicator.visibility = View.GONE
        indicator.handler.removeCallbacksAndMessages(null)
        val detailVisible = homeViewModel.detailVisible
        if (detailVisible.value != false) {
            detailVisible.value = false
        }

        // 停止所有动画
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator?.cancel()

        backCallback?.remove()
        backCallback = null
        super.onDestroy2(owner)
    }

    /**
     * Builds the page each time a view is created. It resets viewDestroyed, loads the saved layout
     * mode, registers with EventBus and the login state, places the input panel, sets up the
     * shortcut lists and the chat grid, starts the refresh, config and brand tasks, and subscribes
     * to every LiveData and event source before wiring the click handlers.
     */
    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        EventReporter.track("dialogue_show", flags = 1)
        viewDestroyed = false
        lastResumeTime = System.currentTimeMillis()
        val vm = homeChatViewModel
        // The chat boxes' layout as last picked on the browse-mode page (0 when never set).
        vm.layoutMode = HomeViewPrefs.getInstance().getHomeShowModel()
        // Model sync runs in the view model's scope, so it is not cancelled with the view.
        CoroutineLauncher.launch(vm.viewModelScope, null, null, ModelSyncTask(2, null), 3)
        homeChatViewModel.chatRequestJob = contentListener
        // Registration is checked first because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this@HomeFragment2)) {
            EventBus.getDefault()
                .register(this@HomeFragment2)
        }

        // 登记用户会话监听
        UserSessionManager.loginState.observeForever(sessionObserver)
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, ViewCreatedTask(this, null), 3)
        // The callback is tied to the activity's lifecycle; any failure while adding it is
        // swallowed, leaving the page without its own back handling.
        try {
            val callback = BackPressCallback(9, this)
            backCallback = callback
            val dispatcher = fragment.activity?.onBackPressedDispatcher
            dispatcher?.addCallback(fragment.requireActivity(), callback)
        } catch (e: Exception) {
        }

        // When the page was opened expanded and the root is already laid out, the panel is pushed
        // down by the root's current height at once and ExpandChatTask runs; otherwise a layout
        // listener waits for the next real layout.
        if (chatExpandedIntent) {
            val target = viewBinding.chatContainer
            if (target.isLaidOut && !target.isLayoutRequested) {
                // 立即使用最新高度把内容推到看不见（避免闪一下旧位置）
                viewBinding.container.translationY = target.height.toFloat()
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, ExpandChatTask(this, target, null), 3)
            } else {
                // 侦听下一次有效布局
                target.addOnLayoutChangeListener(ChatLayoutListener(2, this))
            }
        } else {
            viewBinding.container.translationY = 0f
        }

        viewBinding.edInput.measure(0, 0)
        viewBinding.edInput.measuredHeight

        updateShortcutArea(0)
        viewBinding.shortcuts.visibility = View.VISIBLE
        viewBinding.shortcutsMore.visibility = View.GONE
        viewBinding.ivShortcutMore.setImageResource(R.drawable.ic_shortcut_more)
        viewBinding.ivShortcutMore.visibility = if (isInputFocused) View.VISIBLE else View.GONE

        // The helpers are built only once, so a new view keeps the helpers bound to the first
        // view's lists.
        if (shortcutLayoutHelper == null) {
            shortcutLayoutHelper = ShortcutListEventHelper2(viewBinding.shortcuts, fragment)
        }
        if (shortcutMoreLayoutHelper == null) {
            shortcutMoreLayoutHelper = ShortcutListEventHelper(viewBinding.shortcutsMore, fragment)
        }
        val context = fragment.context
        if (context != null) {
            val shortcuts = viewBinding.shortcuts
            if (shortcuts.layoutManager == null) {
                val manager = LinearLayoutManager(context)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                shortcuts.layoutManager = manager
            }
            val itemDecorationCount = shortcuts.itemDecorationCount
            for (i in 0 until itemDecorationCount) {
                shortcuts.removeItemDecorationAt(i)
            }
            // Orientation 0 with a transparent colour and 8 dp spacing puts blank gaps between the
            // horizontal shortcut chips.
            val builder = DividerBuilder(context)
            builder.orientation = 0
            builder.setColor(R.color.transparent)
            builder.spacing = CoroutineLauncher.dpToPx(8)
            shortcuts.addItemDecoration(SpaceItemDecoration(builder))
            // Taps in the compact and expanded lists go to two different HomeAction handlers.
            shortcutAdapter.onItemClick = HomeAction(this, 9)
            shortcuts.adapter = shortcutAdapter
            val shortcutsMore = viewBinding.shortcutsMore
            if (shortcutsMore.layoutManager == null) {
                val manager = LinearLayoutManager(context)
                manager.orientation = LinearLayoutManager.VERTICAL
                shortcutsMore.layoutManager = manager
            }
            shortcutMoreAdapter.onItemClick = HomeAction(this, 10)
            shortcutsMore.adapter = shortcutMoreAdapter
            shortcutLayoutHelper?.checkVisibleItems(viewBinding.shortcuts)
        }

        homeChatViewModel.tabsLiveData.observe(fragment.viewLifecycleOwner, HomeAction(this, 11))

        val chatVm = homeChatViewModel
        if (chatAdapter == null) {
            chatAdapter = ChatBoxAdapter(
                chatVm.chosenModels,
                chatVm.layoutMode,
                chatVm.sessionCoordinator,
                fragment,
                ChatBoxCallback(this, 0)
            )
        }
        // The span lookup reads the view model, so the number of columns follows the chosen models
        // and layout mode; event code 4 clears its cache when the mode changes.
        val layoutManager: GridLayoutManager = ChatBoxLayoutManager(fragment.requireContext())
        layoutManager.spanSizeLookup = ChatSpanSizeLookup(chatVm, this)
        // With no item animator, full refreshes and payload updates redraw the boxes in place
        // without change animations.
        viewBinding.chatContent.itemAnimator = null
        viewBinding.chatContent.layoutManager = layoutManager
        viewBinding.chatContent.adapter = chatAdapter

        refreshSession(false)
        syncDetailState()
        CoroutineLauncher.launch(homeChatViewModel.viewModelScope, null, null, LoadConfigTask(homeChatViewModel, null), 3)
        val brandVm = homeChatViewModel
        val brandJob = brandVm.brandJob
        // A brand job is launched only when none is active, so recreating the view does not start
        // a second one.
        if (brandJob == null || !brandJob.isActive) {
            brandVm.brandJob =
                CoroutineLauncher.launch(brandVm.viewModelScope, null, null, BrandTask(brandVm, null), 3)
        }
        PreloadManager.refreshPreload(brandVm.getApplication())

        (hostViewModel as HostViewModel?)?.hostState?.observe(
            fragment.viewLifecycleOwner,
            HomeAction(this, 6)
        )
        ObserveLiveDataLambda(this).observeMode()
        // Any uiState change redraws the whole chat list.
        homeChatViewModel.uiState.observe(fragment.viewLifecycleOwner) { chatAdapter?.notifyDataSetChanged() }

        homeViewModel.scrollEvent.observe(fragment.viewLifecycleOwner, HomeAction(this, 0))
        homeViewModel.progress.observe(fragment.viewLifecycleOwner, HomeAction(this, 1))
        homeViewModel.selectEvent.observe(fragment.viewLifecycleOwner, HomeAction(this, 2))
        homeViewModel.refreshEvent.observe(fragment.viewLifecycleOwner, HomeAction(this, 3))
        homeViewModel.vipEvent.observe(fragment.viewLifecycleOwner, HomeAction(this, 4))
        // Content shared from another app (MainActivity2 sets it) goes into the input.
        homeViewModel.shareData.observe(fragment.viewLifecycleOwner) { ClickActionHandler2(this, 1)(it) }
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, IndicatorCollectTask(this, null), 3)
        homeChatViewModel.chatEvents.observe(fragment.viewLifecycleOwner, HomeAction(this, 5))
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, ChatEventCollectTask(this, null), 3)

        (hostViewModel as HostViewModel?)?.chatViewModel = homeChatViewModel

        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.rootView, ChatKeyboardInsetsListener(this))
        viewBinding.edInput.addTextChangedListener(InputTextWatcher(9, this))
        // The listener is held in a shared static slot, and each new view replaces the previous
        // listener.
        VoiceInputBridge.listener = VoiceInputListener(this)

        // The welcome line is the formatted welcome string with the app name filled in.
        viewBinding.tvWelcome.text = ChatUtils.getFormattedString(
            R.string.string_welcome_to_app,
            ChatUtils.getString(R.string.app_name)
        )

        // 相关业务按钮监听
        ChatExt.onClick(viewBinding.ivVoiceInput, HomeAction(this, 15))
        ChatExt.onClick(viewBinding.clModelChip, HomeAction(this, 16))
        ChatExt.onClick(viewBinding.ivArrow, HomeAction(this, 17))
        ChatExt.onClick(viewBinding.ivRetryLoad, HomeAction(this, 18))
        ChatExt.onClick(viewBinding.btnCloseIntentPopup, HomeAction(this, 19))
        ChatExt.onClick(viewBinding.ivCloseIntent, HomeAction(this, 20))
        ChatExt.onClick(viewBinding.ivChoiceFile, HomeAction(this, 21))
        ChatExt.onClick(viewBinding.ivInputOperate, HomeAction(this, 22))
        ChatExt.onClick(viewBinding.ivScale, HomeAction(this, 13))
        ChatExt.onClick(viewBinding.ivShortcutMore, HomeAction(this, 14))
    }

    /**
     * Handles page events posted through EventBus on the main thread, switching on the code; codes
     * not listed, and 2, 25 and 26, do nothing. Several branches cast msg directly to UiMessage,
     * so a different payload there throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangePageModel(eventMsg: EventMsg) {
        when (eventMsg.code) {
            // Layout-mode change: msg must be an Int. Active chat boxes are released first. With
            // one chosen model only the box's layout params are refreshed; with several, the span
            // cache is cleared, the list is laid out again, a view-model runnable is posted after
            // that layout, and the model panel is expanded.
            4 -> {
                val msg = eventMsg.msg
                if (msg !is Int) return
                val vm = homeChatViewModel ?: return
                vm.layoutMode = msg
                closeChatDetail(false)
                chatAdapter?.let { adapter ->
                    for (holder in adapter.holders) {
                        if (holder.isActive()) {
                            holder.release()
                            holder.setReleased(true)
                        }
                    }
                }
                if (vm.chosenModels.size == 1) {
                    chatAdapter?.let { adapter ->
                        adapter.mode = msg
                        adapter.notifyPayload(Bundle().apply { putBoolean("update_layout_param", true) })
                    }
                    return
                }
                vm.layoutChanged.compareAndSet(false, true)
                (viewBinding.chatContent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.invalidateSpanIndexCache()
                chatAdapter?.let { adapter ->
                    adapter.mode = msg
                    adapter.notifyPayload(Bundle().apply { putBoolean("update_layout_param", true) })
                }
                viewBinding.chatContent.requestLayout()
                viewBinding.chatContent.post(ViewModelRunnable(22, vm))
                vm.setModelPanelExpanded(true)
            }

            // Puts a message back into the input: a non-blank sourceUrl switches to mode 3, its
            // selected pages are attached like picked files, and its title becomes the input text.
            1 -> {
                val message = eventMsg.msg as UiMessage
                lastMessage = message
                closeChatDetail(false)
                val current = lastMessage
                if (current != null && current.sourceUrl.isNotBlank()) {
                    updateShortcutArea(3)
                }
                run {
                    // Unlike attachPickedFiles, this resets homeChatViewModel.files to just these
                    // pages and starts no upload.
                    val askFiles = lastMessage?.selectedPages ?: return@run
                    val list = HomeFileBean.askFilesToHomeFiles(askFiles)
                    if (list.isEmpty()) return@run
                    val attachmentAdapter = fileAdapter ?: return@run
                    homeChatViewModel.files.clear()
                    homeChatViewModel.files.addAll(list)
                    val shortcut = currentShortcut
                    if (shortcut == null || shortcut !is RecognizeFile) {
                        if (list.first().type == 1) {
                            // 图片
                            addShortcutView(ShortcutPresets.imageShortcut)
                        } else if (list.first().type == 2) {
                            addShortcutView(ShortcutPresets.fileShortcut)
                        } else {
                            return@run
                        }
                    }
                    val selected = currentShortcut
                    val adapter = if (selected is RecognizeFile) selected.fileBinding()?.fileList?.adapter else null
                    if (adapter == null) {
                        // 首次添加
                        attachmentAdapter.files.addAll(list)
                        val recognize = currentShortcut
                        if (recognize is RecognizeFile) {
                            recognize.fileBinding()?.fileList?.adapter = attachmentAdapter
                        }
                    } else {
                        // 刷新附件列表
                        attachmentAdapter.addFiles(list)
                    }
                    updateSendBtnState()
                }
                viewBinding.edInput.setText(message.pageTitle)
            }

            2 -> {
            }

            // Hides the mask over the page and gives it a transparent drawable.
            3 -> {
                viewBinding.viewPopMasker.visibility = View.GONE
                viewBinding.viewPopMasker.setImageDrawable(ChatUtils.getDrawable(R.drawable.bg_transparent))
            }

            // The save runs in the view model's scope, so it continues after the view is gone.
            5 -> {
                val message = eventMsg.msg as UiMessage
                homeChatViewModel?.let { vm ->
                    CoroutineLauncher.launch(vm.viewModelScope, null, null, SaveMessageTask(message, null), 3)
                }
            }

            // Down-vote: the dialog is created once, given the message and a fresh copy of the
            // view model's reasons, and not shown again while already showing.
            6 -> {
                val message = eventMsg.msg as UiMessage
                LogHelper.e(tag, "showDownVoteDialog")
                if (downVoteFragment == null) {
                    val newFragment = DownVoteFragment.newInstance()
                    newFragment.onSubmit = DownVoteCallback(2, this)
                    downVoteFragment = newFragment
                }
                downVoteFragment?.message = message
                homeChatViewModel?.let { vm ->
                    downVoteFragment?.reasons?.clear()
                    downVoteFragment?.reasons?.addAll(vm.downVoteReasons)
                }
                val dialog = downVoteFragment?.dialog
                if (dialog != null && dialog.isShowing) return
                downVoteFragment?.show(fragment.childFragmentManager, "DownVoteFragment")
            }

            // Scoring: with one model, the list holds just this message. With several, it holds
            // each model's first left-side message whose content equals this one, and the dialog
            // opens on this message's index in that list, or 0 if absent. Example: three models
            // with the message found as the second answer open at index 1.
            7 -> {
                val message = eventMsg.msg as UiMessage
                LogHelper.e(tag, "showModelScoreDialog")
                val models = homeChatViewModel?.chosenModels ?: return
                if (models.size == 1) {
                    val list = ArrayList<UiMessage>()
                    list.add(message)
                    showModelScoreDialog(0, list)
                } else {
                    val list = ArrayList<UiMessage>()
                    for (bean in models) {
                        val state = homeChatViewModel?.sessionCoordinator?.findSession(bean.code)
                        val answer = state?.chatContents?.firstOrNull {
                            it.status == ChatGravity.LEFT.type && it.content == message.content
                        }
                        if (answer != null) {
                            list.add(answer)
                        }
                    }
                    showModelScoreDialog(list.indexOf(message).coerceAtLeast(0), list)
                }
            }

            // The work is posted so it runs after this event handler returns.
            9 -> {
                val msg = eventMsg.msg
                if (msg is UiMessage) {
                    mainHandler.post(MessageRunnable(1, this, msg))
                }
            }

            11 -> {
                val message = eventMsg.msg as UiMessage
                val shareFragment = ShareFragment()
                shareFragment.message = message
                shareFragment.show(fragment.childFragmentManager, "")
                fragment.view?.post(HomeRunnable(this, 1))
            }

            49 -> {
                fragment.view?.post(HomeRunnable(this, 1))
            }

            12 -> {
                homeChatViewModel?.sessionCoordinator?.refresh()
            }

            // Retry: the report type comes from sourceUrl ("CHAT_WRITING" becomes writing,
            // "CHAT_TRANSLATE" becomes translate, anything else chat). A signed-out user is sent
            // to login; otherwise the message's title is resent, and code 13 passes true as the
            // third argument.
            13, 18 -> {
                val message = eventMsg.msg as UiMessage
                val type = when (message.sourceUrl) {
                    "CHAT_WRITING" -> "writing"
                    "CHAT_TRANSLATE" -> "translate"
                    else -> "chat"
                }
                reportRetry(type)
                if (!UserSessionManager.isLoggedIn()) {
                    EventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
                } else {
                    if (!checkLogin()) return
                    val params: MutableMap<String, Any?> = mutableMapOf("content" to message.pageTitle)
                    if (eventMsg.code == 13) {
                        homeChatViewModel.sendMessageWithParams(params, message, true)
                    } else {
                        homeChatViewModel.sendMessageWithParams(params, message)
                    }
                }
            }

            // Touch-outside check, only while resumed: touches on a history item are ignored, and
            // the keyboard is hidden unless the touch falls inside the input area or the visible
            // intention bubble, or the choice popup or model dialog is showing.
            19 -> {
                if (fragment.lifecycle.currentState != Lifecycle.State.RESUMED) return
                val event = eventMsg.msg as? MotionEvent ?: return
                val x = event.x.toInt()
                val y = event.y.toInt()
                val inputRect = Rect()
                viewBinding.inputArea.getGlobalVisibleRect(inputRect)
                val historyArea = viewBinding.historyArea
                for (i in 0 until historyArea.childCount) {
                    val childRect = Rect()
                    historyArea.getChildAt(i).getGlobalVisibleRect(childRect)
                    if (childRect.contains(x, y)) return
                }
                val bubbleRect = Rect()
                val inBubble = viewBinding.clIntentionBubble.alpha > 0f &&
                        viewBinding.clIntentionBubble.getGlobalVisibleRect(bubbleRect) &&
                        bubbleRect.contains(x, y)
                val popup = filePopup
                val popupShowing = if (popup == null || !popup.isShowing) {
                    modelDialog?.isShowing == true
                } else {
                    true
                }
                if (!inputRect.contains(x, y) && !inBubble && !popupShowing) {
                    hideKeyboard()
                }
            }

            // Attaches the indicator to the given chat list, or detaches it when the list is null.
            // The scroll listener is removed before it is added, so repeated attach events never
            // register it twice.
            21 -> {
                val info = eventMsg.msg as? AttachIndicatorInfo ?: return
                LogHelper.d(tag, "\u7d22\u5f15\u5b9a\u4f4d attach")
                val indicator = indicatorHelper
                val session = homeChatViewModel.sessionCoordinator
                val chatList = info.chatList
                val scrollListener = indicator.scrollListener
                if (chatList != null) {
                    indicator.attached = true
                    indicator.chatList = chatList
                    indicator.chatData = session
                    indicator.refresh()
                    indicator.chatList?.removeOnScrollListener(scrollListener)
                    indicator.chatList?.addOnScrollListener(scrollListener)
                } else {
                    indicator.attached = false
                    indicator.chatList?.removeOnScrollListener(scrollListener)
                    indicator.chatList = null
                    indicator.chatData = null
                    val items = indicator.items
                    if (items.isNotEmpty()) {
                        items.clear()
                        indicator.indicatorAdapter.submitList(null)
                    }
                }
            }

            // Refreshes the indicator only when the payload is a NotifyIndicator.
            22 -> {
                if (eventMsg.msg is NotifyIndicator) {
                    LogHelper.d(tag, "\u5237\u65b0\u7d22\u5f15")
                    indicatorHelper.refresh()
                }
            }

            // Publishes the chosen models to homeViewModel.models and sends a module_status_change
            // payload to every chat box.
            23 -> {
                if (eventMsg.msg is NotifyModuleUpdate) {
                    LogHelper.d(tag, "\u5237\u65b0\u6a21\u578b\u72b6\u6001")
                    homeChatViewModel?.chosenModels?.let { models ->
                        homeViewModel.models.value = models
                    }
                    chatAdapter?.notifyPayload(Bundle().apply { putBoolean("module_status_change", true) })
                }
            }

            // Reloads the models in the view model's scope.
            24 -> {
                homeChatViewModel?.let { vm ->
                    CoroutineLauncher.launch(vm.viewModelScope, null, null, ReloadModelsTask(vm, null), 3)
                }
            }

            25, 26 -> {
            }

            // A list of deleted session ids that includes the open session starts
            // DeletedSessionTask; any exception, including one from a bad payload, is swallowed by
            // runCatching.
            36 -> {
                runCatching {
                    val list = eventMsg.msg as? List<*> ?: emptyList<Any>()
                    val session = homeChatViewModel?.sessionCoordinator
                    if (session != null) {
                        val sessionId = session.chatEntity.sessionId ?: ""
                        if (sessionId.isNotBlank() && list.contains(sessionId)) {
                            CoroutineLauncher.launch(
                                fragment.lifecycleScope, null, null,
                                DeletedSessionTask(sessionId, session, this, null), 3
                            )
                        }
                    }
                }
            }

            // Reloads the session coordinator.
            37 -> {
                homeChatViewModel?.sessionCoordinator?.reload()
            }

            // Refreshes the session, with any exception swallowed.
            48 -> {
                runCatching {
                    refreshSession(false)
                }
            }

            else -> {}
        }
    }

    /**
     * Activity-result launchers have to be registered before the fragment starts, which is why
     * this happens here and not when the camera or picker opens.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        cameraLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ImagePickResultCallback(this, 0)::onActivityResult
        )
        opendocumentLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.OpenDocument(),
            ImagePickResultCallback(this, 1)::onActivityResult
        )
    }

    /**
     * recordPendingSession reads isGenerating and the stream job, so it runs before stop(false)
     * ends the session.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        recordPendingSession()
        homeChatViewModel?.sessionCoordinator?.stop(false)
        super.onDestroy(owner)
    }

    /**
     * The screen no longer stays on once the page is paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // 在不可见时清除屏幕常亮标志
        fragment.activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Each resume sets light status-bar icons and refreshes the quota in the lifecycle scope.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        StatusBarUtils.setLightStatusBars(
            fragment.requireActivity(),
            true
        )
        CoroutineLauncher.launch(fragment.lifecycleScope) { QuotaManager.refreshQuota() }
    }

    /**
     * Builds the inline view for TRANSLATE, RECOGNIZE_PIC, WRITE or RECOGNIZE_FILE; any other type
     * throws IllegalArgumentException. The view becomes currentShortcut and the area switches to
     * mode 2 before the box's children are replaced with the view's root.
     */
    fun addShortcutView(shortcut: Shortcut) {
        LogHelper.e(tag, "addShortcutView:$shortcut")
        val shortcutView: BaseShortcut<*> = when (shortcut.type) {
            Shortcut.Type.TRANSLATE -> TranslateShortcut(shortcut, this)
            Shortcut.Type.RECOGNIZE_PIC -> RecognizePicHandler(shortcut, this)
            Shortcut.Type.WRITE -> ShortcutWriteView(shortcut, this)
            Shortcut.Type.RECOGNIZE_FILE -> RecognizeFile(shortcut, this)
            else -> throw IllegalArgumentException("this shortcut type is not support")
        }
        currentShortcut = shortcutView
        updateShortcutArea(2)
        viewBinding.shortcutBox.removeAllViews()
        viewBinding.shortcutBox.addView(shortcutView.binding.root)
    }

    fun checkLogin(): Boolean {
        // A signed-out user is sent to login (MainActivity2 handles event 15) and nothing is sent.
        if (UserSessionManager.isLoggedIn()) return true
        EventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
        return false
    }

    /**
     * Opens CameraActivity through the result launcher with the target type, the source text and a
     * capture count. Target type 1 allows what still fits under 20 attachments (4 attached gives
     * 16, 20 attached gives 0); any other type allows 1. A missing context or launcher does
     * nothing.
     */
    fun openCamera(targetType: Int, source: String) {
        val context = mContext ?: return
        val launcher = cameraLauncher ?: return
        val intent = Intent(context, CameraActivity::class.java)
        var count = 1
        if (targetType == 1) {
            count = 20 - (fileAdapter?.files?.size ?: 0)
        }
        intent.putExtra("key_target_type", targetType)
        intent.putExtra("key_source", source)
        intent.putExtra("key_count", count)
        launcher.launch(intent)
    }

    /**
     * Shrinks the layout to 20%, moves it up 100 dp and fades it out over 200 ms, with the start
     * and end runnables carrying the new token so a later show can supersede them; a cleared
     * session or a visible chat only hides the app name.
     */
    fun hideAnimation(layout: LinearLayout) {
        if (!sessionCleared && !isChatVisible()) {
            val token = animationToken + 1
            animationToken = token
            layout.animate()
                .scaleX(0.2f)
                .scaleY(0.2f)
                .translationY(CoroutineLauncher.dpToPxF(-100f))
                .alpha(0f)
                .setDuration(200L)
                .withStartAction(VisibilityRunnable(token, this, layout, 1))
                .withEndAction(VisibilityRunnable(token, this, layout, 2))
                .start()
            return
        }
        hideAppName()
    }

    /**
     * The shortcut id is the type's bussCode when it is non-blank, else the source's id, else the
     * type's number. A pending report bean is reused, and its name, id, display area and position
     * are overwritten.
     */
    fun updateShortcutReport(shortcut: Shortcut, displayArea: String, position: Int) {
        val source = shortcut.source
        val shortcutId = if (shortcut.type.bussCode.isNotBlank()) {
            shortcut.type.bussCode
        } else if (source != null) {
            source.id.toString()
        } else {
            shortcut.type.type.toString()
        }
        val vm = homeChatViewModel
        val bean = homeChatViewModel.reportShortBean ?: ReportShortBean()
        bean.shortcutName = shortcut.text
        bean.shortcutId = shortcutId
        bean.displayArea = displayArea
        bean.position = position.toString()
        vm.reportShortBean = bean
    }

    /**
     * Closes the host only when it is a HomeChatActivity; in any other activity this does nothing.
     */
    fun finishChat() {
        (fragment.activity as? HomeChatActivity)?.finish()
    }

    /**
     * The companion's fields are static, so every instance shares them; onDestroy2 clears
     * activeMessage for all of them.
     */
    companion object {
        /** The system's document picker, offering the types the chat takes (as the agent chat's picker does). */
        fun openFilePicker(page: HomeFragment2) = page.opendocumentLauncher?.launch(arrayOf(
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
            "application/vnd.ms-excel", "application/epub+zip", "application/msword", "application/pdf", "text/markdown",
            "text/plain", "audio/mpeg", "audio/wav", "text/html", "text/csv"))

        @JvmField
        var syncJob: Job? = null

        @JvmField
        var activeMessage: UiMessage? = null

        @JvmField
        var lastClickTime: Long = 0

        /** When recommendations were last fetched; AppLifecycleObserver refetches after a minute. */
        @JvmField
        var lastSessionTime: Long = 0

        /** The launch's action type (extra_action_type), which the panel's slide-in acts on. */
        fun getMaxChatHeight(host: HomeFragment2): Int = host.maxChatHeight
    }
}
