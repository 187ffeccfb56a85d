/*
 * Converts lists of ClawSsePart between a flat form and a nested tree. flatten walks children
 * depth-first and emits each part without children, with parentPartId filled from the part itself
 * or its enclosing part. mergeChildren and mergePart upsert parts by resolvedId, with incoming
 * fields winning when present and children merged recursively. nestForStore builds top-level parts
 * keyed by id and holds children whose parent has not arrived yet until that parent appears.
 */
package com.solrodor.kmzs.bean

object ClawSseParts {

    /** 扁平化：把 children 展开为顶层 flat 列表，子节点带上 parent_part_id，输出节点不再带 children。 */
    fun flatten(parts: List<ClawSsePart>, skipThinking: Boolean = false): List<ClawSsePart> {
        if (parts.isEmpty()) return emptyList()
        val out = ArrayList<ClawSsePart>()

        fun walk(list: List<ClawSsePart>, parentId: String?) {
            for (p in list) {
                // A part's own non-blank parentPartId takes precedence over the enclosing part's
                // id.
                val pid = p.parentPartId?.takeIf { it.isNotBlank() } ?: parentId
                // Skipped thinking parts still have their children walked below.
                if (!skipThinking || !p.isThinking) {
                    out.add(p.copy(parentPartId = pid, children = null))
                }
                // A blank id passes the inherited parent down, so for A(id "a") > B(blank id) > C,
                // C gets parent "a".
                val id = p.resolvedId().ifBlank { pid }
                walk(p.children ?: emptyList(), id)
            }
        }

        walk(parts, null)
        return out
    }

    /** 合并两层 children 列表（按 resolvedId upsert）。 */
    fun mergeChildren(old: List<ClawSsePart>?, incoming: List<ClawSsePart>?): List<ClawSsePart>? {
        // With nothing incoming, old is returned as is, even when it is null.
        if (incoming == null || incoming.isEmpty()) return old
        if (old.isNullOrEmpty()) return incoming
        val byId = LinkedHashMap<String, ClawSsePart>()
        for (p in old) {
            val id = p.resolvedId()
            // Once merging happens, old parts with blank ids are dropped; the map keeps old order
            // and appends new ids at the end.
            if (id.isNotBlank()) byId[id] = p
        }
        for (p in incoming) {
            val id = p.resolvedId()
            if (id.isBlank()) continue
            // Repeated ids within incoming fold into one entry.
            byId[id] = mergePart(byId[id], p)
        }
        return byId.values.toList()
    }

    private fun mergePart(old: ClawSsePart?, incoming: ClawSsePart): ClawSsePart {
        if (old == null) return incoming
        val mergedChildren = mergeChildren(old.children, incoming.children)
        // incoming is the base, so any field not named below comes from incoming alone.
        return incoming.copy(
            bodyText = incoming.bodyText?.takeIf { it.isNotBlank() } ?: old.bodyText,
            params = incoming.params ?: old.params,
            result = incoming.result ?: old.result,
            children = mergedChildren,
            nameKey = incoming.nameKey?.takeIf { it.isNotBlank() } ?: old.nameKey,
            abstractName = incoming.abstractName ?: old.abstractName,
            toolName = incoming.toolName?.takeIf { it.isNotBlank() } ?: old.toolName,
            status = incoming.status?.takeIf { it.isNotBlank() } ?: old.status,
            phase = incoming.phase?.takeIf { it.isNotBlank() } ?: old.phase,
            error = incoming.error?.takeIf { it.isNotBlank() } ?: old.error,
            durationMs = incoming.durationMs ?: old.durationMs,
            seq = incoming.seq ?: old.seq,
            section = incoming.section?.takeIf { it.isNotBlank() } ?: old.section,
            parentPartId = incoming.parentPartId?.takeIf { it.isNotBlank() } ?: old.parentPartId
        )
    }

    /**
     * 存储时使用：子步骤嵌套进父节点。
     * 先建父节点，再挂子；若子先到（父尚未到），暂存并在对应父出现时合入。
     */
    fun nestForStore(parts: List<ClawSsePart>): List<ClawSsePart> {
        val tops = LinkedHashMap<String, ClawSsePart>()
        // 有 parent_part_id 但父节点尚未加入 tops 的孤儿：parentId -> (childId -> part)
        val orphans = LinkedHashMap<String, LinkedHashMap<String, ClawSsePart>>()

        fun attach(parent: ClawSsePart, child: ClawSsePart): ClawSsePart {
            val pid = parent.resolvedId()
            // An explicit parentPartId is kept even if it differs from this parent; only a blank
            // one is replaced.
            val fixedChild = if (!child.parentPartId.isNullOrBlank()) {
                child
            } else {
                child.copy(parentPartId = pid)
            }
            val kids = (parent.children ?: emptyList()).toMutableList()
            // A child with the same id is merged in place, keeping its position.
            val ci = kids.indexOfFirst { it.resolvedId() == fixedChild.resolvedId() }
            if (ci >= 0) {
                kids[ci] = mergePart(kids[ci], fixedChild)
            } else {
                kids.add(fixedChild)
            }
            return parent.copy(children = kids)
        }

        for (p in parts) {
            val id = p.resolvedId()
            if (id.isBlank()) continue
            val pid = p.parentPartId?.takeIf { it.isNotBlank() }
            if (pid == null) {
                // A repeated top-level id merges into the existing entry.
                val parent = mergePart(tops[id], p.copy(parentPartId = null))
                var cur = parent
                // Children queued for this id are attached in arrival order and removed from the
                // queue.
                orphans.remove(id)?.values?.forEach { child ->
                    cur = attach(cur, child)
                }
                tops[id] = cur
            } else {
                // Only top-level parts are looked up, so children still queued when the loop ends
                // are not in the result.
                val parent = tops[pid]
                if (parent != null) {
                    tops[pid] = attach(parent, p)
                } else {
                    // A later orphan with the same id replaces the earlier one without merging.
                    orphans.getOrPut(pid) { LinkedHashMap() }[id] = p
                }
            }
        }
        return tops.values.toList()
    }
}
