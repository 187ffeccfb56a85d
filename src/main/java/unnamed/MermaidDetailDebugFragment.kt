/*
 * Debug screen that shows a Mermaid diagram both as a rendered image and as its source text,
 * switched by two tabs. inflateBinding builds the view binding and stores it in binding, which
 * onCreate uses to fill in the source, wire the buttons and start rendering, and which onDestroy
 * clears. viewMode and wrapEnabled hold the shared state. setViewMode switches tabs and
 * containers, applyCodeLayout sizes the code text for wrapping, and updateWrapIcon reflects both
 * flags on the wrap button. These methods leave the views alone once binding is null.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import com.hjq.toast.Toaster
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar

/**
 * Mermaid 调试详情页（debug 包）。
 *
 * 预览标签展示 Mermaid 渲染结果，代码标签展示源码，通过标签切换。
 */
class MermaidDetailDebugFragment : BaseViewBindingActivity2() {

    var binding: SlideLayoutBinding? = null
    /**
     * Read once on first use from the activity intent. A missing extra becomes an empty string,
     * which onCreate treats as having no source.
     */
    val source: String by lazy { activity.intent.getStringExtra("mermaid_source").orEmpty() }
    var viewMode: MermaidViewMode = MermaidViewMode.PREVIEW

    /** 代码视图是否自动换行（默认横向滚动、不换行）。 */
    var wrapEnabled = false

