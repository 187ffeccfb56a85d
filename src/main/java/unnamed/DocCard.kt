/*
 * A chat card that holds a slides document, with checks that use its status, pending flag and
 * content to decide whether syncing continues.
 */
package unnamed

data class DocCard(
    override val id: String,
    override val localId: Long = 0,
    override val messageId: String,
    val sessionId: String,
    val time: Long = System.currentTimeMillis(),
    val doc: SlidesDoc,
    override val requestId: String = "",
    override val syncSeq: Long = 0,
    val pending: Boolean = false,
) : CardBase() {
    // Unfinished docs need a sync while pending, still processing, or without content.
    fun needsSync(): Boolean =
        !doc.status.isFinished && (pending || doc.status == ArtifactStatus.PROCESSING || !doc.hasContent)

    /**
     * True only for an unfinished doc that is not pending, not processing and has content.
     */
    fun isSynced(): Boolean =
        !doc.status.isFinished && !needsSync()
}
