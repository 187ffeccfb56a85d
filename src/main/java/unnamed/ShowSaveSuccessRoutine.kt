/*
 * After a download succeeds, shows the download-success toast in the page's host context, then
 * calls afterDownload on the GenImageDetailPage.
 */
package unnamed

import com.solrodor.kmzs.R

class ShowSaveSuccessRoutine(val handler: GenImageDetailPage) {
    fun run() {
        SuspendHelpers.showToast(handler.hostContext(), R.string.str_down_suc)
        handler.afterDownload()
    }
}
