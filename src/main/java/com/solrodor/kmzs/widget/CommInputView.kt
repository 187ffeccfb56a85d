/*
 * Builds a chat-style input box as a FrameLayout: a text field, a list of picked images and files,
 * a send button, a voice button, a shortcut area and a model chip. Window-inset changes drive most
 * of the layout: they switch the back handler, move the send button between a single-line and an
 * expanded layout, and show or hide the file list, the counter and the cost label. Files come from
 * the photo picker, the camera activity or the document picker. Each source is capped, turned into
 * HomeFileBean items and appended to the adapter, and InputViewSendCoroutine is then run on them
 * in the bound fragment's scope. Sending takes the text and a copy of the files, lets
 * onBeforeSubmit hold or proceed, then clears the box and emits a SubmitAction on eventFlow.
 * bind() has to come first. Without a bound fragment the launchers are never registered, the
 * permission request is skipped and no coroutine is launched, so camera, file and gallery choices
 * do nothing.
 */
package com.solrodor.kmzs.widget

import android.Manifest
import com.hjq.permissions.XXPermissions
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doAfterTextChanged
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.ReplaceImageInfo
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.session.FileRecyclerView
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import unnamed.ChatUtils
import unnamed.CommInputBinding
import unnamed.ConfigBuilder
import unnamed.ContextBatchRunner
import unnamed.DisplayUtils
import unnamed.HomeFileAdapter
import unnamed.ImageChoicePopup
import unnamed.InputViewSendCoroutine
import unnamed.IntentParcelUtil
import unnamed.Md5Utils
import unnamed.MediaPickerLauncher
import unnamed.pickedUris
import unnamed.MessageDragCallback
import unnamed.PermissionRequest
import unnamed.PermissionRequester
import unnamed.PermissionRequestAction2
import unnamed.ReportUtils
import unnamed.SubmitAction
import unnamed.SubmitAssert
import unnamed.ToastUtils2
import unnamed.setDebouncedClickListener

/**
 * 公共输入组件：实现 DefaultLifecycleObserver 以自动管理相机等启动器生命周期。
 */
class CommInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    companion object {
        const val DEFAULT_INDEX = 0

        // 文件弹框中的选项
        private const val PICK_PIC_INDEX = 1
        /**
         * Both values are compared with the number handleImageChoiceClick receives, which
         * showFilePopup derives from the popup row.
         */
        private const val TAKE_PIC_INDEX = 2
        private const val PICK_FILE_INDEX = 3

        /** Re-runs the files not yet loaded (status other than 1), as the retry button does. */
        fun uploadPendingFiles(view: CommInputView) = view.retryPendingFiles()

        /** Back from the permission page with the image permission granted: opens the picker. */
        fun onPermissionGranted(view: CommInputView) = view.pickImage()

