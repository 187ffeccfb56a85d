/*
 * Supplies the math plugin's builder settings through one callback, handing over the caller's
 * drawable map so rendered formulas are shared with whoever else holds it.
 */
package unnamed

import android.graphics.drawable.Drawable
import io.noties.markwon.ext.latex.MarkJLatexMathPlugin
import java.lang.ref.WeakReference

// 配置 LaTeX 插件：块级公式不缩放、左对齐，开启行内公式与渲染缓存
class LatexConfigurer(val latexCache: MutableMap<String, WeakReference<Drawable>>) : MarkJLatexMathPlugin.BuilderConfigure {
    override fun configureBuilder(builder: MarkJLatexMathPlugin.Builder) {
        builder.theme().blockFitCanvas(false)
        // 0 表示左对齐
        builder.theme().blockHorizontalAlignment(0)
        builder.inlinesEnabled(true)
        builder.cacheSize(100)
        builder.cacheEnabled(true)
        // Entries are weak references, so cached drawables can still be collected once nothing
        // else uses them.
        builder.latexCacheDraw(latexCache)
    }
}
