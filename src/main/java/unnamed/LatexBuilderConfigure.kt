/*
 * Sets up MarkJLatexMathPlugin with unfitted block formulas, horizontal alignment 0, inline
 * formulas enabled, a 100-entry cache, and the caller's drawable map passed to latexCacheDraw.
 */
package unnamed

import android.graphics.drawable.Drawable
import io.noties.markwon.ext.latex.MarkJLatexMathPlugin

/**
 * LaTeX 渲染配置
 */
class LatexBuilderConfigure(private val cache: Map<String, Drawable>) :
    MarkJLatexMathPlugin.BuilderConfigure {
    override fun configureBuilder(builder: MarkJLatexMathPlugin.Builder) {
        builder.theme().blockFitCanvas(false)
        builder.theme().blockHorizontalAlignment(0)
        builder.inlinesEnabled(true)
        builder.cacheSize(100)
        builder.cacheEnabled(true)
        builder.latexCacheDraw(cache)
    }
}
