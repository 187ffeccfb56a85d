/*
 * Shows a Mermaid diagram on one screen with two modes: a WebView preview that loads a bundled
 * asset page, and a code view whose line wrapping can be toggled. inflateBinding has to run before
 * onCreate, because every later step reaches the views through `binding`. onCreate wires the
 * clicks, configures the WebView, registers the JavaScript bridge, loads the page and then selects
 * preview mode. setViewMode, updateWrapIcon and applyCodeWrap share the fields viewMode and
 * wrapText. onDestroy tears down the WebView and clears `binding`, which is why every method
 * null-checks it.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.mermaid.MermaidDetailActivity
import com.tools.pay.LoadingDialog
import com.talmevan.kitcommon.widget.StatusBar

class MermaidDetailFragment : BaseViewBindingActivity2(), DefaultLifecycleObserver {

    var binding: SlideLayoutBinding? = null

    /**
     * The dialog is created on first read of `value`. That includes the check in
     * dismissLoadingDialog, so onDestroy creates it even when it was never shown.
     */
    val loadingDialog = lazy { DownloadAction(this, 1).invoke() as LoadingDialog? }
    /**
     * False means code lines scroll sideways instead of wrapping. Only the badge click toggles it,
     * and updateWrapIcon and applyCodeWrap both read it.
     */
    var wrapText = false
    /**
     * Starts in PREVIEW and changes only through setViewMode. updateWrapIcon and loadPreview read
     * it to decide their behaviour.
     */
    var viewMode = MermaidViewMode.PREVIEW
    /**
     * Only loadPreview's action sets this, and only once, the first time it runs while in preview
     * mode.
     */
    var loaded = false
    /**
     * The diagram's source (the code tab shows it, the preview renders it, the code save writes
     * it). Falls back to the string resource when the extra is missing or blank.
     */
    val title = lazy {
        activity.intent.getStringExtra(MermaidDetailActivity.EXTRA_SOURCE).orEmpty().ifBlank { activity.getString(R.string.home_card_mermaid_name) }
    }

    /**
     * The root is inflated with no parent and cast to ConstraintLayout. Each required child is
     * then looked up by id among its descendants, and the first one missing aborts inflation with
     * its resource name.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return inflater.inflate(R.layout.activity_mermaid_detail, null, false).let { it as ConstraintLayout }.let { v ->
            // 找不到必需的子视图时带上其资源名
            fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))

            val btnMenu = ViewBindings.findChildViewById<HorizontalScrollView>(v, R.id.codeHorizontalScroll) ?: throw missingView(R.id.codeHorizontalScroll)
            val imgMenu = ViewBindings.findChildViewById<NestedScrollView>(v, R.id.codeScroll) ?: throw missingView(R.id.codeScroll)
            val mainContent = ViewBindings.findChildViewById<FrameLayout>(v, R.id.contentContainer) ?: throw missingView(R.id.contentContainer)
            val back = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.ivBack) ?: throw missingView(R.id.ivBack)
            val panel = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.ivShare) ?: throw missingView(R.id.ivShare)
            val badge = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.ivWrap) ?: throw missingView(R.id.ivWrap)
            val list = ViewBindings.findChildViewById<LinearLayout>(v, R.id.llMermaidCode) ?: throw missingView(R.id.llMermaidCode)
            val webContent = ViewBindings.findChildViewById<LinearLayout>(v, R.id.mermaidErrorBar) ?: throw missingView(R.id.mermaidErrorBar)
            val icon = ViewBindings.findChildViewById<StatusBar>(v, R.id.statusBar) ?: throw missingView(R.id.statusBar)
            val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(v, R.id.tabCode) ?: throw missingView(R.id.tabCode)
            val action = ViewBindings.findChildViewById<LinearLayout>(v, R.id.tabContainer) ?: throw missingView(R.id.tabContainer)
            val image = ViewBindings.findChildViewById<AppCompatTextView>(v, R.id.tabPreview) ?: throw missingView(R.id.tabPreview)
            val root = ViewBindings.findChildViewById<ConstraintLayout>(v, R.id.titleBar) ?: throw missingView(R.id.titleBar)
            val infoIcon = ViewBindings.findChildViewById<AppCompatTextView>(v, R.id.tvCode) ?: throw missingView(R.id.tvCode)
            val webPreview = ViewBindings.findChildViewById<WebView>(v, R.id.webPreview) ?: throw missingView(R.id.webPreview)
            // The arguments are positional, so their order must match the SlideLayoutBinding
            // constructor. Storing the result in `binding` is what lets onCreate and the other
            // methods reach these views.
            SlideLayoutBinding(v, btnMenu, imgMenu, mainContent, back, panel, badge, list, webContent, icon, subtitle, action, image, root, infoIcon, webPreview).also { binding = it }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        StatusBarUtils.setLightStatusBars(activity, true)
        binding?.apply {
            (action as TextView).text = this@MermaidDetailFragment.title.value
            // This runs before the WebView is configured and before the page is loaded, and it
            // only updates the `loaded` flag.
            loadPreview()
            image.setDebouncedClickListener {
                activity.finish()
            }
            // The callback is tied to the activity's lifecycle, so it is removed when the activity
            // is destroyed. A back press simply finishes the activity.
            activity.onBackPressedDispatcher.addCallback(
                owner = activity
            ) {
                activity.finish()
            }
            subtitle.setDebouncedClickListener {
                setViewMode(MermaidViewMode.PREVIEW)
            }
            title.setDebouncedClickListener {
                setViewMode(MermaidViewMode.CODE)
            }
            badge.setDebouncedClickListener {
                // The flag is flipped first so that both the icon and the text layout read the new
                // value.
                wrapText = !wrapText
                updateWrapIcon()
                applyCodeWrap()
            }
            icon.setDebouncedClickListener {
                // The dialog closes here only when the call yields nothing. The page is expected
                // to report any other outcome, and the dialog stays shown until
                // dismissLoadingDialog runs.
                loadingDialog.value?.show()
                // 保存 Mermaid 图片
                webPreview.evaluateJavascript("if (typeof exportSVG === 'function') exportSVG()") { result ->
                    if (result == "null" || result.isNullOrEmpty()) {
                        // Example: if the page has no exportSVG function, the `if` statement
                        // evaluates to undefined. The callback then receives the string "null", so
                        // the dialog closes and the failure toast appears.
                        loadingDialog.value?.dismiss()
                        ToastUtils.show(activity.getString(R.string.image_save_failed))
                    }
                }
            }
        }
        binding?.webPreview?.apply {
            // 设置 WebView 属性
            settings.apply {
                // 允许 JS 执行
                javaScriptEnabled = true
                // 允许 localStorage
                domStorageEnabled = true
                // 允许适应内容
                useWideViewPort = true
                // Together with useWideViewPort, this zooms the page out so its full width fits
                // the view.
                loadWithOverviewMode = true
                // Pinning this at 100 keeps the system font scale from resizing the diagram text.
                textZoom = 100
                // 允许缩放
                setSupportZoom(true)
                // Pinch zoom works through the built-in controls, while displayZoomControls =
                // false hides the on-screen zoom buttons.
                builtInZoomControls = true
                displayZoomControls = false
                // 允许加载本地资源
                allowFileAccess = true
                loadsImagesAutomatically = true
                // 设置默认编码
                defaultTextEncodingName = "utf-8"
                // 允许混合内容
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                // 设置缓存模式
                cacheMode = WebSettings.LOAD_DEFAULT
            }
            // 禁用滚动条
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // 设置 WebViewClient
            webViewClient = WebViewClient()
            // 设置 WebChromeClient
            webChromeClient = WebChromeClient()
            // 添加 JavaScript 接口
            addJavascriptInterface(JsBridge(this@MermaidDetailFragment), "MermaidBridge")
        }
        // This has to come after addJavascriptInterface: an interface added to a WebView becomes
        // visible to scripts only on the next page load.
        binding?.webPreview?.loadUrl("file:///android_asset/mermaid/preview.html")
        // Applies the tab styling and the view visibility for the default mode.
        setViewMode(MermaidViewMode.PREVIEW)
    }

    // 设置视图模式
    @JvmName("setViewModeFn")
    fun setViewMode(mode: MermaidViewMode) {
        // @JvmName is needed because `var viewMode` already generates a JVM setter named
        // setViewMode with the same signature.
        viewMode = mode
        binding?.apply {
            // Exactly one tab is selected and bold at a time. The WebView is shown only in preview
            // mode and llMermaidCode only in code mode.
            val isPreview = mode == MermaidViewMode.PREVIEW
            subtitle.apply {
                isSelected = isPreview // 更新选中状态
                setTypeface(null, if (isPreview) Typeface.BOLD else Typeface.NORMAL)
            }

            title.apply {
                isSelected = !isPreview
                setTypeface(null, if (isPreview) Typeface.NORMAL else Typeface.BOLD)
            }

            webPreview.isVisible = isPreview
            list.isVisible = !isPreview

            // The wrap icon's enabled state depends on the mode, so it is refreshed on every
            // switch.
            updateWrapIcon()
            if (!isPreview) {
                // 滚到顶部用
                panel.post {
                    panel.scrollTo(0, 0)
                }
            }
        }
    }

    // 布局完成后加载预览
    private fun loadPreview() {
        binding?.apply {
            // Example: when called from onCreate before the first layout, the width is 0, so the
            // action is posted and runs after layout. A later call is ignored once `loaded` is
            // true.
            val action = {
                // 防止重复加载
                if (!loaded && viewMode == MermaidViewMode.PREVIEW) {
                    loaded = true
                }
            }

            if (panel.width > 0) {
                action()
            } else {
                panel.post(action)
            }
        }
    }

    // 更新换行图标
    fun updateWrapIcon() {
        // The badge is enabled only in code mode, and its drawable is chosen from wrapText × mode.
        // Example: with wrapText true in PREVIEW mode, it shows icon_resume_line_nomal_img and is
        // disabled.
        binding?.let { binding ->
            (binding.badge as? AppCompatImageView)?.let { iv ->
                val isCodeModel = (viewMode == MermaidViewMode.CODE)
                iv.isEnabled = isCodeModel
                iv.isClickable = isCodeModel

                val resId = if (wrapText) {
                    if (isCodeModel) R.drawable.icon_resume_line_simple_img else R.drawable.icon_resume_line_nomal_img
                } else {
                    if (isCodeModel) R.drawable.icon_line_simple_img else R.drawable.icon_line_normal_img
                }
                iv.setImageResource(resId)
            }
        }
    }

    // 按 wrapText 更新代码文本的换行与宽度
    private fun applyCodeWrap() {
        // The views are found by id from the root rather than through the binding fields. The
        // method returns quietly if the binding or either view is absent.
        val root = (binding as? ViewBinding)?.root ?: return
        val scroll = root.findViewById<HorizontalScrollView>(R.id.codeHorizontalScroll) ?: return
        val code = root.findViewById<TextView>(R.id.tvCode) ?: return
        // With wrapping off, the TextView lays out each line at full length and the horizontal
        // scroll view pans across it.
        code.setHorizontallyScrolling(!wrapText)
        // The scroll view measures its child unbounded, so only maxWidth caps the line width.
        code.maxWidth = if (wrapText) scroll.width - scroll.paddingLeft - scroll.paddingRight else Int.MAX_VALUE
    }

    // 隐藏加载弹窗
    fun dismissLoadingDialog() {
        if (loadingDialog.value?.isShowing == true) {
            loadingDialog.value?.dismiss()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Order matters here. The dialog is closed first. The page is then swapped for a blank
        // document and the history cleared before destroy. Finally `binding` is nulled so that any
        // later call becomes a no-op.
        dismissLoadingDialog()
        binding?.let {
            it.webPreview?.let { webView ->
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()
                webView.destroy()
            }
        }
        binding = null
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }
}

// activity_mermaid_detail fills variant 0 of SlideLayoutBinding, which keeps the preview WebView in webContent.
val SlideLayoutBinding.webPreview: WebView get() = webContent as WebView
