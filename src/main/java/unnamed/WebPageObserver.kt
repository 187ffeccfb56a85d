/*
 * Either renders a bundled markdown file block by block or shows a full-screen WebView, depending
 * on kind: 0 is markdown and 1 is web. For markdown, onCreate reads the asset and starts a parse
 * thread. parseMarkdown then splits the text in sb into blocks, compares them with oldNodes,
 * renders the changed ones into allSpans and posts a render task to the UI thread. For the web
 * page, inflateBinding must run before onCreate, because onCreate uses the viewBinder that
 * inflateBinding assigns. onCreate loads the url extra into a configured WebView, and onDestroy
 * blanks and destroys that WebView.
 */
package unnamed

import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.AppToolbar
import io.noties.markwon.MarkwonReducer
import io.noties.markwon.ext.latex.JLatexMathBlock
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Scanner
import java.util.concurrent.ConcurrentHashMap
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.Document
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node

/**
 * Page delegate with two modes: kind 0 renders the bundled markdown test document,
 * kind 1 hosts a full-screen WebView.
 */
class WebPageObserver(val kind: Int) : BaseViewBindingActivity2(), DefaultLifecycleObserver {

    /* markdown page (every kind except 1) */
    lateinit var mBinding: Lazy<*>
    /**
     * mBinding is created from code 1 and markdownLazy from code 0; neither is computed until its
     * value is first read.
     */
    lateinit var markdownLazy: Lazy<*>
    /**
     * Markdown text that parseMarkdown reads on each pass.
     */
    lateinit var sb: StringBuilder
    /**
     * Rendered spans keyed by block index; each parseMarkdown pass clears it and refills it only
     * for changed blocks.
     */
    lateinit var allSpans: HashMap<Int, Spanned>
    /**
     * Blocks from the previous pass; parseMarkdown compares the new blocks against them by text.
     */
    lateinit var oldNodes: ArrayList<CachedMarkdownNode>

    /* web page (kind 1) */
    lateinit var viewBinder: ActivityWebFullClientBinding
    /**
     * Created in onCreate only for the web branch, so it stays null on the markdown page.
     */
    var webView: WebView? = null
    var count: ProgressController? = null
    /*当前页面链接*/
    var cLink: String = ""
    /*当前标题*/
    var cTitle: String = ""

    /**
     * The markdown fields are assigned only when kind is not 1; reading them on a kind 1 page
     * throws UninitializedPropertyAccessException.
     */
    init {
        if (kind != 1) {
            mBinding = lazy(MarkdownPageLazy(this, 1))
            markdownLazy = lazy(MarkdownPageLazy(this, 0))
            sb = StringBuilder()
            allSpans = HashMap()
            oldNodes = ArrayList()
        }
    }

