/*
 * Collects web URL references from tool timeline items into a shared result list. The shared set
 * drops normalized URLs already seen, including those from earlier calls.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.ClawWebUrlRef

class ToolUrlCollector(
    private val urls: LinkedHashSet<String>,
    private val result: ArrayList<ClawWebUrlRef>,
) : (ClawTimelineItem.Tool) -> Unit {
    override fun invoke(tool: ClawTimelineItem.Tool) {
        // The result text is parsed only when the params text yields no references.
        val refs = WebUrlExtractor.parseUrls(tool.paramsText)
            .ifEmpty { WebUrlExtractor.parseUrls(tool.resultText) }
        refs.forEach { ref ->
            val normalizedUrl = WebUrlExtractor.normalizeUrl(ref.url)
            // add returns false for duplicates, so each normalized URL is appended once; empty
            // normalized URLs are dropped.
            if (normalizedUrl.isEmpty() || !urls.add(normalizedUrl)) {
                return@forEach
            }
            result += ref.copy(url = normalizedUrl)
        }
    }
}
