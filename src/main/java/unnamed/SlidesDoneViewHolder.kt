/*
 * Binds a finished-slides item to the assistant message layout: it hides progress and action
 * views, picks a title and builds a meta line from a timestamp string and a file size. The
 * timestamp may be epoch seconds, epoch millis, an ISO instant or offset time, or a local
 * date-time, and missing or unparseable values fall back to the current time.
 */
package unnamed

import android.text.format.DateFormat
import android.view.View
import com.solrodor.kmzs.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Holder for [PPTContentState.SlidesDone]: shows the deck title, the creation
 * time and, when known, the file size. Tapping the card fires [onOpen].
 *
 * Title preference: the build info's title when it is not blank, else the
 * page title.
 */
internal class SlidesDoneViewHolder(
    private val binding: AssistantMessageBinding,
    private val onOpen: (PPTContentState.SlidesDone) -> Unit,
) : ChatItemViewHolder2<PPTContentState.SlidesDone>(binding.root) {

    override fun bindContent(chatContent: PPTContentState.SlidesDone, position: Int, isLast: Boolean) {
        val slides = chatContent.buildInfo

        // The layout holds views this state does not use, so they are hidden on every bind.
        binding.tvStatus.visibility = View.GONE
        binding.tvPercent.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.viewPreview.visibility = View.GONE
        binding.viewDivider.visibility = View.GONE
        binding.layoutActions.visibility = View.GONE
        binding.layoutProgress.visibility = View.GONE

        val displayTitle = if (slides != null) {
            slides.title
                ?.takeIf { it.isNotBlank() }
                ?: chatContent.pageTitle
        } else {
            chatContent.pageTitle
        }
        binding.tvMessage.text = displayTitle

        binding.ivIcon.setImageResource(R.drawable.icon_pdf_logo_img)

        binding.viewOpen.apply {
            visibility = View.VISIBLE
            // createdAt is used unless it is null or blank, and updatedAt is used otherwise.
            val raw = slides?.createdAt ?: ""
            val timestamp = raw.ifBlank { slides?.updatedAt ?: "" }
            val parsed = if (timestamp.isBlank()) {
                0L
            } else {
                // For example, 1700000000 is below 10^10 and becomes 1700000000000 ms, while a
                // numeric 0 or a negative number falls through to the date parsers, which fail and
                // yield 0.
                timestamp.toLongOrNull()
                    ?.takeIf { it > 0L }
                    // Values below 10^10 are taken as epoch seconds.
                    ?.let { if (it < 10_000_000_000L) it * 1000 else it }
                    ?: run {
                        // ISO-8601 instant or offset time, or local "yyyy-MM-dd HH:mm:ss".
                        var iso = timestamp.trim()
                        // A space-separated date-time gets a T so the ISO parsers can accept it,
                        // and strings already holding a T are left alone.
                        if (iso.contains(' ') && !iso.contains('T')) {
                            iso = iso.replace(' ', 'T')
                        }
                        runCatching { Instant.parse(iso).toEpochMilli() }.getOrNull()
                            ?: runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }.getOrNull()
                            ?: runCatching {
                                // Only the first 19 characters are parsed, which drops fractional
                                // seconds or a zone suffix, and the result is read in the device's
                                // zone.
                                LocalDateTime.parse(iso.take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
                                    .atZone(ZoneId.systemDefault())
                                    .toInstant()
                                    .toEpochMilli()
                            }.getOrNull()
                            ?: 0L
                    }
            }
            // Any non-positive result, including every parse failure, shows the current time.
            val millis = parsed
                .takeIf { it > 0L }
                ?: System.currentTimeMillis()
            val dateText = DateFormat.format("MM-dd HH:mm", Date(millis)).toString()
            val sizeText = slides?.fileSize ?: ""
            val formatted = sizeText.formatFileSize()
            // A blank formatted size selects the string without a size.
            text = if (formatted.isNotBlank()) {
                binding.root.context.getString(
                    R.string.slides_done_meta_with_size,
                    dateText,
                    formatted,
                )
            } else {
                binding.root.context.getString(
                    R.string.slides_done_meta,
                    dateText,
                )
            }
        }
        // The listener captures the item bound here, so each rebind replaces the previous one.
        binding.layoutRoot.setOnClickListener { onOpen(chatContent) }
    }
}
