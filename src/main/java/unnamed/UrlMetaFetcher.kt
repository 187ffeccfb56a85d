/*
 * Makes a blocking Jsoup network fetch of the reference's URL and reads the parsed page. It leaves
 * the original reference untouched and returns a copy only when a field was filled.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawWebUrlRef
import org.jsoup.Jsoup

/**
 * Fills a blank content or time of [urlRef] from the page's meta tags.
 * Returns null when nothing could be filled in or the page could not be loaded.
 */
class UrlMetaFetcher(val urlRef: ClawWebUrlRef) {
    fun fetch(): ClawWebUrlRef? {
        return try {
            val doc = Jsoup.connect(urlRef.url).get()
            var content = urlRef.content
            var time = urlRef.time
            var modified = false

            if (content.isBlank()) {
                // Tried in order: meta description, og:description, then the first paragraph's
                // text. A tag that is present with an empty content attribute stops the chain and
                // gives blank, so content stays as it was.
                val description = doc.select("meta[name=description]").first()?.attr("content")
                    ?: doc.select("meta[property=og:description]").first()?.attr("content")
                            ?: doc.select("p").first()?.text()
                if (!description.isNullOrBlank()) {
                    content = description
                    modified = true
                }
            }

            if (time.isBlank()) {
                // Published time is preferred over modified time, and the raw attribute string is
                // kept without parsing.
                val published = doc.select("meta[property=article:published_time]").first()?.attr("content")
                    ?: doc.select("meta[property=article:modified_time]").first()?.attr("content")
                if (!published.isNullOrBlank()) {
                    time = published
                    modified = true
                }
            }

            // Stays false when neither field was blank or no usable value was found, giving null.
            if (modified) {
                urlRef.copy(content = content, time = time)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
