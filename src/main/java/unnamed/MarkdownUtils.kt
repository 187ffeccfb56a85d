/*
 * Builds and shares Markwon renderers for chat markdown. Three shared instances are created lazily
 * and thread-safely from MarkwonProvider. createChatMarkwon and createPreviewMarkwon build a new
 * renderer on every call, with Glide images, themed tables, LaTeX, code spans and table-aware link
 * handling. The dp sizes are computed once, when the object is first accessed.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.solrodor.kmzs.R
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.MarkJLatexMathPlugin
import io.noties.markwon.ext.tables.TableAwareMovementMethod
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.movement.MovementMethodPlugin
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt
import com.bumptech.glide.Glide
import io.noties.markwon.image.glide.GlideImagesPlugin

object MarkdownUtils {
    /**
     * Only defaultMarkwonLazy has a getter below; the other two are exposed as Lazy, so callers
     * read .value themselves.
     */
    val latexMarkwon: Lazy<Markwon>
    val defaultMarkwonLazy: Lazy<Markwon>
    val fallbackMarkwon: Lazy<Markwon>
    public final val dp10: Int

    public final val dp1_2: Int

    public final val dp1_5: Int

    init {
        dp10 = dpToPx(10)
        // Fractional dp values are rounded to the nearest pixel. At density 2.0, 1.5 dp gives 3
        // px, and 1.2 dp gives 2.4, which rounds to 2.
        dp1_2 = dpToPxF(1.2f).roundToInt()
        dp1_5 = dpToPxF(1.5f).roundToInt()
        // SYNCHRONIZED runs each provider at most once, even when several threads reach the value
        // first at the same time.
        defaultMarkwonLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, MarkwonProvider.plainMarkwon)
        latexMarkwon = lazy(LazyThreadSafetyMode.SYNCHRONIZED, MarkwonProvider.extendedMarkwon)
        fallbackMarkwon = lazy(LazyThreadSafetyMode.SYNCHRONIZED, MarkwonProvider.richMarkwon)
    }

    /**
     * The caller's cache is passed into LatexBuilderConfigure, and 14 dp is used for both LaTeX
     * size arguments; the movement method plugin comes last in the chain.
     */
    fun createChatMarkwon(context: Context, cache: MutableMap<String, Drawable>): Markwon {
        return Markwon.builder(context)
            .usePlugin(MarkwonSetupPlugin())
            .usePlugin(
                GlideImagesPlugin.create(Glide.with(context))
            )
            .usePlugin(createTablePlugin(context))
            .usePlugin(ExtraPlugin())
            .usePlugin(
                MarkJLatexMathPlugin.create(
                    dpToPxF(14.0f), dpToPxF(14.0f), LatexBuilderConfigure(cache)
                )
            )
            .usePlugin(MarkwonCodeSpanPlugin())
            .usePlugin(
                MovementMethodPlugin.create(
                    TableAwareMovementMethod.wrap(
                        ConstrainLinkMovementMethod.lazyFactory.value
                    )
                )
            )
            .build()
    }

    /**
     * This uses the same plugin chain as createChatMarkwon, apart from the setup plugin.
     */
    fun createPreviewMarkwon(context: Context, cache: MutableMap<String, Drawable>): Markwon {
        // MarkdownPlugin takes the first slot here, where createChatMarkwon uses
        // MarkwonSetupPlugin.
        return Markwon.builder(context)
            .usePlugin(MarkdownPlugin())
            .usePlugin(
                GlideImagesPlugin.create(Glide.with(context))
            )
            .usePlugin(createTablePlugin(context))
            .usePlugin(ExtraPlugin())
            .usePlugin(
                MarkJLatexMathPlugin.create(
                    dpToPxF(14.0f), dpToPxF(14.0f), LatexBuilderConfigure(cache)
                )
            )
            .usePlugin(MarkwonCodeSpanPlugin())
            .usePlugin(
                MovementMethodPlugin.create(
                    TableAwareMovementMethod.wrap(
                        ConstrainLinkMovementMethod.lazyFactory.value
                    )
                )
            )
            .build()
    }

    val defaultMarkwon: Markwon
        get() {
            // The first read runs the plain provider, and every later read returns that same
            // instance.
            return this.defaultMarkwonLazy.value
        }

    /**
     * Odd and even rows get the same background colour, so rows are not striped; context is used
     * only for the theme defaults, while the colours come from getColor.
     */
    fun createTablePlugin(context: Context): TablePlugin {
        val borderColor = getColor(R.color.color_FFECECEC)
        val headerBgColor = getColor(R.color.color_FFF7F7F7)
        val rowBgColor = getColor(R.color.color_FFFCFCFC)
        val theme = TableTheme.buildWithDefaults(context).tableBorderColor(borderColor)
            .tableHeaderRowBackgroundColor(headerBgColor)
            .tableOddRowBackgroundColor(rowBgColor)
            .apply { tableEvenRowBackgroundColor(rowBgColor) }
            .build()
        return TablePlugin.create(theme)
    }
}
