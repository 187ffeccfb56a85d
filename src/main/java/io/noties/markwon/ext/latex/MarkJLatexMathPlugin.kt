package io.noties.markwon.ext.latex

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImageSizeResolver
import org.commonmark.parser.Parser
import ru.noties.jlatexmath.JLatexMathDrawable
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * LaTeX for the chat answers: `$…$` / `$$…$$` inline through [DollarInlineParser] and `\[ … \]`
 * blocks through [MathBlockParser] (both on the commonmark parser on the class path), formulas
 * rewritten by [LatexNormalizer] before they are drawn, and rendered drawables kept in a
 * [JLatexMathDrawableCache] and in the caller's map given to [Builder.latexCacheDraw].
 */
class MarkJLatexMathPlugin private constructor(private val config: Config) : AbstractMarkwonPlugin() {

    fun interface BuilderConfigure {
        fun configureBuilder(builder: Builder)
    }

    class Builder internal constructor(private val theme: JLatexMathTheme.Builder) {
        internal var inlinesEnabled = false
        internal var cacheSize = 32
        internal var cacheEnabled = false
        internal var drawCache: Map<String, *>? = null
        internal var weakDrawCache = false

        fun theme(): JLatexMathTheme.Builder = theme

        fun inlinesEnabled(inlinesEnabled: Boolean): Builder = apply { this.inlinesEnabled = inlinesEnabled }

        fun cacheSize(cacheSize: Int): Builder = apply { this.cacheSize = cacheSize }

        fun cacheEnabled(cacheEnabled: Boolean): Builder = apply { this.cacheEnabled = cacheEnabled }

        /** Rendered formulas are read from and written to this map, keyed by the formula text. */
        fun latexCacheDraw(cache: Map<String, Drawable>): Builder = apply {
            drawCache = cache
            weakDrawCache = false
        }

        /** Same as the other form, with the drawables held weakly. */
        @JvmName("latexCacheDrawWeak")
        fun latexCacheDraw(cache: MutableMap<String, WeakReference<Drawable>>): Builder = apply {
            drawCache = cache
            weakDrawCache = true
        }

        internal fun build(): Config = Config(
            theme.build(),
            inlinesEnabled,
            JLatexMathDrawableCache.create(cacheSize.coerceAtLeast(1), cacheEnabled),
            drawCache,
            weakDrawCache
        )
    }

    internal class Config(
        val theme: JLatexMathTheme,
        val inlinesEnabled: Boolean,
        val cache: JLatexMathDrawableCache,
        val drawCache: Map<String, *>?,
        val weakDrawCache: Boolean
    )

    private val loader = Loader(config)
    private val blockSizeResolver = JLatexBlockImageSizeResolver(config.theme.blockFitCanvas())
    private val inlineSizeResolver = InlineSizeResolver()

    override fun configureParser(builder: Parser.Builder) {
        builder.customBlockParserFactory(MathBlockParser.Factory())
        if (config.inlinesEnabled) {
            builder.customInlineContentParserFactory(DollarInlineParser.Factory())
        }
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(JLatexMathBlock::class.java) { visitor, block ->
            visitor.blockStart(block)
            val latex = block.latex() ?: ""
            val start = visitor.length()
            visitor.builder().append(placeholder(latex))
            val drawable = JLatextAsyncDrawable(latex, loader, blockSizeResolver, null, true)
            visitor.setSpans(
                start,
                JLatexAsyncDrawableSpan(visitor.configuration().theme(), drawable, config.theme.blockTextColor())
            )
            visitor.blockEnd(block)
        }
        if (config.inlinesEnabled) {
            builder.on(JLatexMathNode::class.java) { visitor, node ->
                val latex = node.latex() ?: ""
                val start = visitor.length()
                visitor.builder().append(placeholder(latex))
                val drawable = JLatextAsyncDrawable(latex, loader, inlineSizeResolver, null, false)
                visitor.setSpans(
                    start,
                    JLatexInlineAsyncDrawableSpan(visitor.configuration().theme(), drawable, config.theme.inlineTextColor())
                )
            }
        }
    }

    override fun beforeSetText(textView: TextView, markdown: android.text.Spanned) {
        AsyncDrawableScheduler.unschedule(textView)
    }

    override fun afterSetText(textView: TextView) {
        AsyncDrawableScheduler.schedule(textView)
    }

