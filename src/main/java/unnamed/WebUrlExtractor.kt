/*
 * Pulls web URL references out of text that may or may not be JSON, and walks ClawTimelineItem
 * trees to find Thinking or Tool items. parseUrls tries JSON first, recursing through objects,
 * arrays and primitives in collectUrls. When that yields nothing, it falls back to scanning the
 * raw text with urlPattern. normalizeUrl blanks anything that is not http or https. The object
 * keeps no mutable state, and results build up in a list passed down the recursion.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.ClawWebUrlRef

internal object WebUrlExtractor {
    private fun collectUrls(
        element: JsonElement,
        list: ArrayList<ClawWebUrlRef>,
    ) {
        when (element) {
            is JsonObject -> {
                for (key in urlKeys) {
                    val url = normalizeUrl(textOf(element[key]))
                    if (url.isNotEmpty()) {
                        list.add(
                            ClawWebUrlRef(
                                url = url,
                                title = firstText(element, titleKeys),
                                content = firstText(element, snippetKeys),
                                time = firstText(element, timeKeys),
                            ),
                        )
                        break
                    }
                }
                // The urls and links keys are walked first, then every other key except the url
                // and list keys, so no value is visited twice.
                for (key in listKeys) {
                    element[key]?.let { collectUrls(it, list) }
                }
                for ((key, value) in element.entrySet()) {
                    if (key in urlKeys || key in listKeys) continue
                    collectUrls(value, list)
                }
            }

            is JsonArray -> {
                for (item in element) {
                    collectUrls(item, list)
                }
            }

            is JsonPrimitive -> {
                // A bare string may hold URLs inside prose, so it goes through the text scanner.
                collectTextUrls(textOf(element), list)
            }
        }
    }

    private fun collectTextUrls(
        text: String,
        list: ArrayList<ClawWebUrlRef>,
    ) {
        val direct = normalizeUrl(text)
        if ((direct.startsWith("http://") || direct.startsWith("https://")) && urlPattern.matches(direct)) {
            list.add(ClawWebUrlRef(url = direct))
            return
        }
        urlPattern.findAll(text).forEach { match ->
            val url = normalizeUrl(match.value)
            if (url.isNotEmpty()) list.add(ClawWebUrlRef(url = url))
        }
    }

    fun parseUrls(text: String): List<ClawWebUrlRef> {
        val raw = text.trim()
        if (raw.isEmpty()) return emptyList()
        // Malformed JSON becomes null instead of throwing, so plain text still reaches the
        // fallback scan.
        val element = runCatching { raw.parseElement() }.getOrNull()
        val refs = ArrayList<ClawWebUrlRef>()
        if (element != null && element !is JsonNull) collectUrls(element, refs)
        // The text scan runs only when the JSON walk found nothing, which keeps the same URLs from
        // being added twice.
        if (refs.isEmpty()) collectTextUrls(raw, refs)
        return refs
    }

    fun findThinking(
        itemId: String,
        items: List<ClawTimelineItem>,
    ): ClawTimelineItem.Thinking? {
        for (item in items) {
            when (item) {
                is ClawTimelineItem.Thinking -> {
                    // The search is depth-first and only descends into Tool children, and the
                    // first match in list order wins.
                    if (item.itemId == itemId) return item
                }

                is ClawTimelineItem.Tool -> {
                    findThinking(itemId, item.children)?.let { return it }
                }

                else -> Unit
            }
        }
        return null
    }

    fun findTool(
        stepId: String,
        items: List<ClawTimelineItem>,
    ): ClawTimelineItem.Tool? {
        for (item in items) {
            if (item is ClawTimelineItem.Tool) {
                // A Tool's own partId is checked before its children, so the search runs in
                // pre-order.
                if (item.partId == stepId) return item
                findTool(stepId, item.children)?.let { return it }
            }
        }
        return null
    }

    private fun firstText(
        obj: JsonObject,
        keys: Set<String>,
    ): String {
        for (key in keys) {
            val value = textOf(obj[key]).trim()
            // Values that are URLs themselves are skipped, so the next key in the set's
            // declaration order is tried.
            if (value.isNotEmpty() && !value.startsWith("http://") && !value.startsWith("https://")) {
                return value
            }
        }
        return ""
    }

    private fun textOf(element: JsonElement?): String =
        when (element) {
            is JsonPrimitive -> runCatching { element.asString.trim() }.getOrDefault("")
            else -> ""
        }

    fun normalizeUrl(value: String): String {
        val trimmed = value.trim().trim(*charArrayOf()).trimEnd(*charArrayOf())
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed else ""
    }

    fun forEachTool(
        items: List<ClawTimelineItem>,
        action: (ClawTimelineItem.Tool) -> Unit,
    ) {
        for (item in items) {
            when (item) {
                is ClawTimelineItem.Tool -> {
                    // The action runs on a parent Tool before its descendants, and only Tool items
                    // are descended into.
                    action(item)
                    forEachTool(item.children, action)
                }

                else -> Unit
            }
        }
    }

    private val urlKeys = setOf("url", "href", "uri", "link")

    private val listKeys = setOf("urls", "links")

    private val titleKeys = setOf("title", "name", "headline")

    private val snippetKeys = setOf("snippet", "description", "content", "text", "summary")

    private val timeKeys = setOf("time", "published_time", "publishedAt", "published_at", "date")

    /**
     * A match stops at whitespace, angle brackets, quotes or backticks, so trailing punctuation
     * such as a period stays in the match.
     */
    private val urlPattern = Regex("https?://[^\\s<>\"'`]+", RegexOption.IGNORE_CASE)
}
