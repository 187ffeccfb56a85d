/*
 * Submit click for a ReportDialog. It resets the dialog's report bean and fills its reason codes
 * from both adapters' selected items. It then stores the trimmed supplement text and launches
 * ReportSubmitLambda through CoroutineLauncher, tied to the dialog's compositeDisposable.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.ChatFeedBack
import com.solrodor.kmzs.bean.ImageReportBodyBean
import com.talmevan.kitcommon.log.LogHelper

class ReportDialogSubmitClick(val dialog: ReportDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // An empty or null supplement field yields "".
        val s = dialog.binding.etSupplement.text?.trim()?.toString() ?: ""
        val a: ImageReportBodyBean = dialog.reportBean
        a.feedbackType = "-1"
        // A fresh list means codes from an earlier submit are not carried over; content reasons
        // are added first, then effect reasons.
        a.selectedReasonCodes = ArrayList()
        // Both adapters must return an ArrayList of ChatFeedBack.Reasons, or the casts throw.
        val element = dialog.contentAdapter.selectedItems() as ArrayList<*>
        val it = element.iterator()
        while (it.hasNext()) {
            val reasons = it.next() as ChatFeedBack.Reasons
            LogHelper.e("ImageReportDialog", "v-bean:" + reasons)
            a.selectedReasonCodes.add(reasons.code)
        }
        val element2 = dialog.effectAdapter.selectedItems() as ArrayList<*>
        val it2 = element2.iterator()
        while (it2.hasNext()) {
            val reasons = it2.next() as ChatFeedBack.Reasons
            LogHelper.e("ImageReportDialog", "a-bean:" + reasons)
            a.selectedReasonCodes.add(reasons.code)
        }
        a.customSupplementText = s
        LogHelper.e("ImageReportDialog", "imageReportBean:" + a)
        CoroutineLauncher.launch(dialog.compositeDisposable, null, null, ReportSubmitLambda(dialog, null), 3)
    }
}