    /**
     * Kind 0 forces the lazy markdown binding; every other kind inflates the full web layout and
     * stores the binding in viewBinder for onCreate.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        when (kind) {
            0 -> return mBinding.value as ActivityWebBinding
            else -> {
                val view = inflater.inflate(R.layout.activity_web_full_client, null, false)
                var id = R.id.progress
                val bar = ViewBindings.findChildViewById<ProgressBar>(view, id)
                // id always holds the last id looked up, so the exception names the first view
                // that is missing; a missing toolbar reports R.id.toolbar.
                if (bar != null) {
                    id = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<AppToolbar>(view, id)
                    if (toolbar != null) {
                        id = R.id.web_content
                        val webContent = ViewBindings.findChildViewById<FrameLayout>(view, id)
                        if (webContent != null) {
                            val binding = ActivityWebFullClientBinding(view as ConstraintLayout, bar, toolbar, webContent, 3)
                            viewBinder = binding
                            return binding
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                super<DefaultLifecycleObserver>.onCreate(owner)
                val context = hostActivity()
                // The asset is opened before the try, so only the read is guarded by the finally
                // that closes it.
                val stream = context.assets.open("test.md")
                var content = ""
                try {
                    // "\\A" makes the scanner return the whole stream as a single token
                    val scanner = Scanner(stream).useDelimiter("\\A")
                    // An empty asset has no token, so content stays empty.
                    if (scanner.hasNext()) {
                        content = scanner.next()
                    }
                } finally {
                    // A failure while closing is swallowed, so it cannot replace the text already
                    // read or an earlier exception.
                    try {
                        stream.close()
                    } catch (e: IOException) {
                    }
                }
                // Parsing is handed to a separate thread with the file text and this page;
                // onCreate returns without waiting for it.
                MarkdownParseThread(content, this).start()
            }
            else -> {
                super<DefaultLifecycleObserver>.onCreate(owner)

                ContentLayoutObserver(hostActivity())
                // Missing extras become empty strings, so loadUrl receives an empty string when no
                // url was passed.
                cLink = hostActivity().intent.getStringExtra("url") ?: ""
                cTitle = hostActivity().intent.getStringExtra("title") ?: ""

                viewBinder.toolbar.setBackVisible(true)
                viewBinder.toolbar.setTitle(cTitle)
                viewBinder.progress.visibility = View.INVISIBLE
                // The controller is kept in count so onDestroy can dispose it; the bar starts
                // invisible.
                count = ProgressController(viewBinder.progress as ProgressBar, 1)

                webView = WebView(hostActivity()).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                }
                // The WebView is built in code with match-parent size and placed in the
                // web_content container, which onDestroy empties again.
                viewBinder.webContent.addView(webView)
                webView?.settings?.apply {
                    javaScriptEnabled = true // 开启 Javascript
                    javaScriptCanOpenWindowsAutomatically = true

                    useWideViewPort = true // 设置自适应屏幕，两者合用
                    loadWithOverviewMode = true
                    textZoom = 100
                    // 支持页面缩放
                    setSupportZoom(true)
                    builtInZoomControls = false
                    // 隐藏原生的缩放控件
                    displayZoomControls = false
                    cacheMode = WebSettings.LOAD_DEFAULT
                    domStorageEnabled = true
                    databaseEnabled = true
                    allowFileAccess = false
                    // 不保存密码
                    savePassword = false
                    loadsImagesAutomatically = true
                    defaultTextEncodingName = "utf-8"
                    // 设置混合模式
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                // The page request is issued before the WebView and Chrome clients are attached.
                webView?.loadUrl(cLink)
                webView?.webViewClient = WebPageClient(2, this)
                webView?.webChromeClient = MultiWebChromeClient(3, this)
            }
        }
    }

    /**
     * The WebView cleanup runs only for kind 1; every other kind calls the onDestroy of
     * BaseViewBindingActivity2.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            1 -> {
                super<DefaultLifecycleObserver>.onDestroy(owner)

                webView?.also {
                    // Loading empty HTML and clearing history blank the view before destroy()
                    // releases it.
                    it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                    it.clearHistory()
                    it.destroy()
                }
                viewBinder.webContent.removeAllViews()
                count?.dispose()
            }
            else -> super<BaseViewBindingActivity2>.onDestroy(owner)
        }
    }

    /**
     * parseMarkdown reads sb and oldNodes and writes allSpans, so it needs a page whose kind is
     * not 1; the result is posted with runOnUiThread.
     */
    companion object {

        /**
         * Splits the buffered markdown into render blocks, renders the blocks whose text
         * changed since the previous pass and hands the result to the UI thread.
         */
        @JvmStatic
        fun parseMarkdown(page: WebPageObserver) {
            // Turn the \( and \) delimiters into $$
            val source = page.sb.toString().replace("\\(", "\$\$").replace("\\)", "\$\$")
            // directChildren yields the top-level nodes of the parsed document in order.
            val reducer = MarkwonReducer.directChildren()
            // A new Markwon instance is built on every call; the same instance parses, renders and
            // is passed to the UI task.
            val markwon = MarkwonFactory.create(page.hostActivity(), ConcurrentHashMap())
            val document = markwon.parse(source)
            val children = reducer.reduce(document)
            // The visitor collects the plain text of each child; its buffer is reset after every
            // child.
            val visitor = PlainTextVisitor(0)
            val builder = StringBuilder()
            val newNodes = ArrayList<CachedMarkdownNode>()
            var current: CachedMarkdownNode? = null
            var group: Node? = null
            for (child in children) {
                // For children [paragraph, paragraph, code, paragraph] the loop yields three
                // blocks: a group of two paragraphs, the code block, and a group of one paragraph.
                if (child is JLatexMathBlock || child is FencedCodeBlock || child is TableBlock) {
                    // Formula, code and table blocks each become a block of their own
                    if (current != null) {
                        // The pending group is added before the special block so the blocks keep
                        // document order.
                        current.text = builder.toString()
                        newNodes.add(current)
                        builder.setLength(0)
                    }
                    child.accept(visitor)
                    builder.append(visitor.text())
                    newNodes.add(CachedMarkdownNode(child, builder.toString()))
                    // Clearing current and group makes the next ordinary node start a new group;
                    // current and group are always set and cleared together.
                    current = null
                    group = null
                } else {
                    // Consecutive other nodes are grouped under one document
                    if (current == null) {
                        // Starting a group empties the builder so the group's text covers only its
                        // own nodes.
                        builder.setLength(0)
                        group = Document()
                        current = CachedMarkdownNode(group, "")
                    }
                    group!!.appendChild(child)
                    child.accept(visitor)
                    builder.append(visitor.text())
                }
                visitor.builder.setLength(0)
            }
            // A group still open when the loop ends has not been added yet; it is added only if it
            // holds at least one node.
            if (current != null) {
                if (group!!.firstChild != null) {
                    newNodes.add(CachedMarkdownNode(group, builder.toString()))
                }
            }

            // Only blocks whose text differs from the previous pass are rendered again
            var lastIndex = -1
            val start: Int
            // On the first pass oldNodes is empty, so start is 0 and each node keeps the changed
            // value it was created with.
            if (page.oldNodes.isNotEmpty()) {
                Log.e("nodes-compare", "mOldNodes-size:" + page.oldNodes.size + ",newNodes-size:" + newNodes.size)
                // compareSize is the smaller of the two sizes; lastIndex becomes the new size only
                // when the list shrank and stays -1 otherwise.
                var compareSize = page.oldNodes.size
                if (newNodes.size < page.oldNodes.size) {
                    compareSize = newNodes.size
                    lastIndex = newNodes.size
                }
                for (i in 0 until compareSize) {
                    val oldNode = page.oldNodes[i]
                    val newNode = newNodes[i]
                    newNode.changed = oldNode.text != newNode.text
                }
                // Rendering starts at the last compared block: 5 old and 7 new blocks give start
                // 4, while 5 old and 3 new give start 2 and lastIndex 3.
                start = compareSize - 1
            } else {
                start = 0
            }
            // After the clear, allSpans holds only spans rendered in this pass.
            page.allSpans.clear()
            // Blocks past compareSize are never compared, so whether they render depends on the
            // changed value they were created with.
            for (i in start until newNodes.size) {
                val node = newNodes[i]
                if (node.changed) {
                    val spanned = markwon.render(node.node)
                    page.allSpans[i] = spanned
                    node.changed = true
                }
            }
            // The UI task receives lastIndex, start, the new blocks and the Markwon instance.
            page.hostActivity().runOnUiThread(MarkdownRenderTask(lastIndex, page, start, newNodes, markwon))
        }
    }
}