    /** Inline formulas take the size of their rendered drawable. */
    private class InlineSizeResolver : ImageSizeResolver() {
        override fun resolveImageSize(drawable: AsyncDrawable): Rect {
            val result = drawable.result ?: return Rect()
            val bounds = result.bounds
            return if (bounds.isEmpty) Rect(0, 0, result.intrinsicWidth, result.intrinsicHeight) else Rect(bounds)
        }
    }

    /** Builds the formula drawables off the main thread and hands them to the spans on it. */
    private class Loader(private val config: Config) : AsyncDrawableLoader() {
        private val handler = Handler(Looper.getMainLooper())
        private val tasks = HashMap<AsyncDrawable, Future<*>>()

        override fun load(drawable: AsyncDrawable) {
            val latex = drawable as? JLatextAsyncDrawable ?: return
            val key = cacheKey(latex)
            val cached = cachedDrawable(key)
            if (cached != null) {
                deliver(drawable, cached)
                return
            }
            synchronized(tasks) {
                if (tasks.containsKey(drawable)) return
                tasks[drawable] = executor.submit {
                    try {
                        val builder = drawableBuilder(latex)
                        val built = builder.build()
                        config.cache.put(key, built, builder)
                        storeDrawable(key, built)
                        deliver(drawable, built)
                    } catch (t: Throwable) {
                        // A formula JLatexMath cannot parse keeps its source text on screen.
                    } finally {
                        synchronized(tasks) { tasks.remove(drawable) }
                    }
                }
            }
        }

        override fun cancel(drawable: AsyncDrawable) {
            synchronized(tasks) { tasks.remove(drawable) }?.cancel(true)
        }

        override fun placeholder(drawable: AsyncDrawable): Drawable? = null

        private fun cacheKey(drawable: JLatextAsyncDrawable): String =
            (if (drawable.isBlock) "block:" else "inline:") + drawable.destination

        private fun cachedDrawable(key: String): Drawable? {
            config.cache.get(key)?.let { return it }
            return when (val value = config.drawCache?.get(key)) {
                is Drawable -> value
                is WeakReference<*> -> value.get() as? Drawable
                else -> null
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun storeDrawable(key: String, drawable: Drawable) {
            val map = config.drawCache as? MutableMap<String, Any> ?: return
            synchronized(map) {
                map[key] = if (config.weakDrawCache) WeakReference(drawable) else drawable
            }
        }

        private fun drawableBuilder(drawable: JLatextAsyncDrawable): JLatexMathDrawable.Builder {
            val theme = config.theme
            val latex = LatexNormalizer.normalize(drawable.destination)
            return if (drawable.isBlock) {
                JLatexMathDrawable.builder(latex)
                    .textSize(theme.blockTextSize())
                    .align(theme.blockHorizontalAlignment())
                    .fitCanvas(theme.blockFitCanvas())
                    .apply {
                        theme.blockBackgroundProvider()?.let { background(it.provide()) }
                        theme.blockPadding()?.let { padding(it.left, it.top, it.right, it.bottom) }
                        if (theme.blockTextColor() != 0) color(theme.blockTextColor())
                    }
            } else {
                JLatexMathDrawable.builder(latex)
                    .textSize(theme.inlineTextSize())
                    .apply {
                        theme.inlineBackgroundProvider()?.let { background(it.provide()) }
                        theme.inlinePadding()?.let { padding(it.left, it.top, it.right, it.bottom) }
                        if (theme.inlineTextColor() != 0) color(theme.inlineTextColor())
                    }
            }
        }

        /** Results land on the main thread, and only on drawables still attached to a view. */
        private fun deliver(drawable: AsyncDrawable, result: Drawable) {
            val set = Runnable {
                if (drawable.isAttached) drawable.result = result
            }
            if (Looper.myLooper() == Looper.getMainLooper()) set.run() else handler.post(set)
        }
    }

    companion object {
        private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

        @JvmStatic
        fun create(inlineTextSize: Float, blockTextSize: Float, configure: BuilderConfigure): MarkJLatexMathPlugin {
            val builder = Builder(JLatexMathTheme.builder(inlineTextSize, blockTextSize))
            configure.configureBuilder(builder)
            return MarkJLatexMathPlugin(builder.build())
        }

        /** The span's text while the formula renders: the formula on one line. */
        private fun placeholder(latex: String): String {
            val text = latex.replace('\n', ' ').trim()
            return text.ifEmpty { " " }
        }
    }
}
