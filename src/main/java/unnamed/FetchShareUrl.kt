/*
 * Fetches a share link for one deck id, or "" when none returns.
 */
package unnamed

internal class FetchShareUrl(private val pptId: String) {
    suspend operator fun invoke(): String {
        val response = AiPptRemoteRepository.shareTask(pptId)
        return response?.shareUrl ?: ""
    }
}
