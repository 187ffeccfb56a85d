/*
 * Merges a server message bean into a local chat message. Non-null, non-blank server values win
 * and local values fill the gaps. When the server lists files, it also copies locally known
 * durations onto server files that lack one.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.HomeFileBean

class MergeAttachmentsLambda(private val bean: ClawChatMessageBean, private val owner: ClawChatViewModel) : (ClawChatMessage) -> ClawChatMessage {
    override fun invoke(message: ClawChatMessage): ClawChatMessage {
        // Splits the body into its display text and any attachments declared inside the text.
        val (bodyText, declaredAttachments) = splitAttachments(bean.body)
        val declaredFiles = toHomeFiles(bean.attachments)
        // If the bean lists attachments, they replace the local files. Otherwise the local files
        // stay, and attachments parsed from the body are used only when there are no local files.
        val mergedFiles: List<HomeFileBean> = if (declaredFiles.isNotEmpty()) {
            if (declaredFiles.isNotEmpty() && message.files.isNotEmpty()) {
                declaredFiles.forEach { remoteFile ->
                    if (remoteFile.durationMs <= 0L) {
                        // Matching tries three rules in order: equal non-blank ids, then equal
                        // trimmed non-blank presign URLs, then equal non-blank names with equal
                        // positive sizes. For example, a remote file with 0 ms whose id matches a
                        // local file with 3200 ms gets 3200.
                        val matched = message.files.firstOrNull { localFile ->
                            val localId = attachmentIdOf(localFile)
                            val remoteId = attachmentIdOf(remoteFile)
                            when {
                                !localId.isNullOrBlank() && localId == remoteId -> true
                                localFile.presignUrl.orEmpty().trim().isNotBlank() && localFile.presignUrl.orEmpty().trim() == remoteFile.presignUrl.orEmpty().trim() -> true
                                !localFile.mFileName.isNullOrBlank() && localFile.mFileName == remoteFile.mFileName && localFile.mFileSize > 0L && localFile.mFileSize == remoteFile.mFileSize -> true
                                else -> false
                            }
                        }
                        if (matched != null && matched.durationMs > 0L) {
                            // This changes the server file object in place, and that same object
                            // goes into the returned copy.
                            remoteFile.durationMs = matched.durationMs
                        }
                    }
                }
            }
            declaredFiles
        } else {
            if (message.files.isEmpty() && declaredAttachments.isNotEmpty()) toHomeFileBeans(declaredAttachments) else message.files
        }
        // A blank body text or a blank modelRef falls back to the local value. The owner resolves
        // the creation time from both timestamps.
        return message.copy(
            text = bodyText.takeIf { it.isNotBlank() } ?: message.text,
            conversationId = bean.conversationId ?: message.conversationId,
            serverMessageId = bean.id ?: message.serverMessageId,
            seq = bean.seq ?: message.seq,
            createdAtMillis = owner.resolveCreatedAtMillis(bean.createdAt, message.createdAtMillis),
            modelId = bean.modelRef?.takeIf { it.isNotBlank() } ?: message.modelId,
            files = mergedFiles
        )
    }
}
