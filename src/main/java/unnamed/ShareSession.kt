/*
 * Mutable per-share state: status flags, last document id, and insertion-ordered results and id
 * sets.
 */
package unnamed

class ShareSession(
    val source: String,
    val trigger: String
) {
    var failed = false
    var completed = false
    var lastDocId = ""
    val results = LinkedHashMap<String, Any>()
    val seenIds = LinkedHashSet<String>()
    val pendingIds = LinkedHashSet<String>()
}
