/*
 * Runs a CameraX capture page as a lifecycle observer of its host activity. The page reads its
 * setup from the activity intent once, through the lazy builder. onCreate inflates the bottom
 * button layout chosen by layout type, applies window insets, attaches the shot adapter and the
 * preview gestures, and wires every button to an indexed click handler. For target type 2 it also
 * adds a draggable float-window switch, an overlay-permission dialog and a clip-page launcher.
 * Camera binding goes through the ProcessCameraProvider future, with the listener on the main
 * executor. finishWithResult returns the shot list to the caller and closes the activity.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.business.camera.clip.ClipImageActivity
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

/**
 * 拍照/选图页面（使用 CameraX）
 *
 * 底部按钮区由 Builder.bottomLayout 决定
 */
class CameraActivityObserver : BaseBindingFragment2() {

    /**
     * Defaults here differ from the intent-driven builder below: a bare Builder() allows 1 image,
     * has target type 0 and uses layout type 1, while missing extras give 10 images and target
     * type 1.
     */
    data class Builder(
        val maxSelected: Int = 1,
        val sourceType: String = "",
        val targetType: Int = 0,
        val retryFlag: Boolean = false,
        val bottomLayout: BottomHelper = CameraBottomLayout(1)
    )

    /**
     * Returns the lazily created CameraLayoutViews rather than inflating with the given inflater,
     * so the first call builds the views from getActivity().
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = binding

    /**
     * Deletes each shot's local file if it exists, skipping blank paths and swallowing delete
     * failures through runCatching, then empties the list and refreshes the adapter.
     */
    override fun handleIntent(intent: Intent) {
        adapter.images.let { list ->
            if (list.isNotEmpty()) {
                list.forEach { bean ->
                    if (bean.localPath.isNotBlank()) runCatching { File(bean.localPath).takeIf { it.exists() }?.delete() }
                }
                list.clear()
                adapter.notifyDataSetChanged()
            }
        }
        // Runs even when the list was already empty, so the confirm button always ends up disabled
        // here.
        updateConfirmEnabled()
    }

    override fun isFragmentHost(): Boolean = true

    /**
     * Read from the intent extras the callers put: key_count (10 when absent), key_source,
     * key_target_type (1 when absent), key_retry. Target type 1 gets the custom bottom layout.
     */
    val builder by lazy {
        // Reads the activity intent on first access, so nothing may touch the builder before the
        // activity exists; for example, target type 2 gives layout type 1, which onCreate inflates
        // as the solve layout.
        val intent = getActivity().intent
        val type = intent.getIntExtra("key_target_type", 1)
        Builder(
            maxSelected = intent.getIntExtra("key_count", 10),
            sourceType = intent.getStringExtra("key_source") ?: "",
            targetType = type,
            retryFlag = intent.getBooleanExtra("key_retry", false),
            bottomLayout = CameraBottomLayout(if (type == 1) 0 else 1)
        )
    }
    /**
     * These values are fixed by their first read, so a later intent passed to handleIntent does
     * not change them.
     */
    val sourceType by lazy { builder.sourceType ?: "" }
    val maxSelected by lazy { builder.maxSelected }
    val retryFlag by lazy { builder.retryFlag }
    /**
     * Both start null, and rebindCamera and initCamera reach them only through safe calls, so
     * those calls do nothing before a camera has been assigned.
     */
    var camera: Camera? = null
    var cameraProvider: ProcessCameraProvider? = null
    val targetType by lazy { builder.targetType }
    val bottomHelper: BottomHelper by lazy { builder.bottomLayout }
    // ── Binding ───────────────────────────────────────────────────────────────
    val binding by lazy { CameraLayoutViews(getActivity()) }

    // ── Adapter ───────────────────────────────────────────────────────────────
    val adapter by lazy {
        // Lazy, so whichever of handleIntent or onCreate touches it first creates it.
        CameraImgAdapter(getActivity(), FragmentCallback(this, 7))
    }

    // ── CameraX ───────────────────────────────────────────────────────────────
    var imageCapture: ImageCapture? = null
    var lensFacing: Int = CameraSelector.LENS_FACING_BACK          // 默认后置
    /**
     * One background thread, so tasks submitted here run one at a time, in submission order.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * onDestroy clears every callback and message on this handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // ── 方向监听 ───────────────────────────────────────────────────────────────
    val orientationListener by lazy {
        // Enabled in onResume and disabled in onPause, so it only listens while the page is
        // resumed.
        CameraOrientationListener(this)
    }

    // ── 点击聚焦 ───────────────────────────────────────────────────────────────

    val focusRunnable = FileRangeLayoutTask(this, 0)
    /**
     * Both runnables are posted on the preview view, and onDestroy removes both from it.
     */
    val resetRunnable = FileRangeLayoutTask(this, 1)

