/*
 * Shows the download-failure toast on the owner's context, then marks the owner page as failed.
 */
package unnamed

import com.solrodor.kmzs.R

class DownloadFailToastCoroutine(

    private val owner: GenImageDetailPage

) {

    operator fun invoke() {

        SuspendHelpers.showToast(owner.context, R.string.str_down_pic_fail)

        owner.markFailed()

    }

}
