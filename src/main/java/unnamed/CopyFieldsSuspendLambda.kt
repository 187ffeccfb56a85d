package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that resolves a value for each entry, stores the non-blank ones in
 * [holder] and refreshes it when at least one was stored.
 */
fun resolveEntriesBlock(entries: List<ResolveEntry>, holder: EntryListController): suspend CoroutineScope.() -> Unit = {
    var changed = false
    for (entry in entries) {
        val value = ValueResolver.resolve(entry.key, entry.source)
        // Null and blank results are skipped, so they keep any earlier value stored for that key.
        if (value != null && !value.isBlank()) {
            holder.resolvedValues[entry.key] = value
            changed = true
        }
    }
    if (changed) {
        // Refreshes at most once, after all entries are resolved.
        holder.refresh(holder.entries)
    }
}
