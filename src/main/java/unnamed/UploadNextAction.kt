/*
 * Records an upload result for the product page, skipping files whose path is pending. Otherwise
 * the file replaces the entry with the same localPath, or is appended if there is room for at most
 * 8 entries, and the upload views then refresh.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

class UploadNextAction(
    private val receiver: CarryVideoProductPresenter
) : Function1<HomeFileBean, Unit> {

    override fun invoke(homeFileBean: HomeFileBean) {
        if (!receiver.isKeyPending(homeFileBean.localPath)) {
            val jobs = receiver.scriptViewModel.uploadFiles
            val existingIndex = jobs.indexOfFirst { it.localPath == homeFileBean.localPath }

            if (existingIndex >= 0) {
                jobs[existingIndex] = homeFileBean
            } else {
                // A new path that would exceed 8 entries is dropped, with no toast and no refresh.
                if (jobs.size >= 8) return
                jobs.add(homeFileBean)
            }

            if (homeFileBean.status == 2) {
                val isBanned = UserSessionManager.getUserInfo()?.isBanned()
                if (isBanned != true) {
                    ToastUtils2.showResourcePriority(R.string.str_carry_upload_fail)
                }
            }

            receiver.refreshUploadViews()
        }
    }
}
