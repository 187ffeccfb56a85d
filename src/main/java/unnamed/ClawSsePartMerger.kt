/*
 * Merges lists of streamed ClawSsePart trees and offers two helpers over caller-held refs and
 * TimedEntry lists. mergeParts pairs parts from rest with buffered parts by resolved id, keeps the
 * more complete one of each pair, recurses into their children, and appends buffered parts that
 * matched nothing.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawSsePart
import kotlin.jvm.internal.Ref

object ClawSsePartMerger {

    /** Closes a run: a run of at least two entries offers its value as the new minimum. */
    @JvmStatic
    fun flushRun(runLength: Ref.IntRef, runValue: Ref.ObjectRef<Long?>, minValue: Ref.ObjectRef<Long?>) {
        // A run of one entry is dropped, e.g. run length 1 with value 5 leaves the minimum
        // unchanged.
        if (runLength.element >= 2) {
            val value = runValue.element
            if (value != null) {
                val current = minValue.element
                minValue.element = if (current != null) minOf(current, value) else value
            }
        }
        // The reset happens at any length, so the next run starts empty.
        runLength.element = 0
        runValue.element = null
    }

    /** Largest positive value among the entries that come before [stop]. */
    @JvmStatic
    fun maxPositiveBefore(entries: List<TimedEntry>, stop: TimedEntry): Long? {
        var max: Long? = null
        for (entry in entries) {
            // The stop entry is matched by identity; if it is absent, every entry is scanned.
            if (entry === stop) break
            // Null, zero and negative values are skipped, so the result is null when no entry
            // before stop is positive.
            val value = entry.value?.takeIf { it > 0L } ?: continue
            max = if (max != null) maxOf(max, value) else value
        }
        return max
    }

    @JvmStatic
    fun mergeParts(rest: List<ClawSsePart>, buffered: List<ClawSsePart>): List<ClawSsePart> {
        if (buffered.isEmpty()) return rest
        if (rest.isEmpty()) return buffered

        // Buffered parts with blank ids are dropped; for a repeated id the last part is kept at
        // the first one's position.
        val bufferedById = buffered
            .mapNotNull { part -> part.resolvedId().takeIf { it.isNotBlank() }?.let { partId -> partId to part } }
            .toMap(linkedMapOf())

        val usedIds = HashSet<String>()
        val merged = ArrayList<ClawSsePart>(rest.size + bufferedById.size)

        for (item in rest) {
            val id = item.resolvedId()
            val incomingChild = if (id.isBlank()) null else bufferedById[id]
            if (incomingChild == null) {
                merged.add(item)
                continue
            }

            usedIds.add(id)
            // A finished part beats an unfinished one; otherwise the longer body wins, and on
            // equal length the buffered part wins only while the rest part is unfinished, so two
            // finished parts with equal bodies keep item.
            val mergedChild = when {
                isFinished(incomingChild) && !isFinished(item) -> incomingChild
                isFinished(item) && !isFinished(incomingChild) -> item
                else -> if ((incomingChild.bodyText ?: "").length > (item.bodyText ?: "").length) incomingChild
                        else if ((item.bodyText ?: "").length <= (incomingChild.bodyText ?: "").length && !isFinished(item)) incomingChild
                        else item
            }

            val itemChildren = item.children.orEmpty()
            val mergedChildren = incomingChild.children.orEmpty()
            // The rest children lead the recursive merge, and the combined list is attached to
            // whichever part won.
            val combinedChildren = when {
                itemChildren.isEmpty() -> mergedChildren
                mergedChildren.isEmpty() -> itemChildren
                else -> mergeParts(itemChildren, mergedChildren)
            }
            merged.add(
                if (combinedChildren.isEmpty()) mergedChild else mergedChild.copy(children = combinedChildren)
            )
        }

        // Buffered parts that matched no rest part go at the end in buffered order.
        for ((id, item) in bufferedById) {
            if (id !in usedIds) {
                merged.add(item)
            }
        }
        return merged
    }

    /** A part counts as finished once it stops streaming or carries a success or error state. */
    @JvmStatic
    fun isFinished(part: ClawSsePart): Boolean {
        return !part.isStreaming || part.isSuccess || part.isError
    }
}
