package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment

/**
 * Shares the finished PPT [taskId] of [fragment]: the server makes its share link
 * (/api/v1/ai-ppt/tasks/share), which goes to the system share sheet with the PPT's title.
 */
class ShareExportCoroutine(
    private val activity: FragmentActivity,
    private val fragment: AiPptResultFragment,
    private val taskId: String,
) {
    suspend fun run() {
        try {
            val share = AiPptRemoteRepository.shareTask(taskId)
            if (share == null || share.shareUrl.isBlank()) {
                ToastUtils2.showResource(R.string.aippt_export_share_unavailable)
                return
            }
            val title = share.title.ifBlank { fragment.taskEntity?.title.orEmpty() }
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, if (title.isBlank()) share.shareUrl else "$title\n${share.shareUrl}")
            }
            activity.startActivity(Intent.createChooser(send, null))
        } finally {
            // The next tap may share again.
            fragment.isActive = false
        }
    }
}
