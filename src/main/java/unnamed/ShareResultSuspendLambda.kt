/*
 * Shares a result file's link. The share URL is fetched on the IO dispatcher, and a blank URL or a
 * failed share shows the unavailable toast, with the failure also logged. The finally block resets
 * the fragment's isActive whether sharing succeeds, fails or throws.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AiPptResultFragment.shareResult(activity: FragmentActivity, fileUrl: String){
    val fragment = this
    try {
        val shareUrl = withContext(Dispatchers.IO) { getShareUrl(fileUrl) }
        if (shareUrl.isBlank()) {
            ToastUtils2.showResource(R.string.aippt_export_share_unavailable)
            return
        }
        val shared = activity.shareLink(shareUrl)
        if (!shared) {
            LogHelper.w("AiPptResultFragment", "IntentUtil.shareLink returned false url=$shareUrl")
            ToastUtils2.showResource(R.string.aippt_export_share_unavailable)
        }
    } finally {
        fragment.isActive = false
    }
}