        /** A row of the file popup, numbered as [handleImageChoiceClick] takes it (photos 1, camera 2, file 3). */
        fun handleChoiceFile(view: CommInputView, index: Int) = view.handleImageChoiceClick(index)
    }

    ////////////////////文件数据及适配器/////////////////////////////////////
    private val mPicAdapter: HomeFileAdapter? by lazy<HomeFileAdapter?> {
        // Built on first access, which is the adapter assignment in init, so every later access
        // returns the same instance; callers still null-check because the declared type is
        // nullable. The add tile opens the file popup in add mode (null replace info), and the
        // retry tile reruns every file not yet done.
        HomeFileAdapter(
            context,
            mOnItemAddClick = { view, _ -> showFilePopup(view, null) },
            // The list and the icons are refreshed by onDeleteItem below, after the removal.
            mOnItemDel = { _ -> },
            onRetryLoad = { _, _ -> retryPendingFiles() },
            showDeleteButton = true,
            showRetryButton = true,
        ).apply {
            // Runs after the adapter has removed the item, so the send icon, the list visibility
            // and the add-file icon all reflect the shorter list; for example, removing the only
            // file with empty text greys out the send icon under the default rule.
            onDeleteItem = { _, _ ->
                updateSubmitIcon()
                refreshPicListVisibility()
                updateAddFileIcon()
            }
        }
    }

    /** The adapter of the picked-file list, for the drag-to-reorder callback. */
    val picAdapter: HomeFileAdapter? get() = mPicAdapter

    //提交文件数据
    internal val submitting = AtomicBoolean(false)
    internal var inputText = ""
    internal var source = ""

    //////////////////输入框、面板高度调整//////////////////////
    var fitSoftKeyboard = true
    /**
     * When false, the insets listener leaves the input constraints alone, but it still updates the
     * counter, cost and model-name visibility through updateInputState.
     */
    var autoFitInputLayoutToIme = true
    private var picSelectEnabled = true//是否允许选择图片/文件
    private var showPicListWithEmpty = true//无输入数据是否显示图片列表
    private var useSmallItem = true//是否用小图样式
    /**
     * Upper bound for images from the gallery and camera; placeHomeFile and addCameraImages use
     * limit minus the current list size. With 20 and 18 files already, a pick of 5 shows the limit
     * toast and keeps only the first 2.
     */
    var maxSelectImageLimit = 20
    /**
     * The same cap for documents from the file picker. With 5 and 5 files already listed, a new
     * document only shows the toast and is not added.
     */
    var maxSelectFileLimit = 5
    /**
     * Lower-case extensions without the dot, such as "pdf". Empty means isAllowedFile accepts
     * every document.
     */
    var allowedFileExtensions: Set<String> = emptySet()
    /**
     * MIME filter handed to the document picker; when empty, the built-in list in
     * handleImageChoiceClick is used instead.
     */
    var allowedFileMimeTypes: Array<String> = emptyArray()
    var mShowFilePopupType = 2
    /**
     * The setter applies the new value right away if the keyboard is currently up; with the
     * keyboard down, updateShortcutMaxHeight sets 0 no matter what this holds.
     */
    var shortcutScrollMaxHeightWhenKeyboard = DisplayUtils.dp2px(200) // 调起键盘时才应用的最大高度
        set(value) {
            field = value
            updateShortcutMaxHeight(
                ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
            )
        }
    /**
     * The default treats the box as sendable when the trimmed text is non-empty or at least one
     * file is listed. Replacing it re-evaluates the send icon at once, and a click on an invalid
     * box goes to handleInvalid.
     */
    var submitAssert: SubmitAssert = SubmitAssert { text, files -> text.isNotEmpty() || files.isNotEmpty() }
        set(value) {
            field = value
            updateSubmitIcon()
        }

    // 键盘显示时，返回键先收起键盘
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            hideIme()
        }
    }

    /**
     * No replay and one buffer slot with DROP_OLDEST, so tryEmit never fails or suspends. A submit
     * made while nothing collects is lost, and a slow collector sees only the latest pending
     * action.
     */
    private val _eventFlow =
        MutableSharedFlow<SubmitAction>(0, 1, BufferOverflow.DROP_OLDEST)
    internal val eventFlow: SharedFlow<SubmitAction> = _eventFlow.asSharedFlow()

    //////////////////语音输入///////////////////////////////////
    internal val asrHelper = ContextBatchRunner(context)
    var voiceAsrView: VoiceAsrView? = null
    /**
     * Set by bind and called with true by the voice button, after the keyboard has been hidden.
     */
    private var onVoiceAsrShow: ((Boolean) -> Unit)? = null

    val viewBinding: CommInputBinding
    /**
     * Natural height of the edit text, measured once in init and used to centre the 40dp send
     * button in the single-line layout.
     */
    private val editHeight: Int//编辑框默认高度
    /** The input's watcher (set in init); a page may remove it from edInput when it is destroyed. */
    var textWatcher: TextWatcher? = null

    /** Set by a page that must keep the IME for the next outside touch; the page clears it. */
    var ignoreOutsideTouch = false

    /////////////////基础配置//////////////////////
    internal var fragment: Fragment? = null
    /** The activity hosting the bound fragment, else the view's own context when that is one. */
    internal val activity: FragmentActivity? get() = fragment?.activity ?: context as? FragmentActivity
    /**
     * Last IME visibility seen by the insets listener, so onImeVisibilityChanged fires only when
     * visibility actually changes, not on every inset dispatch.
     */
    private var isSoftInputVisible = false
    /**
     * While true, the send button shows the stop icon, and clicks neither submit nor report an
     * invalid box.
     */
    private var isGenerating = false
    /**
     * Receives the text, the copied file list and a proceed function. Proceed clears the box and
     * emits, and only its first call has any effect. If this is null, submit proceeds straight
     * away.
     */
    var onBeforeSubmit: ((text: String, files: List<HomeFileBean>, proceed: () -> Unit) -> Unit)? =
        null
    var onChoiceFileClick: (() -> Unit)? = null
    var onImeVisibilityChanged: ((Boolean) -> Unit)? = null // 键盘状态变化回调（可见性）
    var onWillShowIme: (() -> Unit)? = null     // 键盘即将弹出前调用
    var onWillPickImage: (() -> Unit)? = null   // 即将打开本地相册或拍照前调用
    private var showCostPoint = false
    private var showInputNumber = false  // 显示输入字数信息
    /**
     * Set to true by enableModelSelect and never reset here. Once set, applyInputConstraints stops
     * rewriting the edit-text and send-button constraints.
     */
    private var modelSelectable = false
    /**
     * Number of model icons last shown. The chip is visible only when it is above 0, and the model
     * name only when it is exactly 1.
     */
    private var modelIconCount = 0
    var popupWindow: ImageChoicePopup? = null
    /**
     * True from showFilePopup until the popup's dismiss listener runs.
     */
    var popupShowing = false
    /**
     * When non-null, the next pick or photo adds one item only, and appendFiles writes it at this
     * position instead of appending; it is then cleared. showFilePopup overwrites it on every
     * opening.
     */
    var replaceImage: ReplaceImageInfo? = null
    /**
     * Both launchers come from the bound fragment in onCreate and stay null before that; a page
     * may also supply its own camera launcher.
     */
    private var takePictureLauncher: ActivityResultLauncher<Intent>? = null
    private var pickFileLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Counts like a visible keyboard when deciding whether an empty file list is shown.
     */
    private var externalPanelVisible = false//是否已显示外部面板
    /**
     * When true, an empty list is shown as long as selection is enabled, whatever the keyboard or
     * panel state.
     */
    var alwaysShowPicListWhenEnabled = false
        set(value) {
            field = value
            refreshPicListVisibility()
        }
    /**
     * The add-file icon appears only when this is true and the list is empty; the setter
     * re-evaluates it at once.
     */
    var mIsShowAddFileIcon = false
        set(value) {
            field = value
            updateAddFileIcon()
        }
    var mChoiceFileEnable = false

    /**
     * 面板快捷区：输入区上方的快捷区域
     */
    val shortcutBox: FrameLayout get() = viewBinding.shortcutBox

    /**
     * Null until bind. The fragment's scope is cancelled when the fragment is destroyed, which
     * ends any pending file work launched through it.
     */
    private val lifecycleScope: LifecycleCoroutineScope?
        get() = fragment?.lifecycleScope

    init {
        // Inflated against this view so the root gets layout params, then added as the only child.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_comm_input_view, this, false)
        addView(view)

        // Fails at construction with the missing view's resource name, rather than later with a
        // bare null.
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val edInput = requireView<AppCompatEditText>(R.id.edInput)
        val inputLayout = requireView<ConstraintLayout>(R.id.input_layout)
        // Looked up only to check that it exists; the result is not kept.
        requireView<AppCompatImageView>(R.id.inputModelArrow)
        val inputModelChip = requireView<LinearLayoutCompat>(R.id.inputModelChip)
        val inputModelIcon = requireView<AppCompatImageView>(R.id.inputModelIcon)
        val inputModelName = requireView<AppCompatTextView>(R.id.inputModelName)
        val inputMultiModels = requireView<LinearLayout>(R.id.inputMultiModels)
        val inputSingleModel = requireView<LinearLayout>(R.id.inputSingleModel)
        val ivChoiceFile = requireView<AppCompatImageView>(R.id.ivChoiceFile)
        val ivInputClear = requireView<AppCompatImageView>(R.id.ivInputClear)
        val ivSubmit = requireView<AppCompatImageView>(R.id.ivSubmit)
        val ivVoiceInput = requireView<AppCompatImageView>(R.id.ivVoiceInput)
        val picList = requireView<FileRecyclerView>(R.id.picList)
        requireView<LinearLayoutCompat>(R.id.shortcutArea)
        val shortcutBox = requireView<FrameLayout>(R.id.shortcutBox)
        requireView<LinearLayoutCompat>(R.id.shortcutContent)
        val shortcutDivider = requireView<View>(R.id.shortcutDivider)
        val shortcutScroll = requireView<MaxHeightNestedScrollView>(R.id.shortcutScroll)
        val tvCostPoints = requireView<AppCompatTextView>(R.id.tvCostPoints)
        val tvInputNumber = requireView<AppCompatTextView>(R.id.tvInputNumber)

        // The layout root must be a MaterialCardView, otherwise this cast throws while the view is
        // being built.
        viewBinding = CommInputBinding(
            view as MaterialCardView, edInput, inputLayout, inputModelChip, inputModelIcon,
            inputModelName, inputMultiModels, inputSingleModel, ivChoiceFile, ivInputClear,
            ivSubmit, ivVoiceInput, picList, shortcutBox, shortcutDivider, shortcutScroll,
            tvCostPoints, tvInputNumber
        )

        // Only the corner radius is read from XML; without the attribute the card keeps the radius
        // from its layout.
        if (attrs != null) {
            (viewBinding.root as? MaterialCardView)?.let { card ->
                val array = getContext().obtainStyledAttributes(attrs, R.styleable.CommInputView)
                try {
                    if (array.hasValue(R.styleable.CommInputView_civ_cardCornerRadius)) {
                        card.radius = array.getDimension(
                            R.styleable.CommInputView_civ_cardCornerRadius,
                            card.radius
                        )
                    }
                } finally {
                    // Recycled in finally so the TypedArray is released even if reading the
                    // dimension throws.
                    array.recycle()
                }
            }
        }

        // Zero specs mean UNSPECIFIED, so the edit text reports its natural single-line height
        // before any layout pass.
        edInput.measure(0, 0)
        editHeight = edInput.measuredHeight
        // The adapter is set here, so appendFiles' branch for a list with no adapter only runs if
        // the adapter is removed later.
        picList.adapter = mPicAdapter
        // Without an animator, the payload-based item changes from notifyFileChanged redraw in
        // place instead of cross-fading.
        picList.itemAnimator = null
        // Drag-to-reorder for the picked files, through the callback that reads picAdapter.
        ItemTouchHelper(MessageDragCallback(this)).attachToRecyclerView(picList)

        // On each inset dispatch: the back handler follows the IME, the change callback fires only
        // on a real change, the layout is refitted if enabled, and the counter and cost labels are
        // refreshed. The insets are returned unconsumed, so the children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            backPressedCallback.isEnabled = imeVisible
            if (isSoftInputVisible != imeVisible) {
                isSoftInputVisible = imeVisible
                onImeVisibilityChanged?.invoke(imeVisible)
            }
            if (autoFitInputLayoutToIme) {
                applyInputConstraints(imeVisible)
            }
            updateInputState(imeVisible)
            insets
        }

        /////输入框处理///////
        edInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                onWillShowIme?.invoke()
            }
            false
        }
        // Focus changes can follow inset changes, so list visibility is recomputed from the
        // current insets.
        edInput.setOnFocusChangeListener { _, _ -> refreshPicListVisibility() }
        edInput.requestFocus()
        // The returned watcher is kept so a page can detach it. Every edit re-evaluates the send
        // icon and the counter, cost and model-name labels.
        textWatcher = edInput.doAfterTextChanged {
            updateSubmitIcon()
            refreshInputState()
        }

        ////////提交、语音、清除///////
        ReportUtils.setDebouncedClickListener(ivSubmit) { anchor ->
            if (!isGenerating && canSubmit()) {
                animateClick(anchor)
                submit()
            } else if (!isGenerating) {
                submitAssert.handleInvalid(this@CommInputView)
            }
        }
        ReportUtils.setDebouncedClickListener(ivVoiceInput) {
            // The keyboard is hidden before the voice panel is asked to show, so the two don't
            // overlap.
            hideIme()
            onVoiceAsrShow?.invoke(true)
        }
        ReportUtils.setDebouncedClickListener(ivInputClear) {
            // Goes through the text watcher, so the send icon and labels update as for any other
            // edit.
            viewBinding.edInput.setText("")
        }

        /////添加文件项目///////
        ReportUtils.setDebouncedClickListener(ivChoiceFile) { anchor ->
            onChoiceFileClick?.invoke()
            showFilePopup(anchor, null)
        }
    }

    /**
     * Reads the IME state from the root insets; a view not attached to a window has none and
     * counts as keyboard hidden.
     */
    fun refreshInputState() {
        updateInputState(
            ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        )
    }

    /**
     * Shrinks the view to 90% over 150 ms, then restores it over another 150 ms.
     */
    private fun animateClick(target: View) {
        target.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150L).withEndAction {
            target.animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }.start()
    }

    // 重新处理尚未完成的文件
    private fun retryPendingFiles() {
        val adapter = mPicAdapter ?: return
        val pending = adapter.files.filter { it.status != 1 }.toMutableList()
        if (pending.isNotEmpty()) {
            lifecycleScope?.launch {
                pending.forEach { notifyFileChanged(it) }
                InputViewSendCoroutine(this@CommInputView, pending).run()
            }
        }
    }

    /**
     * Same test as updateSubmitIcon: text of only spaces counts as empty, so with no files the
     * default rule rejects it.
     */
    private fun canSubmit(): Boolean {
        val text = viewBinding.edInput.text?.toString()?.trim() ?: ""
        val files = mPicAdapter?.files ?: emptyList()
        return submitAssert.isValid(text, files)
    }

    /**
     * 按扩展名（或 MIME 推断的扩展名）判断文件是否允许选择
     */
    private fun isAllowedFile(uri: Uri): Boolean {
        if (allowedFileExtensions.isEmpty()) return true
        val name = DocumentFile.fromSingleUri(context, uri)?.name
        var extension = (name ?: "").substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension.isEmpty()) {
            val type = context.contentResolver.getType(uri)
            extension = type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: ""
        }
        return allowedFileExtensions.contains(extension)
    }

    /**
     * 统一处理：权限 -> 选择 -> 回调
     */
    private fun handleImageChoiceClick(index: Int) {
        when (index) {
            PICK_PIC_INDEX -> {
                mPicAdapter?.maxItemCount = maxSelectImageLimit
                onWillPickImage?.invoke()
                // 动态确定需要的权限
                val permissionList = mutableListOf(
                    PermissionRequest(Manifest.permission.READ_MEDIA_IMAGES)
                )
                // 在Android 14 (API 34) 及以上添加部分访问权限
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    permissionList.add(PermissionRequest(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                }
                // Without a bound fragment no permission is requested and the picker does not
                // open. When the permission is granted, the picker opens directly.
                fragment?.let { owner ->
                    PermissionRequester.requestPermissionsForOwner(
                        owner,
                        permissionList,
                        { pickImage() },
                        // Denied: the storage dialog, whose confirm opens the permission page; back from
                        // it with the permission granted, the picker opens.
                        PermissionRequestAction2(owner, this, 3),
                        {}
                    )
                }
            }

            // The camera is told how many shots to allow: 1 when replacing an item, otherwise the
            // slots left. For example, limit 20 with 7 files gives 13.
            TAKE_PIC_INDEX -> {
                mPicAdapter?.maxItemCount = maxSelectImageLimit
                onWillPickImage?.invoke()
                takePictureLauncher?.let { launcher ->
                    val intent = Intent(context, CameraActivity::class.java)
                    var count = 1
                    if (replaceImage == null) {
                        count = maxSelectImageLimit - (mPicAdapter?.files?.size ?: 0)
                    }
                    intent.putExtra("key_target_type", intent.type)
                    intent.putExtra("key_source", "")
                    intent.putExtra("key_count", count)
                    launcher.launch(intent)
                }
            }

            PICK_FILE_INDEX -> {
                mPicAdapter?.maxItemCount = maxSelectFileLimit
                // Uses the page's MIME list if any, otherwise the built-in office, PDF, text,
                // audio and web types.
                val input = allowedFileMimeTypes.takeIf { it.isNotEmpty() } ?: arrayOf(
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.ms-excel",
                    "application/epub+zip",
                    "application/msword",
                    "application/pdf", "text/markdown",
                    "text/plain", "audio/mpeg", "audio/wav", "text/html", "text/csv"
                )
                // Any exception from launching, such as no app able to open documents, is
                // swallowed, so the tap simply does nothing.
                try {
                    pickFileLauncher?.launch(input)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * 选择图片函数
     * 流程：计算可选数量 -> 调用图片选择器
     */
    private fun pickImage() {
        onWillPickImage?.invoke()
        val existingFiles = MediaPickerLauncher.selectedItems
        val configBuilder = ConfigBuilder()
        configBuilder.setContext(context)
        val limitCount: Int
        if (replaceImage != null) {
            LogHelper.d("CommInputView", "pickImage limitCount: 1")
            limitCount = 1
        } else {
            limitCount = maxSelectImageLimit - (mPicAdapter?.files?.size ?: 0)
            LogHelper.d("CommInputView", "pickImage limitCount: $limitCount")
        }
        configBuilder.columnCount = limitCount
        MediaPickerLauncher(configBuilder).launchPicker { picked -> placeHomeFile(pickedUris(picked)) }
    }

    /**
     * Takes the text untrimmed, and copies the file references into a new list so clearing the
     * adapter afterwards doesn't empty what is handed on. If onBeforeSubmit is set it owns the
     * decision, since its non-null result skips the direct call; otherwise the box proceeds at
     * once.
     */
    internal fun submit() {
        val text = viewBinding.edInput.text.toString()
        val arrayList = arrayListOf<HomeFileBean>()
        mPicAdapter?.let { adapter ->
            arrayList.addAll(adapter.files)
        }

        // 定义流程继续执行的代码块，只执行一次
        var proceeded = false
        val innerSubmit: () -> Unit = {
            if (!proceeded) {
                proceeded = true
                onSubmitted(text, arrayList)
            }
        }

        // 执行回调，或者直接提交
        onBeforeSubmit?.invoke(text, arrayList, innerSubmit) ?: innerSubmit()
    }

    /** The proceed step of [submit]: clears the input and emits the text and files. */
    internal fun finishSubmit(text: String, files: List<HomeFileBean>?) = onSubmitted(text, files.orEmpty())

    /**
     * The UI is reset before emitting: the keyboard hides, the text clears (which fires the
     * watcher), the files clear and the icons update. Collectors therefore get the snapshot while
     * the box is already empty.
     */
    private fun onSubmitted(text: String, files: List<HomeFileBean>) {
        hideIme()
        viewBinding.edInput.setText("")
        mPicAdapter?.clearFiles()
        viewBinding.picList.visibility = View.GONE
        updateAddFileIcon()
        updateSubmitIcon()
        _eventFlow.tryEmit(SubmitAction(text, files))
    }

    /**
     * Caps the URIs, then builds one bean per URI. With a file limit of 5 and 3 files listed, 4
     * URIs give a toast and the first 2 are kept. Defaults are a JPEG or PDF type and a hashed
     * time-based name; a readable document replaces them with its real name, size and resolver
     * MIME type. Type 1 marks images and 2 files, and every bean starts at status 0.
     */
    private fun placeHomeFile(uris: List<Uri>?, isImage: Boolean = true) {
        if (uris.isNullOrEmpty()) return
        val adapter = mPicAdapter ?: return
        val filteredUriList: List<Uri>
        if (replaceImage == null) {
            val maxCount = if (isImage) maxSelectImageLimit else maxSelectFileLimit
            val remainingCapacity = maxCount - adapter.files.size

            if (remainingCapacity <= 0) {
                ToastUtils2.showMessage(
                    if (isImage) ChatUtils.getFormattedString(R.string.str_limit_photo_info, maxSelectImageLimit) else ChatUtils.getFormattedString(R.string.str_limit_local_file_info, maxSelectFileLimit))
                return
            }

            // 超出剩余数量时只保留前面部分（保持顺序）
            if (uris.size > remainingCapacity) {
                ToastUtils2.showMessage(
                    if (isImage) ChatUtils.getFormattedString(R.string.str_limit_photo_info, maxSelectImageLimit) else ChatUtils.getFormattedString(R.string.str_limit_local_file_info, maxSelectFileLimit))
            }
            filteredUriList = uris.take(remainingCapacity)
        } else {
            filteredUriList = uris.take(1)
        }

        val validBeans = ArrayList<HomeFileBean>()
        filteredUriList.forEach { uri ->
            var type: String = if (isImage) "image/jpeg" else "application/pdf"
            var fileName: String = if (isImage) {
                Md5Utils.md5(System.currentTimeMillis().toString()) + ".jpg"
            } else {
                Md5Utils.md5(System.currentTimeMillis().toString()) + ".pdf"
            }
            // A URI whose document is missing or unreadable is still added, with size 0 and the
            // default name and type.
            val documentFile = DocumentFile.fromSingleUri(context, uri)
            val size: Long
            if (documentFile != null && documentFile.exists()) {
                size = documentFile.length()
                val name = documentFile.name
                if (name != null) {
                    fileName = name
                }
                val contentResolver = context.contentResolver
                if (contentResolver != null) {
                    val mimeType = contentResolver.getType(uri)
                    if (mimeType != null) {
                        LogHelper.e("CommInputView", "documentFile - type:$mimeType,size:$size,fileName:$name")
                        type = mimeType
                    }
                }
            } else {
                size = 0L
            }
            val bean = HomeFileBean().apply {
                this.type = if (isImage) 1 else 2
                this.uri = uri
                this.mFileSize = size
                this.mFileType = type.lowercase(Locale.ROOT)
                this.localPath = ""
                this.mFileName = fileName
                this.status = 0
            }
            validBeans.add(bean)
        }
        appendFiles(adapter, validBeans)
    }

    /**
     * Same capping as placeHomeFile, but it reads the camera's files from disk. Items with a blank
     * path are skipped, so fewer beans than photos can be added. Size and name come from the File
     * and the type is always JPEG.
     */
    private fun addCameraImages(images: List<CameraImgBean>) {
        if (images.isEmpty()) return
        val adapter = mPicAdapter ?: return
        val takenImages: List<CameraImgBean>
        if (replaceImage == null) {
            val remainingCapacity = maxSelectImageLimit - adapter.files.size
            if (remainingCapacity <= 0) {
                ToastUtils2.showMessage(ChatUtils.getFormattedString(R.string.str_limit_photo_info, maxSelectImageLimit))
                return
            }
            if (images.size > remainingCapacity) {
                ToastUtils2.showMessage(ChatUtils.getFormattedString(R.string.str_limit_photo_info, maxSelectImageLimit))
            }
            takenImages = images.take(remainingCapacity)
        } else {
            takenImages = images.take(1)
        }
        val beans = ArrayList<HomeFileBean>()
        for (image in takenImages) {
            if (image.localPath.isBlank()) {
                continue
            }
            val file = File(image.localPath)
            val bean = HomeFileBean()
            bean.type = 1
            bean.uri = image.uri
            bean.mFileSize = file.length()
            bean.mFileType = "image/jpeg".lowercase(Locale.ROOT)
            bean.localPath = image.localPath
            bean.mFileName = file.name
            bean.status = 0
            beans.add(bean)
        }
        appendFiles(adapter, beans)
    }

    /**
     * Always refreshes list visibility and the shortcut height. Once model selection is enabled,
     * it stops there and leaves the edit text and send button where they are.
     */
    fun applyInputConstraints(imeVisible: Boolean) {
        refreshPicListVisibility()
        updateShortcutMaxHeight(imeVisible)
        if (modelSelectable) {
            return
        }
        // Cloning keeps every other child's constraints; only the edit text and send button are
        // rebuilt.
        val set = ConstraintSet()
        set.clone(viewBinding.inputLayout)
        // Single-line layout applies only when the keyboard is down and the counter is hidden. A
        // visible counter forces the expanded layout even without the keyboard.
        if (!imeVisible && viewBinding.tvInputNumber.visibility != View.VISIBLE) {
            // 单行模式：提交按钮在输入框右侧
            viewBinding.edInput.setPadding(DisplayUtils.dp2px(16), DisplayUtils.dp2px(16), 0, DisplayUtils.dp2px(16))
            set.clear(R.id.edInput)
            set.constrainHeight(R.id.edInput, ConstraintSet.WRAP_CONTENT)
            set.constrainWidth(R.id.edInput, ConstraintSet.MATCH_CONSTRAINT)
            set.connect(R.id.edInput, ConstraintSet.TOP, R.id.shortcutArea, ConstraintSet.BOTTOM)
            set.connect(R.id.edInput, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(R.id.edInput, ConstraintSet.END, R.id.ivInputClear, ConstraintSet.START)
            set.connect(R.id.edInput, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.clear(R.id.ivSubmit)
            set.constrainHeight(R.id.ivSubmit, DisplayUtils.dp2px(40))
            set.constrainWidth(R.id.ivSubmit, DisplayUtils.dp2px(40))
            // Centres the 40dp button on the edit text. For example, editHeight 56px at 1x density
            // gives (56 - 40) / 2 = 8px of bottom margin.
            set.setMargin(R.id.ivSubmit, ConstraintSet.BOTTOM, (editHeight - DisplayUtils.dp2px(40)) / 2)
            set.connect(R.id.ivSubmit, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(R.id.ivSubmit, ConstraintSet.BOTTOM, R.id.edInput, ConstraintSet.BOTTOM)
            set.applyTo(viewBinding.inputLayout)
            return
        }
        // 展开模式：提交按钮在输入框下方
        viewBinding.edInput.setPadding(DisplayUtils.dp2px(12), DisplayUtils.dp2px(12), DisplayUtils.dp2px(12), DisplayUtils.dp2px(3))
        set.clear(R.id.edInput)
        set.constrainHeight(R.id.edInput, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(R.id.edInput, ConstraintSet.MATCH_CONSTRAINT)
        set.connect(R.id.edInput, ConstraintSet.TOP, R.id.shortcutArea, ConstraintSet.BOTTOM)
        set.connect(R.id.edInput, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(R.id.edInput, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(R.id.edInput, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.clear(R.id.ivSubmit)
        set.constrainHeight(R.id.ivSubmit, DisplayUtils.dp2px(40))
        set.constrainWidth(R.id.ivSubmit, DisplayUtils.dp2px(40))
        set.connect(R.id.ivSubmit, ConstraintSet.TOP, R.id.edInput, ConstraintSet.BOTTOM)
        set.connect(R.id.ivSubmit, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.applyTo(viewBinding.inputLayout)
    }

    /**
     * Disabling clears every picked file and hides the list. Enabling keeps the first maxCount
     * files by dropping from the end: 8 files with maxCount 5 removes the last 3. Either way the
     * new count becomes the image limit.
     */
    fun updatePicSelectConfig(maxCount: Int, enabled: Boolean) {
        picSelectEnabled = enabled
        maxSelectImageLimit = maxCount
        if (!enabled) {
            mPicAdapter?.clearFiles()
            viewBinding.picList.visibility = View.GONE
            updateSubmitIcon()
            updateAddFileIcon()
            return
        }
        mPicAdapter?.let { adapter ->
            adapter.maxItemCount = maxSelectImageLimit
            val files = adapter.files
            if (files.size > maxCount) {
                val removeCount = files.size - maxCount
                for (i in 0 until removeCount) {
                    files.removeAt(files.size - 1)
                }
            }
            adapter.notifyDataSetChanged()
        }
        refreshPicListVisibility()
        updateSubmitIcon()
        updateAddFileIcon()
    }

    /**
     * Replaces the adapter's list with the given beans as they are. It does not refresh the icons
     * or list visibility, and does not run file processing on them.
     */
    fun setReferImages(referImages: List<HomeFileBean>) {
        mPicAdapter?.let { adapter ->
            val files = adapter.files
            files.clear()
            files.addAll(referImages)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The stop icon while generating takes precedence; otherwise the icon follows submitAssert on
     * the trimmed text and current files.
     */
    fun updateSubmitIcon() {
        if (isGenerating) {
            viewBinding.ivSubmit.setImageDrawable(ChatUtils.getDrawable(R.drawable.ic_stop))
            return
        }
        val text = viewBinding.edInput.text?.toString()?.trim() ?: ""
        val files = mPicAdapter?.files ?: emptyList()
        if (submitAssert.isValid(text, files)) {
            viewBinding.ivSubmit.setImageDrawable(ChatUtils.getDrawable(R.drawable.ic_send))
        } else {
            viewBinding.ivSubmit.setImageDrawable(ChatUtils.getDrawable(R.drawable.ic_send_disable))
        }
    }

    /** A file whose upload has returned: its item is redrawn with the new status. */
    fun refreshFileItem(bean: HomeFileBean) = notifyFileChanged(bean)

    /**
     * Finds the bean with indexOf, so equality decides the match. A bean no longer in the list is
     * skipped, and the "change" payload lets the adapter do a partial rebind.
     */
    fun notifyFileChanged(homeFileBean: HomeFileBean) {
        mPicAdapter?.let { adapter ->
            val indexOf = adapter.files.indexOf(homeFileBean)
            LogHelper.e("CommInputView", "need-notify-pos:$indexOf")
            if (indexOf != -1) {
                adapter.notifyItemChanged(indexOf, "change")
            }
        }
    }

    /**
     * With the keyboard down the shortcut scroll gets 0; with it up it gets the configured value,
     * with negatives clamped to 0.
     */
    fun updateShortcutMaxHeight(isKeyboardUp: Boolean) {
        viewBinding.shortcutScroll.maxHeight =
            if (isKeyboardUp) shortcutScrollMaxHeightWhenKeyboard.coerceAtLeast(0) else 0
    }

    /**
     * Registers this view as the fragment's lifecycle observer. If the fragment is already
     * created, the lifecycle delivers onCreate to the new observer at once. The back callback is
     * tied to the activity as its owner, and any error while adding it is ignored.
     */
    fun bind(fragment: Fragment, source: String, onVoiceAsrShow: (Boolean) -> Unit) {
        this.fragment = fragment
        fragment.lifecycle.addObserver(this)
        this.source = source
        this.onVoiceAsrShow = onVoiceAsrShow
        try {
            val activity = this.fragment?.activity
            activity?.onBackPressedDispatcher?.addCallback(activity, backPressedCallback)
        } catch (_: Exception) {
        }
    }

    /**
     * Rebuilds the icon row from scratch: each icon is 20dp, with a 4dp gap after every icon but
     * the last. For 3 icons the end margins are 4dp, 4dp and 0. A count of 0 hides the whole chip.
     */
    fun showModelIcons(count: Int, bindIcon: (Int, AppCompatImageView) -> Unit) {
        modelIconCount = count
        viewBinding.inputModelChip.visibility = if (count > 0) View.VISIBLE else View.GONE
        viewBinding.inputSingleModel.visibility = View.GONE
        val container = viewBinding.inputMultiModels
        container.visibility = View.VISIBLE
        container.removeAllViews()
        for (index in 0 until count) {
            val iconView = AppCompatImageView(context)
            val params = LinearLayout.LayoutParams(DisplayUtils.dp2px(20), DisplayUtils.dp2px(20))
            params.marginEnd = if (index == count - 1) 0 else DisplayUtils.dp2px(4)
            iconView.layoutParams = params
            iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            bindIcon(index, iconView)
            container.addView(iconView)
        }
        refreshInputState()
    }

    /**
     * Counts as one model, which lets updateInputState show the name while the box is empty and
     * selection is on.
     */
    fun showSingleModel(modelName: String, bindIcon: (AppCompatImageView) -> Unit) {
        modelIconCount = 1
        viewBinding.inputModelChip.visibility = View.VISIBLE
        viewBinding.inputSingleModel.visibility = View.VISIBLE
        viewBinding.inputMultiModels.visibility = View.GONE
        viewBinding.inputModelName.text = modelName
        bindIcon(viewBinding.inputModelIcon)
        refreshInputState()
    }

    /**
     * The chip's visibility depends on the icons shown so far. The layout call right after sets
     * the flag and then returns before the constraints, so only list visibility and the shortcut
     * height are refreshed.
     */
    fun enableModelSelect(onModelClick: () -> Unit) {
        modelSelectable = true
        viewBinding.inputModelChip.visibility = if (modelIconCount > 0) View.VISIBLE else View.GONE
        ReportUtils.setDebouncedClickListener(viewBinding.inputModelChip) { onModelClick() }
        applyInputConstraints(
            ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        )
        refreshInputState()
    }

    /**
     * 生命周期事件：注册拍照与选文件的启动器
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        takePictureLauncher = fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1) {
                val data = result.data
                val targetType = data?.getIntExtra("key_target_type", 1)
                // On API 34 and later the list is read through IntentParcelUtil; earlier versions
                // use the older untyped extra.
                val images: ArrayList<CameraImgBean>? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    data?.let { IntentParcelUtil.getImageList(it) }
                } else {
                    data?.getParcelableArrayListExtra("key_images")
                }
                if (images != null && targetType == 1) {
                    addCameraImages(images)
                }
            }
        }
        // A cancelled pick returns null. A document with an allowed extension is added as a
        // non-image file, under the file limit.
        pickFileLauncher = fragment?.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null && isAllowedFile(uri)) {
                placeHomeFile(listOf(uri), false)
            }
        }
    }

    // 隐藏键盘的辅助函数
    fun hideIme() {
        val window = findWindow()
        if (window != null) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.hide(WindowInsetsCompat.Type.ime())
        }
    }

    // 辅助函数，优先取 Dialog 的 Window，否则取宿主 Activity 的 Window
    fun findWindow(): Window? {
        val host = fragment
        if (host is DialogFragment) {
            host.dialog?.window?.let { return it }
        }
        return host?.activity?.window
    }

    /**
     * In replace mode the beans are written at the stored position and the replace info is
     * cleared, so the next pick appends again. The new beans are then processed, and the send and
     * add-file icons refreshed.
     */
    fun appendFiles(adapter: HomeFileAdapter, beans: ArrayList<HomeFileBean>) {
        val files = adapter.files
        LogHelper.e("CommInputView", "parseHomeFile files.size:" + files.size)
        if (viewBinding.picList.adapter == null) {
            files.addAll(beans)
            viewBinding.picList.adapter = adapter
        } else {
            replaceImage?.let {
                adapter.updateFiles(it.position, beans)
                replaceImage = null
            } ?: run {
                adapter.appendFiles(beans)
            }
        }
        filesCollect(beans)

        updateSubmitIcon()
        updateAddFileIcon()
    }

    /**
     * The new items are redrawn first, then all of them are handed to InputViewSendCoroutine in
     * the fragment's scope.
     */
    private fun filesCollect(fileLists: ArrayList<HomeFileBean>) {
        if (fileLists.isNotEmpty()) {
            lifecycleScope?.launch {
                fileLists.forEach { notifyFileChanged(it) }
                // Then uploads them; each file is redrawn when its upload returns (refreshFileItem).
                InputViewSendCoroutine(this@CommInputView, fileLists).run()
            }
        }
    }

    fun setCardBackground(color: Int) {
        (viewBinding.root as? MaterialCardView)?.setCardBackgroundColor(color)
    }

    /**
     * Only sets the text; updateInputState decides whether the label is shown.
     */
    fun setCostPoint(point: Int) {
        viewBinding.tvCostPoints.text = ChatUtils.getFormattedString(R.string.str_video_cost_point_format, point)
        refreshInputState()
    }

    fun setExternalPanelVisible(visible: Boolean) {
        externalPanelVisible = visible
        refreshPicListVisibility()
    }

    fun setFitSoftKeyboardBySelf(isFitSoftKeyboard: Boolean) {
        fitSoftKeyboard = isFitSoftKeyboard
    }

    /**
     * An unchanged value returns early, so the icon is redrawn only when the state actually flips.
     */
    fun setGenerating(value: Boolean) {
        if (isGenerating == value) return
        isGenerating = value
        updateSubmitIcon()
    }

    fun setPicSelectEnabled(enabled: Boolean) {
        picSelectEnabled = enabled
    }

    /**
     * Hiding also hides the divider, but showing does not bring the divider back; setShortcutView
     * decides that.
     */
    fun setShortcutAreaVisible(visible: Boolean) {
        viewBinding.shortcutBox.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            viewBinding.shortcutDivider.visibility = View.GONE
        }
    }

    /**
     * Clears the box first, so it holds at most one view. A view still attached elsewhere is
     * detached first, since a view can have only one parent. A view without layout params gets
     * full width and wrap-content height.
     */
    @JvmOverloads
    fun setShortcutView(view: View?, showDivider: Boolean = false) {
        val box = viewBinding.shortcutBox
        box.removeAllViews()
        val divider = viewBinding.shortcutDivider
        if (view == null) {
            box.visibility = View.GONE
            divider.visibility = View.GONE
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        box.addView(view, view.layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        box.visibility = View.VISIBLE
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        updateShortcutMaxHeight(
            ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        )
    }

    fun setShowCostPointView(value: Boolean) {
        showCostPoint = value
        refreshInputState()
    }

    fun setShowInputNumber(value: Boolean) {
        showInputNumber = value
        refreshInputState()
    }

    fun setShowPicListWithEmpty(value: Boolean) {
        showPicListWithEmpty = value
        refreshPicListVisibility()
    }

    fun setTakePictureLauncher(launcher: ActivityResultLauncher<Intent>) {
        takePictureLauncher = launcher
    }

    /**
     * Here the flag only switches the adapter's delete buttons.
     */
    fun setUseSmallItem(value: Boolean) {
        useSmallItem = value
        mPicAdapter?.showDeleteButton = useSmallItem
    }

    /**
     * The refer images replace the list before the prompt is set. The text change then fires the
     * watcher, which refreshes the send icon for both, and the cursor is put after the last
     * character.
     */
    fun fillChatContent(chatContent: GenImageChatContent) {
        showIme()
        val referPics = chatContent.referPics
        setReferImages(referPics)
        viewBinding.edInput.setText(chatContent.prompt)
        val length = chatContent.prompt.length
        viewBinding.edInput.setSelection(length)
    }

    /**
     * The icon is for an empty box only; once any file is listed it hides even when enabled.
     */
    fun updateAddFileIcon() {
        val hasFiles = !(mPicAdapter?.files.isNullOrEmpty())
        viewBinding.ivChoiceFile.visibility =
            if (mIsShowAddFileIcon && !hasFiles) View.VISIBLE else View.GONE
    }

    /**
     * Hidden whenever selection is off. Otherwise a non-empty list always shows, and an empty one
     * shows only if the keyboard, an external panel or the always flag is active while empty lists
     * are allowed. For example, keyboard up with showPicListWithEmpty true shows an empty list;
     * keyboard down with no panel hides it.
     */
    fun refreshPicListVisibility() {
        val imeVisible =
            ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        val showWhenEmpty = showPicListWithEmpty || alwaysShowPicListWhenEnabled
        val panelShown = imeVisible || externalPanelVisible || alwaysShowPicListWhenEnabled
        val visible = if (picSelectEnabled) {
            if (panelShown && showWhenEmpty) true else !(mPicAdapter?.files.isNullOrEmpty())
        } else {
            false
        }
        viewBinding.picList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 显示文件选择弹框，位于 anchor 上方
    fun showFilePopup(anchor: View, replaceImageInfo: ReplaceImageInfo?) {
        replaceImage = replaceImageInfo
        popupWindow?.dismiss()
        val popup = ImageChoicePopup(context, mShowFilePopupType) { index: Int ->
            // The popup numbers its rows from 0 (photo, camera, file); PICK_PIC_INDEX and the others from 1.
            handleImageChoiceClick(index + 1)
        }
        popup.setOnDismissListener { popupShowing = false }
        popup.isFocusable = false
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow = popup
        popup.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredHeight = popup.contentView.measuredHeight
        // A popup that measures 0 high is treated as 160dp, so the vertical position is still
        // reasonable.
        val popupHeight = measuredHeight.takeIf { it > 0 } ?: DisplayUtils.dp2px(160)
        val anchorLocation = IntArray(2)
        anchor.getLocationInWindow(anchorLocation)
        val rootLocation = IntArray(2)
        anchor.rootView.getLocationOnScreen(rootLocation)
        val rect = Rect()
        anchor.getWindowVisibleDisplayFrame(rect)
        val margin = DisplayUtils.dp2px(8)
        val visibleBottom = rect.bottom - rootLocation[1]
        val y = (minOf(anchorLocation[1], visibleBottom) - margin - popupHeight).coerceAtLeast(0)
        popup.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.START,
            (anchorLocation[0] - (DisplayUtils.dp2px(160) - anchor.width) / 2f).toInt(),
            y
        )
        popupShowing = true
    }

    /**
     * Focus comes first, because the input method shows only for a focused view. Both the insets
     * controller and InputMethodManager are asked to show the keyboard.
     */
    fun showIme() {
        viewBinding.edInput.requestFocus()
        val window = findWindow()
        if (window != null) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.show(WindowInsetsCompat.Type.ime())
        }
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(viewBinding.edInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The counter shows the trimmed length, with 10000 as the second format argument, only when
     * enabled and the text isn't blank. When its visibility flips with the keyboard down and
     * selection off, the layout is rebuilt, because that choice depends on the counter. The cost
     * label needs text, and either model selection or a visible keyboard.
     */
    fun updateInputState(imeVisible: Boolean) {
        val text = viewBinding.edInput.text?.toString() ?: ""
        val hasText = text.isNotBlank()
        val showNumber = showInputNumber && hasText
        val wasNumberVisible = viewBinding.tvInputNumber.visibility == View.VISIBLE
        viewBinding.tvInputNumber.visibility = if (showNumber) View.VISIBLE else View.GONE
        if (showNumber) {
            viewBinding.tvInputNumber.text = ChatUtils.getFormattedString(
                R.string.str_input_char_count,
                text.trim().length,
                10000
            )
        }
        if (wasNumberVisible != showNumber && !imeVisible && !modelSelectable) {
            applyInputConstraints(false)
        }
        viewBinding.inputModelName.visibility =
            if (modelSelectable && modelIconCount == 1 && !hasText) View.VISIBLE else View.GONE
        val showCost = showCostPoint && hasText && (modelSelectable || imeVisible)
        viewBinding.tvCostPoints.visibility = if (showCost) View.VISIBLE else View.GONE
    }
}
