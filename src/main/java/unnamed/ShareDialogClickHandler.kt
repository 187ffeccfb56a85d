/*
 * Routes share-dialog events by a fixed case index. 0 closes the dialog, 1 marks every chat item
 * finished and selects all, 2 requests a share link, 3 animates the panels, and 4 and 5 share with
 * false and true. Indices 2 and 3 first require a non-empty selection. Indices 0 to 5 expect a
 * View; any other index treats the argument as a Throwable and dismisses the loading dialog.
 */
package unnamed

import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

class ShareDialogClickHandler(private val host: ShareDialog, private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> onClick(p1 as View)
            1 -> onClick(p1 as View)
            2 -> onClick(p1 as View)
            3 -> onClick(p1 as View)
            4 -> onClick(p1 as View)
            5 -> onClick(p1 as View)
            else -> {
                val error = p1 as Throwable
                host.dismissLoadingDialog()
            }
        }
    }

    private fun onClick(view: View) {
        when (caseIndex) {
            0 -> host.dialog.dismiss()
            1 -> {
                host.chatContents.forEach {
                    it.finished = true
                }
                host.adapter?.selectAll()
            }
            2 -> {
                if (host.selectedChats.isEmpty()) {
                    showMessage(getString(R.string.str_share_content_null))
                    return
                }
                // The request runs in the fragment's lifecycle scope, so it is cancelled with the
                // fragment.
                host.fragment.lifecycleScope.launch {
                    host.requestShareUrl()
                }
            }
            3 -> {
                if (host.selectedChats.isEmpty()) {
                    showMessage(getString(R.string.str_share_content_null))
                    return
                }
                host.animatePanels()
            }
            4 -> {
                // Below Android Q storage permission is requested first; from Q on, the share is
                // submitted directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) host.requestStoragePermission(false) else host.submitShare(false)
            }
            else -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) host.requestStoragePermission(true) else host.submitShare(true)
            }
        }
    }
}