    override fun inflateBinding(inflater: LayoutInflater): SlideLayoutBinding {
        val view = inflater.inflate(R.layout.activity_mermaid_detail_debug, null, false)
        // id always holds the ID of the view being looked up. When a lookup fails, return@run
        // leaves the block and the exception below names the first missing view.
        var id = R.id.codeHorizontalScroll
        run {
            val codeHorizontalScroll = ViewBindings.findChildViewById<HorizontalScrollView>(view, id) ?: return@run
            id = R.id.codeScroll
            val codeScroll = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@run
            id = R.id.contentContainer
            val contentContainer = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivPreview
            val ivPreview = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivShare
            val ivShare = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivWrap
            val ivWrap = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.previewScroll
            val previewScroll = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@run
            id = R.id.statusBar
            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run
            id = R.id.tabCode
            val tabCode = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tabContainer
            val tabContainer = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.tabPreview
            val tabPreview = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.titleBar
            val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.tvCode
            val tvCode = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.webRender
            val webRender = ViewBindings.findChildViewById<WebView>(view, id) ?: return@run
            // On success the binding is stored in the field as well as returned, and the other
            // methods read it from there.
            return SlideLayoutBinding(
                view as ConstraintLayout, codeHorizontalScroll, codeScroll, contentContainer,
                ivBack, ivPreview, ivShare, ivWrap, previewScroll, statusBar, tabCode,
                tabContainer, tabPreview, titleBar, tvCode, webRender,
            ).also { binding = it }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        StatusBarUtils.setLightStatusBars(activity, true)
        binding?.let { b ->
            (b.action as AppCompatTextView).text = source
            applyCodeLayout()
            b.image.onClick { activity.finish() }
            activity.onBackPressedDispatcher.addCallback(activity) {
                activity.finish()
            }
            (b.subtitle as AppCompatTextView).onClick {
                setViewMode(MermaidViewMode.PREVIEW)
            }
            (b.title as AppCompatTextView).onClick {
                setViewMode(MermaidViewMode.CODE)
            }
            (b.footer as AppCompatImageView).onClick {
                if (viewMode != MermaidViewMode.CODE) return@onClick
                wrapEnabled = !wrapEnabled
                applyCodeLayout()
                updateWrapIcon()
            }
            (b.badge as AppCompatImageView).onClick { }
        }
        // A blank source is only reported by toast, and no render is started.
        if (source.isBlank()) {
            Toaster.show("Mermaid 源码为空")
        } else {
            // The render width is the screen width but at least 720 pixels, so a 1080-pixel screen
            // renders at 1080 and a 640-pixel one at 720.
            val exportWidth = activity.resources.displayMetrics.widthPixels.coerceAtLeast(720)
            // The bitmap callback reads binding again, so a result that arrives after onDestroy
            // has nulled it is dropped.
            MermaidImageRenderer.render(
                context = activity,
                source = source,
                size = exportWidth,
                useWebView = true,
                onSuccess = { bitmap, _ ->
                    (binding?.icon as? AppCompatImageView)?.setImageBitmap(bitmap)
                },
                onError = { _, _ -> Toaster.show("Mermaid 渲染失败") },
            )
        }
        // Runs after the handlers are wired, so the initial tab styling and wrap icon match
        // PREVIEW.
        setViewMode(MermaidViewMode.PREVIEW)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The WebView is loaded with empty content, its history is cleared and it is destroyed,
        // and the image drawable is cleared. All of this happens before binding is nulled ahead of
        // super.onDestroy.
        binding?.let { b ->
            (b.webContent as? WebView)?.apply {
                loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                clearHistory()
                destroy()
            }
            (b.icon as? AppCompatImageView)?.setImageDrawable(null)
        }
        binding = null
        super.onDestroy(owner)
    }

    @JvmName("setViewModeFn")
    fun setViewMode(mode: MermaidViewMode) {
        // The mode is stored even when there is no binding, so later calls to updateWrapIcon and
        // the wrap handler still see it.
        viewMode = mode
        val b = binding ?: return
        val preview = mode == MermaidViewMode.PREVIEW
        (b.subtitle as AppCompatTextView).isSelected = preview
        (b.title as AppCompatTextView).isSelected = !preview
        (b.subtitle as AppCompatTextView).setTypeface(null, if (preview) Typeface.BOLD else Typeface.NORMAL)
        (b.title as AppCompatTextView).setTypeface(null, if (preview) Typeface.NORMAL else Typeface.BOLD)
        (b.actions as NestedScrollView).visibility = if (preview) View.VISIBLE else View.GONE
        (b.panel as NestedScrollView).visibility = if (preview) View.GONE else View.VISIBLE
        updateWrapIcon()
        // The scroll is posted so that it runs after the container, just made visible, has been
        // laid out.
        if (!preview) {
            // 进入代码页时滚到顶部
            (b.panel as NestedScrollView).post { (b.panel as NestedScrollView).scrollTo(0, 0) }
        }
    }

    /** 源码滚动容器完成布局后，按换行状态调整源码视图宽度。 */
    fun applyCodeLayout() {
        // With wrapping on, the code text is capped at the container width so lines wrap. With it
        // off, horizontal scrolling is on and the width is unlimited.
        val b = binding ?: return
        (b.panel as NestedScrollView).applyWhenLaidOut {
            val codeView = b.action as AppCompatTextView
            codeView.setHorizontallyScrolling(!wrapEnabled)
            codeView.maxWidth = if (wrapEnabled) (b.panel as NestedScrollView).width else Int.MAX_VALUE
        }
    }

    private fun NestedScrollView.applyWhenLaidOut(action: () -> Unit) {
        // A width of 0 means the view has not been measured yet, so the action waits for the next
        // UI-thread message. It runs once there and does not check the width again.
        if (width > 0) {
            action()
        } else {
            post(action)
        }
    }

    /** 根据当前标签与换行状态刷新换行按钮图标。 */
    fun updateWrapIcon() {
        val b = binding ?: return
        val btn = b.footer as? AppCompatImageView ?: return
        val isCode = viewMode == MermaidViewMode.CODE
        // 仅代码视图启用换行按钮
        btn.isEnabled = isCode
        btn.isClickable = isCode
        // Four icons cover wrap on or off in code or preview. For example, wrap left on after
        // switching to preview shows icon_resume_line_nomal_img with the button disabled.
        btn.setImageResource(
            when {
                wrapEnabled && isCode -> R.drawable.icon_resume_line_simple_img
                wrapEnabled && !isCode -> R.drawable.icon_resume_line_nomal_img
                isCode -> R.drawable.icon_line_simple_img
                else -> R.drawable.icon_line_normal_img
            },
        )
    }
}
