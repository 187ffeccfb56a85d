/*
 * Glide decoder for SVG streams: decode reads the stream as UTF-8 text, replaces var(--name) uses
 * with values declared in the same text, parses the result with AndroidSVG, and then gives a
 * document that lacks an intrinsic size one taken from the requested size or from its viewBox. A
 * parse failure is rethrown as IOException.
 */
package unnamed

import android.graphics.RectF

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

import kotlin.io.readText
import kotlin.text.Charsets
import kotlin.text.Regex
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Group 1 is the property name without the leading dashes; group 2 is the raw value up to the
     * next ; or }.
     */
    val cssVarDeclRegex = Regex("--([a-zA-Z0-9_-]+)\\s*:\\s*([^;}]+)")

    val cssVarUsageRegex = Regex("var\\(\\s*--([a-zA-Z0-9_-]+)\\s*\\)")

    /**
     * The lazy match makes each style block match on its own instead of one span from the first
     * opening tag to the last closing tag.
     */
    val styleBlockRegex = Regex("<style[\\s\\S]*?</style>")

    override fun handles(source: InputStream, options: Options): Boolean {
        // Claims every stream, so non-SVG input reaches decode and fails there.
        return true
    }

    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG>? {
        try {
            val svgString = BufferedReader(InputStreamReader(source, Charsets.UTF_8)).use { it.readText() }
            val inlined = inlineCssVariables(svgString)
            val svg = SVG.getFromInputStream(ByteArrayInputStream(inlined.toByteArray(Charset.defaultCharset())))
            applySizeToSvg(svg, width, height)
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            throw IOException("Cannot load SVG from stream", e)
        }
    }

    fun inlineCssVariables(svgText: String): String {
        if (!svgText.contains("var(")) {
            return svgText
        }
        // Only declarations before the first @media are collected, so media-specific values never
        // replace base ones; an @media at index 0 counts as none.
        val mediaIdx = svgText.indexOf("@media")
        val declSource = if (mediaIdx > 0) svgText.substring(0, mediaIdx) else svgText
        val variables = LinkedHashMap<String, String>()
        for (decl in cssVarDeclRegex.findAll(declSource)) {
            // putIfAbsent keeps the first declaration of a repeated name: --c: red followed by
            // --c: blue gives red.
            variables.putIfAbsent(decl.groupValues[1], decl.groupValues[2].trim())
        }
        if (variables.isEmpty()) {
            return svgText
        }
        // Names with no declaration keep their original var(...) text.
        var result = cssVarUsageRegex.replace(svgText) { usage ->
            variables.get(usage.groupValues[1]) ?: usage.value
        }
        // Drop the custom property declarations from the <style> blocks once the variables have been inlined
        result = styleBlockRegex.replace(result) { block ->
            block.value.replace(Regex(cssVarDeclRegex.pattern + "\\s*;?"), "")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun applySizeToSvg(svg: SVG, width: Int, height: Int) {
            // An empty document throws IllegalArgumentException("SVG document is empty") from the
            // document getters.
            // Nothing to do when the document already has an intrinsic width and height
            if (svg.documentWidth > 0f) {
                if (svg.documentHeight > 0f) return
            }
            val rect: RectF = svg.documentViewBox ?: return
            val viewBoxWidth = rect.width()
            val viewBoxHeight = rect.height()
            // A missing or zero-sized viewBox leaves the size as parsed.
            if (viewBoxWidth <= 0f || viewBoxHeight <= 0f) return
            // A positive requested size is applied as-is, even if it differs from the viewBox
            // aspect ratio.
            if (width > 0 && height > 0) {
                svg.setDocumentWidth(width.toFloat())
                svg.setDocumentHeight(height.toFloat())
                return
            }
            // Scale small viewBoxes up to at least 96px on the longer side
            var scale = 96.0f / Math.max(viewBoxWidth, viewBoxHeight)
            // Larger viewBoxes keep their size: 48x24 gives scale 2 and becomes 96x48, while
            // 200x100 gives 0.48, which is raised to 1 and stays 200x100.
            if (!(scale > 1.0f)) {
                scale = 1.0f
            }
            svg.setDocumentWidth(viewBoxWidth * scale)
            svg.setDocumentHeight(viewBoxHeight * scale)
        }
    }
}