    /**
     * Registered only for target type 2 in onCreate; otherwise it stays null and startClip does
     * nothing.
     */
    var clipLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Every use goes through ?., so a bottom layout without the capsule id is simply skipped.
     */
    val capsuleView by lazy { bottomHelper.rootView?.findViewById<TextView>(R.id.btnFloatWindowCapsule) }
    val transformMatrix = Matrix()

    var pendingStatus = 0
    var pendingFlags = 0
    var displayRotation = 0

    /**
     * When set, the next onResume clears it and refreshes the whole list once.
     */
    var needsRefresh = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        LogHelper.e("CameraActView", "onCreate")
        // Tracking runs only for target type 2, with from set to retry or home according to the
        // intent's retry flag.
        if (targetType == 2) {
            val source = if (retryFlag) "retry" else "home"
            EventTracker.track(
                "solvecamera_show",
                mapOf("from" to source)
            )
        }
        if (targetType == 2) {
            // The Activity Result API requires registration before the activity reaches STARTED,
            // which is why this happens in onCreate.
            clipLauncher = getActivity().registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { ActivityResultHandler(4, this).onActivityResult(it) }
            binding.flFileRange.visibility = View.VISIBLE
            binding.cameraPreviewHistory.visibility = View.VISIBLE
        }
        // ── 底部按钮区：首次使用时按布局类型加载 ─────────────────────────────────
        val activity = getActivity()
        val bottomArea = binding.cameraPreviewBottomArea
        val bottom = bottomHelper
        // The bottom layout is inflated only while the helper has no root; a helper that already
        // has one keeps it.
        if (bottom.rootView == null) {
            fun missingView(view: View, id: Int) =
                NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Inflates with the bottom area as parent but without attaching, so the layout params
            // come from the area; addView below attaches it. The custom layout must contain
            // take-photo, overturn and confirm, and the solve layout must contain capsule,
            // take-photo, overturn and choice, or a NullPointerException names the missing id.
            val layout: ConstraintLayout = when ((bottom as CameraBottomLayout).layoutType) {
                0 -> {
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_camera_bottom_custom_layout, bottomArea, false)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cameraPreviewIvTakePhoto)
                        ?: throw missingView(view, R.id.cameraPreviewIvTakePhoto)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cameraPreviewOverturn)
                        ?: throw missingView(view, R.id.cameraPreviewOverturn)
                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvCameraConfirm)
                        ?: throw missingView(view, R.id.tvCameraConfirm)
                    // The layout root must be a ConstraintLayout, or this cast throws.
                    view as ConstraintLayout
                }
                else -> {
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_camera_bottom_solve_layout, bottomArea, false)
                    ViewBindings.findChildViewById<TextView>(view, R.id.btnFloatWindowCapsule)
                        ?: throw missingView(view, R.id.btnFloatWindowCapsule)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cameraPreviewIvTakePhoto)
                        ?: throw missingView(view, R.id.cameraPreviewIvTakePhoto)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cameraPreviewOverturn)
                        ?: throw missingView(view, R.id.cameraPreviewOverturn)
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.ivChoiceView)
                        ?: throw missingView(view, R.id.ivChoiceView)
                    view as ConstraintLayout
                }
            }
            // Any id not checked for the chosen layout may come back null here, and the click
            // wiring below uses ?. for those views.
            bottom.rootView = layout
            bottom.takePhotoView = layout.findViewById(R.id.cameraPreviewIvTakePhoto)
            bottom.overturnView = layout.findViewById(R.id.cameraPreviewOverturn)
            bottom.bottomView = layout.findViewById(R.id.tvCameraConfirm)
            bottom.choiceView = layout.findViewById(R.id.ivChoiceView)
        }
        // The assertion holds because the branch above always sets rootView when it was null.
        bottomArea.addView(bottom.rootView!!)
        // Pads the content by the union of gesture, system-bar and (from API 23) cutout insets, so
        // a 72 px status bar gives 72 px of top padding. The insets are returned unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.content) { v, i ->
            val insets = i.getInsets(
                WindowInsetsCompat.Type.mandatorySystemGestures() or
                        WindowInsetsCompat.Type.systemBars() or
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) WindowInsetsCompat.Type.displayCutout() else 0)
            )
            v.updatePadding(
                left = insets.left,
                top = insets.top,
                right = insets.right,
                bottom = insets.bottom
            )
            i
        }
        // ── 图片列表 ────────────────────────────────────────────────────────────
        binding.imageList.adapter = adapter
        // ── 相机预览 ────────────────────────────────────────────────────────────
        binding.cameraPreviewPv.implementationMode = PreviewView.ImplementationMode.COMPATIBLE

        // 等待预览布局完成
        binding.previewContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutAdjuster(this, 0))
        // ── 手势：点击聚焦 / 缩放 ───────────────────────────────────────────────
        val gestureDetector = GestureDetector(getActivity(), FocusTapListener(this))
        val scaleDetector = ScaleGestureDetector(getActivity(), ScaleGestureListener(0, this))
        // A single touch listener feeds both detectors: taps go to the focus listener and pinches
        // to the scale listener.
        binding.cameraPreviewPv.setOnTouchListener(PreviewTouchListener(0, gestureDetector, scaleDetector))
        if (targetType == 2) {
            binding.btnFloatWindowEntry.visibility = View.VISIBLE
            capsuleView?.visibility = View.VISIBLE
            // 埋点：摄像页面显示浮窗开关
            if (targetType == 2) {
                EventTracker.track("float_fswitch_show")
            }
            updateFloatWindowState()
            binding.btnFloatWindowEntry.let { btn ->
                val content = binding.content
                val preview = binding.cameraPreviewPv
                // A drag starts only once the finger moves beyond the touch slop on either axis.
                // With a slop of 8 px, a 5 px wobble stays a tap and a 20 px move becomes a drag.
                val touchSlop = ViewConfiguration.get(getActivity()).scaledTouchSlop
                var downX = 0f; var downY = 0f
                var origX = 0f; var origY = 0f
                var isDragging = false

                // 拖动浮窗开关，位置限制在内容区宽度和预览区高度内
                btn.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.rawX; downY = event.rawY
                            origX = btn.x; origY = btn.y
                            // Returns false so the view's own click handling still receives the
                            // down event.
                            isDragging = false; false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (!isDragging && (Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop)) {
                                isDragging = true
                            }
                            if (isDragging) {
                                // Keeps the button inside the content width and the preview
                                // height; with a 1080 px content and a 120 px button, x stays
                                // within 0..960. maxOf prevents a negative upper bound, which
                                // would make coerceIn throw when the button is wider than its
                                // area.
                                btn.x = (origX + (event.rawX - downX))
                                    .coerceIn(0f, maxOf(0f, (content.width - btn.width).toFloat()))
                                btn.y = (origY + (event.rawY - downY))
                                    .coerceIn(0f, maxOf(0f, (preview.height - btn.height).toFloat()))
                                true
                            } else false
                        }
                        // A drag consumes the up event, so no click fires; a plain tap returns
                        // false and reaches the debounced click listener.
                        MotionEvent.ACTION_UP -> isDragging
                        else -> false
                    }
                }
            }
            binding.btnFloatWindowEntry.setDebouncedClickListener(CameraClickHandler(this, 6))
            capsuleView?.setDebouncedClickListener(CameraClickHandler(this, 7))
        }
        binding.cameraPreviewIvBack.setDebouncedClickListener(CameraClickHandler(this, 0))
        // Bottom views go through ?., so any view missing from the chosen layout gets no listener.
        bottomHelper.overturnView?.setDebouncedClickListener(CameraClickHandler(this, 1))
        binding.previewActionView.setOnClickListener(ClickRouter(18, this))
        binding.cameraPreviewHistory.setDebouncedClickListener(CameraClickHandler(this, 2))
        bottomHelper.takePhotoView?.setDebouncedClickListener(CameraClickHandler(this, 3))
        bottomHelper.bottomView?.setDebouncedClickListener(CameraClickHandler(this, 4))
        bottomHelper.choiceView?.setDebouncedClickListener(CameraClickHandler(this, 5))
        // Runs after updateFloatWindowState, because it reads the entry's visibility and selection
        // as set there.
        startCoroutineWork()

    }

    /**
     * Removes the posted runnables and clears the handler before super, so no queued step runs
     * after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        binding.cameraPreviewPv.removeCallbacks(resetRunnable)
        binding.cameraPreviewPv.removeCallbacks(focusRunnable)
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        orientationListener.disable()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (needsRefresh) {
            needsRefresh = false
            adapter.notifyDataSetChanged()
        }
        orientationListener.enable()
        // 从设置页返回后执行等待中的浮窗操作并刷新状态
        if (targetType == 2) {
            // The pending action is cleared before it runs, so it runs at most once even if it
            // causes another resume.
            val pending = FloatPermissionHelper.pendingAction
            if (pending != null) {
                FloatPermissionHelper.pendingAction = null
                pending.invoke()
            }
            updateFloatWindowState()
        }
    }

    // 打开裁剪页
    fun startClip(source: String) {
        LogHelper.e(getLogTag(), "imgRes:$source")
        // Passes the page's target type along with the source.
        clipLauncher?.let { launcher ->
            val intent = Intent(getActivity(), ClipImageActivity::class.java)
            intent.putExtra("key_source", source)
            intent.putExtra("key_target_type", targetType)
            launcher.launch(intent)
        }
    }

    // 打开相册选择一张图片
    fun loadImages() {
        // columnCount is the picker's selection limit (see MediaPickerLauncher).
        MediaPickerLauncher(ConfigBuilder().apply {
            setContext(getActivity())
            columnCount = 1
        }).launchPicker(ImagePickCallback(2, this))
    }

    // 浮窗开关：没有悬浮窗权限时先弹出说明弹窗
    fun onFloatWindowSwitchClick() {
        // The host must be an AppCompatActivity, or this cast throws.
        val activity = getActivity() as AppCompatActivity
        val callback = CameraObserverFunction(this, 17)
        if (!Settings.canDrawOverlays(activity)) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_float_permission, null)
            val dialog: Dialog = AlertDialog.Builder(activity).setView(view).create()
            val window = dialog.window
            if (window != null) {
                // The transparent background and the no-title feature are set before show, because
                // requestFeature fails once the window content exists.
                window.setBackgroundDrawable(ColorDrawable(0))
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
            view.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dialog.dismiss() }
            view.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener(PermissionConfirmListener(dialog, activity, 3, callback))
            dialog.show()
            EventTracker.track("float_pop_show")
            // Set after show, so the width applies to the shown window: the screen width minus
            // twice dpToPx(48), with content height.
            dialog.window?.setLayout(
                Resources.getSystem().displayMetrics.widthPixels - dpToPx(48) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            FloatPermissionHelper.runWithPermission(activity, callback)
        }
    }

    // ── 相机初始化 ────────────────────────────────────────────────────────────

    /**
     * 重新绑定相机。
     */
    fun rebindCamera() {
        // Drops torch observers held by the activity and unbinds all use cases before asking the
        // provider again; the listener then runs on the main executor.
        camera?.cameraInfo?.torchState?.removeObservers(getActivity())
        cameraProvider?.unbindAll()
        ProcessCameraProvider.getInstance(getActivity()).run {
            addListener(
                CameraProviderListener(24, this@CameraActivityObserver, this),
                ContextCompat.getMainExecutor(getActivity())
            )
        }
    }

    fun updateConfirmEnabled() {
        // The confirm button is enabled exactly when at least one shot is in the list.
        bottomHelper.bottomView?.isEnabled = adapter.images.isNotEmpty()
    }

    // ── 完成：回传结果并关闭 ──────────────────────────────────────────────────
    fun finishWithResult(list: ArrayList<CameraImgBean>) {
        // The result code is RESULT_FIRST_USER, so callers must compare against it rather than
        // RESULT_OK.
        getActivity().setResult(Activity.RESULT_FIRST_USER, Intent().apply {
            putParcelableArrayListExtra("key_images", list)
            putExtra("key_target_type", targetType)
            putExtra("key_source", sourceType)
        })
        getActivity().finish()
    }

    fun startCoroutineWork() {
        if (targetType == 2) {
            // Launched in the activity's lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            getActivity().lifecycleScope.launch {
                val context = getActivity()
                if (!Settings.canDrawOverlays(context)) return@launch
                binding.btnFloatWindowEntry.let {
                    // A visible, unselected entry means updateFloatWindowState last saw no service
                    // instance, so the service starts only when overlay permission exists and no
                    // instance is running.
                    if (it.visibility == View.VISIBLE && !it.isSelected)
                        FloatWindowService.start(getActivity())
                }
            }
        }

    }

    fun updateFloatWindowState() {
        // For example, a live service instance hides the entry and marks both the entry and the
        // capsule as selected.
        val active = FloatWindowService.instance != null
        binding.btnFloatWindowEntry.visibility = if (active) View.GONE else View.VISIBLE
        binding.btnFloatWindowEntry.isSelected = active
        capsuleView?.isSelected = active
    }

    // ── The page's steps under the names of its lambda (CameraActionLambda) ───────────────────

    /** Posted on the preview: sizes the file range box once the preview is measured. */
    val previewRunnable: Runnable get() = focusRunnable

    /** The float capsule of the solve bottom layout; null with the custom layout. */
    val floatCapsuleLazy: Lazy<TextView?> get() = lazyOf(capsuleView)

    /** The shot list changed: the confirm button follows it. */
    fun onHelperCallback() = updateConfirmEnabled()

    /** The camera permission is there: a camera bound before (and its torch observers) is released. */
    fun initCamera() {
        camera?.cameraInfo?.torchState?.removeObservers(getActivity())
        cameraProvider?.unbindAll()
    }

    companion object {
        /** Binds [observer]'s preview and still capture to the chosen lens once the provider is ready. */
        fun startPreview(observer: CameraActivityObserver) {
            val activity = observer.getActivity()
            val future = ProcessCameraProvider.getInstance(activity)
            // Same binding path as rebindCamera, without first releasing a camera already bound.
            future.addListener(CameraProviderListener(24, observer, future), ContextCompat.getMainExecutor(activity))
        }
    }
}
