/*
 * Hosts an in-app browser page. onCreate binds the toolbar, progress bar and a container by hand,
 * reads the url and title extras, and then creates a WebView in code inside that container. The
 * WebView client keeps every navigation in this WebView and replaces the toolbar title with the
 * page's title when loading finishes. The chrome client drives the progress bar until it reaches
 * 100. start builds the launching Intent. onDestroy blanks, clears and destroys the WebView before
 * removing it from the container.
 */
package com.base.subscribe.module.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.talmevan.kitcommon.widget.StatusBar

import unnamed.WindowUtil2
import unnamed.WebClientBinding
import unnamed.WindowLayoutTracker

internal class WebClientActivity : AppCompatActivity() {

    /**
     * Filled from the Intent extras in onCreate; a missing extra becomes an empty string.
     */
    var url: String = ""
    var title: String = ""
    /**
     * Created in code by initWebView and null until then.
     */
    var mWebView: WebView? = null
    /**
     * Assigned once in onCreate, after every required view has been found.
     */
    lateinit var viewBinder: WebClientBinding

    private fun initProgress() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so showing it later does
        // not shift the content.
        viewBinder.progress.visibility = View.INVISIBLE
    }

    private fun initWebView() {
        // Uses the Activity as context and fills web_content through MATCH_PARENT layout params.
        this.mWebView = WebView(this)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mWebView?.layoutParams = params
        viewBinder.webContent.addView(mWebView)
        // Settings are applied before loadUrl, so the first page already loads with JavaScript and
        // DOM storage enabled.
        setWebConfig()
        mWebView?.loadUrl(url)
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The title is replaced only when the page reports one; otherwise the title from
                // the extra stays.
                val title = view.title
                if (title != null) {
                    viewBinder.title.text = title
                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each navigation shows the bar reset to 0, and onProgressChanged later hides it
                // again.
                viewBinder.progress.visibility = View.VISIBLE
                viewBinder.progress.progress = 0
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // Every requested URL is loaded in this same WebView, and returning true marks the
                // request as handled. For example, a link to another site opens here rather than
                // in another app.
                view.loadUrl(request.url.toString())
                return true
            }
        }
        mWebView?.webChromeClient = (object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                viewBinder.progress.progress = newProgress
                // A progress value of 100 or more hides the bar; lower values only update it.
                if (newProgress >= 100) viewBinder.progress.visibility = View.INVISIBLE
            }
        })
        // Page-content debugging follows the SDK's debug flag. This static call applies to every
        // WebView in the process.
        WebView.setWebContentsDebuggingEnabled(SubInitManager.isDeBug())
    }

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun setWebConfig() {
        mWebView?.apply {
            settings?.apply {
                //js
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                //页面设置
                useWideViewPort = true
                loadWithOverviewMode = true
                // A textZoom of 100 keeps page text at its own size whatever the system font scale
                // is.
                textZoom = 100
                //缩放设置
                setSupportZoom(true)
                builtInZoomControls = false
                displayZoomControls = false
                //加载设置
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                databaseEnabled = true
                allowFileAccess = true
                //其他设置
                savePassword = false
                loadsImagesAutomatically = true
                defaultTextEncodingName = "utf-8"
            }
        }
    }

    fun onBackClick(view: View) {
        this.finish()
    }

    fun initToolbar() {
        // Shows the title extra first; onPageFinished later overwrites it with the page's own
        // title.
        viewBinder.back.setOnClickListener { onBackClick(it) }
        viewBinder.title.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtil2.setupWindow(window)
        // Inflated with no parent, and each required child is then looked up in turn. missingId
        // holds the last ID tried, so the exception names the first one missing. statusbar is
        // checked but not kept.
        val view = layoutInflater.inflate(R.layout.activity_web_client, null, false)
        var missingId = R.id.back
        val back = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (back != null) {
            missingId = R.id.progress
            val progress = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
            if (progress != null) {
                missingId = R.id.statusbar
                if (ViewBindings.findChildViewById<StatusBar>(view, missingId) != null) {
                    missingId = R.id.title
                    val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (titleView != null) {
                        missingId = R.id.web_content
                        val webContent = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                        if (webContent != null) {
                            viewBinder = WebClientBinding(
                                view as ConstraintLayout, back, progress, titleView, webContent
                            )
                            setContentView(viewBinder.root)
                            WindowLayoutTracker(this)
                            // The extras must be read before initToolbar and initWebView, which
                            // use title and url.
                            this.url = intent.getStringExtra(EXTRA_URL) ?: ""
                            this.title = intent.getStringExtra(EXTRA_TITLE) ?: ""
                            initToolbar()
                            // Runs before initWebView so the bar stays hidden until the first
                            // onPageStarted.
                            initProgress()
                            initWebView()
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Replaces the current page with a blank one and clears history before destroy. The
        // now-dead WebView is then removed from its container.
        mWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView?.clearHistory()
        mWebView?.destroy()
        viewBinder.webContent.removeAllViews()
    }

    companion object {
        /**
         * Keys shared by start, which writes the extras, and onCreate, which reads them.
         */
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        /** Opens the page at url under the given title. */
        @JvmStatic
        fun start(context: android.content.Context, url: String, title: String) {
            val intent = android.content.Intent(context, WebClientActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
            // non-Activity context, such as the Application.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
