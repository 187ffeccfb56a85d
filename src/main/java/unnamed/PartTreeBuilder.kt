/*
 * Assembles streamed ClawSsePart updates into an ordered map of top-level parts keyed by resolved
 * id, nesting each part that names a parent under it. accept routes each update: a root part is
 * merged field by field with its earlier version, and a child is merged into its parent's children
 * or parked until that parent arrives.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawSsePart
import com.solrodor.kmzs.bean.ClawSseParts

class PartTreeBuilder {
        val partsById = linkedMapOf<String, ClawSsePart>()
        val pendingChildren = linkedMapOf<String, MutableMap<String, ClawSsePart>>()

        fun accept(incoming: ClawSsePart) {
            // Parts with a blank resolved id are ignored entirely.
            val id = incoming.resolvedId().takeIf { it.isNotBlank() } ?: return
            val parentId = incoming.parentPartId?.takeIf { it.isNotBlank() }
            if (parentId != null) {
                // Children that arrive before their parent wait until the parent shows up
                if (partsById[parentId] == null) {
                    // A later pending child with the same id replaces the earlier one instead of
                    // merging with it.
                    pendingChildren.getOrPut(parentId) { linkedMapOf() }[id] = incoming
                } else {
                    mergeIntoChild(parentId, incoming)
                }
                return
            }
            partsById[id] = mergePart(partsById[id], incoming)
            // Parked children are applied only after the parent is stored, so mergeIntoChild can
            // find it.
            pendingChildren.remove(id)?.values?.forEach { pending ->
                mergeIntoChild(id, pending)
            }
        }

        fun mergeIntoChild(parentId: String, child: ClawSsePart) {
            // Returns without change when the parent is absent; accept checks for it first.
            val parent = partsById[parentId] ?: return
            val children = parent.children.orEmpty().toMutableList()
            // A child with the same resolved id is merged in place; a new child is appended at the
            // end.
            val index = children.indexOfFirst { it.resolvedId() == child.resolvedId() }
            if (index >= 0) {
                children[index] = mergePart(children[index], child)
            } else {
                children.add(child)
            }
            // The parent entry is replaced with a copy holding the rebuilt children list.
            partsById[parentId] = parent.copy(children = children)
        }

        companion object {
            @JvmStatic
            fun mergePart(existing: ClawSsePart?, incoming: ClawSsePart): ClawSsePart {
                if (existing == null) return incoming
                // Incoming fields win; text fields fall back to the existing value when blank,
                // other fields only when null, and children go through ClawSseParts.mergeChildren.
                return incoming.copy(
                    bodyText = incoming.bodyText?.takeIf { it.isNotBlank() } ?: existing.bodyText,
                    params = incoming.params ?: existing.params,
                    result = incoming.result ?: existing.result,
                    children = ClawSseParts.mergeChildren(existing.children, incoming.children),
                    nameKey = incoming.nameKey?.takeIf { it.isNotBlank() } ?: existing.nameKey,
                    abstractName = incoming.abstractName ?: existing.abstractName,
                    toolName = incoming.toolName?.takeIf { it.isNotBlank() } ?: existing.toolName,
                    status = incoming.status?.takeIf { it.isNotBlank() } ?: existing.status,
                    phase = incoming.phase?.takeIf { it.isNotBlank() } ?: existing.phase,
                    error = incoming.error?.takeIf { it.isNotBlank() } ?: existing.error,
                    durationMs = incoming.durationMs ?: existing.durationMs,
                    seq = incoming.seq ?: existing.seq,
                    section = incoming.section?.takeIf { it.isNotBlank() } ?: existing.section
                )
            }
        }
    }
