package com.solrodor.kmzs.business.solvequestion

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatFeedBack
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityEditImageBinding
import unnamed.AsyncState
import unnamed.CaptureTask
import unnamed.FeedbackAdapter
import unnamed.FloatProblemAction
import unnamed.FloatWindowClickListener2
import unnamed.FloatResizeTouchListener
import unnamed.FloatWindowDragListener
import unnamed.FloatWindowState
import unnamed.FloatWindowStartup
import unnamed.FloatWindowTouchListener
import unnamed.ProblemErrorState
import unnamed.ProblemTabConfigurator
import unnamed.ProblemUi
import unnamed.ProjectionCallback
import unnamed.ServiceActionLambda
import unnamed.SessionManagerMultiSolve
import unnamed.SolveScreen
import unnamed.FloatWindowTabSelectionListener
import unnamed.dp
import unnamed.fetchDownFeedbackList
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * 悬浮窗搜题：在其他应用上方显示悬浮球（mode 0）或悬浮条（mode 1），点击后截取当前屏幕并解题，
 * 结果在底部答案面板中按题目分页显示。截屏用 MediaProjection，授权由 MediaProjectionRequestActivity 取得。
 */
class FloatWindowService : Service() {

    companion object {
        private const val TAG = "FloatWindowService"

        /** 解题动作类型，与拍照解题相同 */
        private const val ACTION_SOLVE = "solve"

        /** The running service, or null when it is not running. */
        @JvmField
        var instance: FloatWindowService? = null

        /** Starts the service in its default bubble mode. */
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, FloatWindowService::class.java))
        }

        /** A solve is running while the top area loads or any problem is still being answered. */
        @JvmStatic
        fun isAnalyzing(screen: SolveScreen): Boolean =
            screen.top == AsyncState.LoadingState || screen.problems.any { it.isThinking }

        /** Restyles the tab's view; a selected tab becomes the current problem. */
        @JvmStatic
        fun updateTabSelection(service: FloatWindowService, tab: TabLayout.Tab, selected: Boolean) {
            val view = tab.customView as? TextView ?: return
            service.styleTab(view, view.tag as? Int ?: (tab.position + 1), selected)
            if (selected && service.currentIndex != tab.position) {
                service.currentIndex = tab.position
                service.showAnswer()
            }
        }

        /** The feedback adapter's selection or input changed. */
        @JvmStatic
        fun performAction(service: FloatWindowService) {
            service.refreshFeedbackViews()
        }
    }

    val handler = Handler(Looper.getMainLooper())
    lateinit var windowManager: WindowManager
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 解题会话 */
    val viewModel = SessionManagerMultiSolve()

    /** 悬浮球或悬浮条（当前浮窗）及其布局参数 */
    var floatView: View? = null
    var layoutParams: WindowManager.LayoutParams? = null
    var barView: View? = null
    /** 答案面板 */
    var popupView: View? = null
    private var tabLayout: TabLayout? = null
    private var tvAnswer: TextView? = null
    private var tvPanelStatus: TextView? = null
    /** Anchor of the close-confirm popup shown on long press. */
    var ivClose: View? = null

    /** 0 悬浮球，1 悬浮条 */
    var barMode = 0
    var transparent = false
    var longPressRunnable: Runnable? = null
    @JvmField
    var currentIndex = 0

    var screenWidth = 0
    var screenHeight = 0
    var screenDensity = 0

    var hasProjectionPermission = false
    var projectionResultCode = 0
    var projectionData: Intent? = null
    var mediaProjection: MediaProjection? = null
    var projectionCallback: ProjectionCallback? = null
    var imageReader: ImageReader? = null
    var virtualDisplay: VirtualDisplay? = null
    var captureReady = false
    /** Grows with every capture; a task or listener of an older capture drops its frame. */
    var captureGeneration = 0
    @JvmField
    var stopCount = 0

    /** 点踩原因面板 */
    val feedbackList = ArrayList<ChatFeedBack>()
    var feedbackAdapter: FeedbackAdapter? = null
    var binding: ActivityEditImageBinding? = null
    var rootView: View? = null

    private val themedContext by lazy { ServiceActionLambda(this, 2).invoke() as Context }

    fun windowContext(): Context = themedContext

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics: DisplayMetrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        screenDensity = metrics.densityDpi
        FloatWindowStartup(viewModel, this).run(scope)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val mode = intent?.getIntExtra("mode", barMode) ?: barMode
        if (floatView == null || mode != barMode) {
            barMode = mode
            collapse()
            expand()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        dismissFeedbackPanel()
        hidePanel()
        collapse()
        release()
        viewModel.cancel()
        scope.cancel()
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun overlayParams(width: Int, height: Int, gravity: Int) =
        WindowManager.LayoutParams(
            width, height,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        ).also { it.gravity = gravity }

    private fun roundBackground(color: Int, radius: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }

    /** Shows the float window in the current [barMode] (0 bubble, 1 bar) unless the answer panel is open. */
    fun expand() {
        if (floatView != null || popupView != null) return
        if (barMode == 1) {
            showBar()
            refreshBar()
        } else {
            showBubble()
        }
    }

    /** Removes the float window (bubble or bar). */
    fun collapse() {
        val view = floatView ?: return
        runCatching { windowManager.removeView(view) }
        floatView = null
        barView = null
        layoutParams = null
        ivClose = null
    }

    private fun showBubble() {
        val context = windowContext()
        val size = 48.dp
        val icon = ImageView(context).apply {
            setImageResource(R.drawable.ic_float_search)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            background = roundBackground(Color.WHITE, size / 2)
        }
        val status = TextView(context).apply {
            id = R.id.tvLoadingStatus
            textSize = 10f
            setTextColor(Color.WHITE)
            background = roundBackground(0xCC000000.toInt(), 8.dp)
            setPadding(4.dp, 1.dp, 4.dp, 1.dp)
            visibility = View.GONE
        }
        val root = FrameLayout(context).apply {
            addView(icon, FrameLayout.LayoutParams(size, size))
            addView(status, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
        // x counts from the right edge and y from the bottom, as the touch listener moves them.
        val params = overlayParams(-2, -2, Gravity.BOTTOM or Gravity.END).apply {
            x = 0
            y = screenHeight / 3
        }
        root.setOnTouchListener(
            FloatWindowTouchListener(Ref.FloatRef(), Ref.FloatRef(), Ref.BooleanRef(), Ref.BooleanRef(), this)
        )
        ivClose = icon
        floatView = root
        layoutParams = params
        windowManager.addView(root, params)
    }

    /** Shows the float bar at the top of the screen. */
    fun showBar() {
        hidePanel()
        collapse()
        val context = windowContext()
        val hint = TextView(context).apply {
            id = R.id.tvBarHint
            textSize = 14f
            setTextColor(Color.WHITE)
            setSingleLine()
            setOnClickListener { onFloatTap() }
        }
        val more = ImageView(context).apply {
            setImageResource(R.drawable.ic_float_search)
            setOnClickListener(FloatWindowClickListener2(this@FloatWindowService, 0))
        }
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = roundBackground(0xE6222222.toInt(), 20.dp)
            setPadding(16.dp, 8.dp, 8.dp, 8.dp)
            addView(hint, LinearLayout.LayoutParams(0, -2, 1f))
            addView(more, LinearLayout.LayoutParams(32.dp, 32.dp))
        }
        val params = overlayParams(screenWidth - 32.dp, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
            y = screenHeight - 120.dp
        }
        bar.setOnTouchListener(FloatWindowDragListener(Ref.FloatRef(), Ref.BooleanRef(), this))
        ivClose = more
        floatView = bar
        barView = bar
        layoutParams = params
        windowManager.addView(bar, params)
    }

    /** Updates the bar's hint and transparency from the current solve state. */
    fun refreshBar() {
        val bar = barView ?: return
        bar.alpha = if (transparent) 0.3f else 1.0f
        val screen = viewModel.uiState.value
        val hint = bar.findViewById<TextView>(R.id.tvBarHint) ?: return
        if (!isAnalyzing(screen)) {
            hint.text = getString(R.string.str_float_opened)
        }
    }

    /** A tap on the bubble or bar: solve the screen, asking for capture permission first. */
    private fun onFloatTap() {
        if (!unnamed.FloatWindowHelper.canShowFloat(this)) return
        showLoading(true)
        if (hasProjectionPermission) {
            showSolveView()
        } else {
            startActivity(Intent(this, MediaProjectionRequestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun getMaxX(params: WindowManager.LayoutParams): Int {
        val w = floatView?.width?.takeIf { it > 0 } ?: params.width.coerceAtLeast(0)
        return (screenWidth - w).coerceAtLeast(0)
    }

    fun getMaxY(params: WindowManager.LayoutParams): Int {
        val h = floatView?.height?.takeIf { it > 0 } ?: params.height.coerceAtLeast(0)
        return (screenHeight - h).coerceAtLeast(0)
    }

    fun showLoading(show: Boolean) {
        floatView?.findViewById<TextView>(R.id.tvLoadingStatus)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Captures the screen under the float window; the answer panel opens once the frame is read. */
    fun showSolveView() {
        if (captureReady) startCapture() else stopWithError("capture not ready")
    }

    /** Projection granted (active) or lost; a failure also clears the loading state. */
    fun updateFloatState(active: Boolean, failed: Boolean) {
        hasProjectionPermission = active && !failed
        if (failed) {
            floatView?.visibility = View.VISIBLE
            showLoading(false)
        }
    }

    fun startCapture() {
        val generation = ++captureGeneration
        // The window is hidden so it is not in the frame; CaptureTask waits while it is INVISIBLE.
        floatView?.visibility = View.INVISIBLE
        handler.postDelayed(CaptureTask(generation, this), 200)
    }

    fun onCaptureFailed(message: String, generation: Int) {
        if (generation != captureGeneration) return
        LogHelper.e(TAG, "capture[$generation] failed: $message")
        floatView?.visibility = View.VISIBLE
        showLoading(false)
    }

    fun logCaptureError(generation: Int, message: String, throwable: Throwable) {
        LogHelper.e(TAG, "capture[$generation] $message: ${throwable.message}")
    }

    /** Turns the frame into a picture file and starts solving it. */
    fun handleImage(image: Image, generation: Int) {
        if (generation != captureGeneration) {
            image.close()
            return
        }
        val bitmap = runCatching {
            val plane = image.planes[0]
            val rowPadding = plane.rowStride - plane.pixelStride * image.width
            val full = Bitmap.createBitmap(image.width + rowPadding / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
            full.copyPixelsFromBuffer(plane.buffer)
            Bitmap.createBitmap(full, 0, 0, image.width, image.height)
        }.also { image.close() }.getOrNull()
        floatView?.visibility = View.VISIBLE
        if (bitmap == null) {
            onCaptureFailed("bitmap convert failed", generation)
            return
        }
        scope.launch {
            val path = withContext(Dispatchers.IO) {
                runCatching {
                    val file = File(cacheDir, "float_solve_${System.currentTimeMillis()}.jpg")
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    file.absolutePath
                }.getOrNull()
            }
            if (path == null || generation != captureGeneration) {
                onCaptureFailed("save screenshot failed", generation)
                return@launch
            }
            viewModel.cancel()
            currentIndex = 0
            viewModel.start(scope, path, ACTION_SOLVE)
            showPanel()
        }
    }

    /** Setting up the projection failed: logged, and the capture objects are freed. */
    fun stopWithError(message: String) {
        LogHelper.e(TAG, message)
        updateFloatState(false, true)
        release()
    }

    /** The capture permission was refused: the window returns to idle; [stopService] also ends it. */
    fun stopFloat(stopService: Boolean) {
        floatView?.visibility = View.VISIBLE
        showLoading(false)
        if (stopService) stopSelf()
    }

    /** Frees the virtual display, reader and projection. */
    fun release() {
        captureReady = false
        hasProjectionPermission = false
        val display = virtualDisplay
        val reader = imageReader
        val projection = mediaProjection
        val callback = projectionCallback
        virtualDisplay = null
        imageReader = null
        mediaProjection = null
        projectionCallback = null
        display?.release()
        reader?.close()
        if (projection != null) {
            if (callback != null) projection.unregisterCallback(callback)
            runCatching { projection.stop() }
        }
    }

    /** 答案面板 */
    fun showPanel() {
        if (popupView != null) {
            showAnswer()
            return
        }
        val context = windowContext()
        val tabs = TabLayout(context).apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            addOnTabSelectedListener(FloatWindowTabSelectionListener(this@FloatWindowService))
        }
        val menu = TextView(context).apply {
            text = "\u22ef"
            textSize = 20f
            setPadding(12.dp, 0, 12.dp, 0)
            setOnClickListener(FloatWindowClickListener2(this@FloatWindowService, 2))
        }
        val close = TextView(context).apply {
            text = "\u2715"
            textSize = 18f
            setPadding(12.dp, 0, 12.dp, 0)
            setOnClickListener(FloatWindowClickListener2(this@FloatWindowService, 1))
        }
        val header = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(tabs, LinearLayout.LayoutParams(0, -2, 1f))
            addView(menu, LinearLayout.LayoutParams(-2, -2))
            addView(close, LinearLayout.LayoutParams(-2, -2))
        }
        val status = TextView(context).apply { setPadding(16.dp, 4.dp, 16.dp, 4.dp) }
        val answer = TextView(context).apply {
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
            setTextIsSelectable(true)
        }
        val copy = TextView(context).apply {
            text = getString(android.R.string.copy)
            gravity = Gravity.CENTER
            setPadding(16.dp, 12.dp, 16.dp, 12.dp)
            setOnClickListener(FloatWindowClickListener2(this@FloatWindowService, 3))
        }
        val handle = View(context).apply {
            background = roundBackground(Color.LTGRAY, 2.dp)
        }
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = roundBackground(Color.WHITE, 16.dp)
            addView(FrameLayout(context).apply {
                addView(handle, FrameLayout.LayoutParams(40.dp, 4.dp, Gravity.CENTER))
            }, LinearLayout.LayoutParams(-1, 20.dp))
            addView(header, LinearLayout.LayoutParams(-1, -2))
            addView(status, LinearLayout.LayoutParams(-1, -2))
            addView(ScrollView(context).apply { addView(answer) }, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(LinearLayout(context).apply {
                addView(copy, LinearLayout.LayoutParams(0, -2, 1f))
                addView(voteButton(context, "\uD83D\uDC4D", 0), LinearLayout.LayoutParams(-2, -2))
                addView(voteButton(context, "\uD83D\uDC4E", 1), LinearLayout.LayoutParams(-2, -2))
            }, LinearLayout.LayoutParams(-1, -2))
        }
        // While the handle is dragged the window fills the screen and the placeholder above the
        // panel takes the rest of the height.
        val placeholder = View(context).apply { visibility = View.GONE }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(placeholder, LinearLayout.LayoutParams(-1, 0))
            addView(panel, LinearLayout.LayoutParams(-1, 0, 1f))
        }
        val minPanel = 200.dp
        val maxPanel = (screenHeight * 0.9f).toInt()
        (handle.parent as View).setOnTouchListener(
            FloatResizeTouchListener(
                this, Ref.FloatRef(), panel, Ref.IntRef(),
                screenHeight - maxPanel, screenHeight - minPanel, placeholder, minPanel, maxPanel
            )
        )
        // The panel takes the place of the float window until it is closed.
        collapse()
        val params = overlayParams(-1, (screenHeight * 0.6f).toInt(), Gravity.BOTTOM)
        tabLayout = tabs
        tvAnswer = answer
        tvPanelStatus = status
        popupView = root
        layoutParams = params
        windowManager.addView(root, params)
        updateAnalyzingState(viewModel.uiState.value)
    }

    /** Like (kind 0) or dislike (kind 1) button for the shown problem. */
    private fun voteButton(context: Context, label: String, kind: Int) = TextView(context).apply {
        text = label
        textSize = 18f
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        setOnClickListener {
            viewModel.uiState.value.problems.getOrNull(currentIndex)?.let { FloatProblemAction(this@FloatWindowService, kind).invoke(it) }
        }
    }

    /** Hides the answer panel. */
    fun hidePanel() {
        val panel = popupView ?: return
        runCatching { windowManager.removeView(panel) }
        popupView = null
        layoutParams = null
        tabLayout = null
        tvAnswer = null
        tvPanelStatus = null
    }

    /** Closes the answer panel and brings the float window back. */
    fun closeWindow() {
        hidePanel()
        expand()
    }

    /** Reflects a new solve state in the float window, the bar and the panel. */
    fun updateAnalyzingState(screen: SolveScreen) {
        val analyzing = isAnalyzing(screen)
        showLoading(analyzing)
        refreshBar()
        tvPanelStatus?.visibility = if (analyzing) View.VISIBLE else View.GONE
        updateProblems(screen.problems)
    }

    /** Solving finished: the bar and panel show the final state. */
    fun handleFloatWindowState(state: FloatWindowState, manager: SessionManagerMultiSolve) {
        if (state == FloatWindowState.FinishedGenerating) updateAnalyzingState(manager.uiState.value)
    }

    fun reportProgress(progress: Int) {
        tvPanelStatus?.text = getString(R.string.str_float_analyzing, progress)
    }

    /** Rebuilds the problem tabs when their count changes, then shows the current answer. */
    fun updateProblems(problems: List<ProblemUi>) {
        val tabs = tabLayout ?: return
        if (tabs.tabCount != problems.size) {
            tabs.removeAllTabs()
            if (currentIndex >= problems.size) currentIndex = 0
            val configurator = ProblemTabConfigurator(problems, this, tabs)
            problems.indices.forEach { i ->
                val tab = tabs.newTab()
                configurator.onConfigureTab(tab, i)
                tabs.addTab(tab, i == currentIndex)
            }
        }
        showAnswer()
    }

    fun showAnswer() {
        val problem = viewModel.uiState.value.problems.getOrNull(currentIndex)
        tvAnswer?.text = when {
            problem == null -> ""
            problem.state == ProblemErrorState.Error -> problem.errCode
            else -> problem.content + "\n\n" + problem.answer
        }
    }

    fun styleTab(view: TextView, number: Int, selected: Boolean) {
        view.text = number.toString()
        view.isSelected = selected
        view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    /** 点踩原因 */
    fun selectedReasons(): List<ChatFeedBack.Reasons> =
        feedbackList.flatMap { it.reasons }.filter { it.isSelected }

    /** The supplement input of the feedback panel. */
    val currentAnswer: EditText?
        get() = rootView?.findViewById(R.id.ed_input)

    /** Fetches the down-vote reasons once; the panel shows them when they arrive. */
    fun loadFeedbackList() {
        if (feedbackList.isEmpty()) scope.launch { fetchDownFeedbackList() }
    }

    /** Submit is enabled once a reason is picked or text is entered. */
    fun refreshFeedbackViews() {
        binding?.submit?.isEnabled = selectedReasons().isNotEmpty() || !feedbackAdapter?.input.isNullOrBlank()
    }

    fun onFeedbackLoaded() {
        binding?.recyclerView?.scrollToPosition(0)
    }

    fun dismissFeedbackPanel() {
        rootView?.let { runCatching { windowManager.removeView(it) } }
        rootView = null
        binding = null
        feedbackAdapter = null
        feedbackList.forEach { category -> category.reasons.forEach { it.isSelected = false } }
    }
}
