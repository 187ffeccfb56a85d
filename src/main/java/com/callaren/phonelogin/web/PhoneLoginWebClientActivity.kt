/*
 * Shows a web page in a WebView that is added at runtime to the binding's webContent container,
 * with a back button and a title taken from the "title" extra. The binding, the WebView and the
 * url each come lazily from WebClientBindingFactory with a different index, and are read through
 * casting getters. onCreate styles the window, sets the content view, attaches layout and insets
 * listeners, and builds the WebView only when url is non-null; otherwise it finishes. onDestroy
 * blanks, detaches and destroys the WebView before disposing the progress controller.
 * openPageTarget starts the activity with a caller-supplied bundle.
 */
package com.callaren.phonelogin.web

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.callaren.phonelogin.PhoneLoginHelper
import unnamed.ActivityPhoneLoginBinding
import unnamed.ActivityStyler
import unnamed.ClickRouter
import unnamed.DispatchingCallback
import unnamed.GlobalLayoutListener
import unnamed.MultiWebChromeClient
import unnamed.PackageTask
import unnamed.ProgressController
import unnamed.WebClientBindingFactory
import unnamed.WebPageClient

/**
 * 使用WebView展示网页
 */
class PhoneLoginWebClientActivity : Activity() {

    // region 全局变量
    var cleaner: ProgressController? = null
    /**
     * Each lazy delegate runs its factory on the first read of the matching getter and caches the
     * result, so the binding, WebView and url are each created at most once per activity instance.
     */
    private val bindingLazy = lazy(WebClientBindingFactory(this, 0))
    private val webViewLazy = lazy(WebClientBindingFactory(this, 2))
    private val urlLazy = lazy(WebClientBindingFactory(this, 1))
    /**
     * The getters cast the cached value, so a factory result of another type fails with
     * ClassCastException on first use.
     */
    private val binding get() = bindingLazy.value as ActivityPhoneLoginBinding
    private val webView get() = webViewLazy.value as WebView
    private val url get() = urlLazy.value as String?
    // endregion

    // region 初始化
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // 添加WebView
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = params
        binding?.webContent?.addView(webView)
        // 设置WebView属性
        webView.apply {
            // useWideViewPort together with loadWithOverviewMode lets the page's viewport meta tag
            // set the layout width and zooms out to fit it; zoom is declared supported while the
            // built-in zoom controls and their on-screen display stay off.
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = false
                displayZoomControls = false
                domStorageEnabled = true
                databaseEnabled = true 
                setSupportZoom(true)
                //缓存模式
                cacheMode = WebSettings.LOAD_DEFAULT
                // 文字缩放比例
                textZoom = 100
                // 设置允许访问文件数据
                allowFileAccess = true
                // 关闭密码保存提醒
                setSavePassword(false)
                // 自动加载图片
                setLoadsImagesAutomatically(true)
                // 设置文件编码
                defaultTextEncodingName = "utf-8"
            }
        }
        // url is non-null here because setupWebView is only called from inside url?.let in
        // onCreate; the load is requested before the two clients below are attached.
        webView.loadUrl(url!!)
        webView.webViewClient = WebPageClient(1, this)
        webView.webChromeClient = MultiWebChromeClient(2, this)
        // 开启日志输出时允许调试WebView
        if (PhoneLoginHelper.isLogPrint) {
            // setWebContentsDebuggingEnabled is a static switch, so it applies to every WebView in
            // the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 样式配置
        ActivityStyler.style(this)
        // 设置主视图
        setContentView(binding.root)

        // 监听内容视图的布局变化
        PackageTask().apply {
            // The first child of android.R.id.content is the root passed to setContentView above,
            // so this block must run after setContentView or getChildAt(0) returns null.
            val child = (findViewById<FrameLayout>(android.R.id.content)).getChildAt(
                0
            )
            target = child
            child.viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutListener(
                    this,
                    this@PhoneLoginWebClientActivity
                )
            )

            val fl = child.layoutParams as FrameLayout.LayoutParams
            extra = fl
        }
        // 适配系统栏 insets
        binding?.root?.let { parent ->
            ViewCompat.setOnApplyWindowInsetsListener(parent , DispatchingCallback(19, parent))
        }

        binding?.progress?.visibility = View.INVISIBLE
        // The progress view is made invisible before it is handed to ProgressController with
        // FLAG_NONE (0).
        cleaner = ProgressController(binding.progress, FLAG_NONE)

        //设置标题
        binding?.title?.text = intent.getStringExtra("title")

        //返回键
        binding?.back?.setOnClickListener(ClickRouter(11, this))

        // A missing url finishes at once. Any exception thrown while the WebView is lazily created
        // or configured, for example when no system WebView can be loaded, shows a toast and
        // finishes instead of crashing.
        url?.let {
            try {
                setupWebView()
            } catch (e: Exception) {
                Toast.makeText(this, "System WebView is not available", Toast.LENGTH_SHORT).show()
                finish()
            }
        } ?: run {
            finish()
        }
    }

    final override fun onDestroy() {
        // 清理WebView
        try {
            // The page is replaced with empty HTML, and the WebView is removed from its parent
            // before destroy() is called. Reading webView here also creates it if onCreate never
            // did, and any exception from that is swallowed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            binding?.webContent?.removeAllViews()
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        } catch (e: Exception) {
            // Ignore
        }

        cleaner?.dispose()
        cleaner = null

        super.onDestroy()
    }
    // endregion

    companion object {
        const val FLAG_NONE = 0

        /** Opens a page; the bundle carries its "url" and "title". */
        @JvmStatic
        fun openPageTarget(context: android.content.Context, bundle: android.os.Bundle) {
            val intent = android.content.Intent(context, PhoneLoginWebClientActivity::class.java).putExtras(bundle)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
            // there is no existing task to join.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }
}
