/*
 * Handles clicks for four controls of the slides detail screen, chosen by kind: 0 goes back, 1
 * opens the export sheet, 2 starts sharing, and any other value tracks a retry event and calls
 * onRetryClicked. The share path reads the fragment's session and ppt ids and marks the fragment
 * as rendering. It then shows a cached loading dialog and runs SlidesShareTask in the view
 * lifecycle scope.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import kotlinx.coroutines.launch

internal class SlidesDetailClickHandler(
    private val fragment: SlidesDocFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // popBackStack returns false when there is nothing to pop, so the activity is
                // finished instead.
                if (!fragment.fragment.findNavController().popBackStack()) {
                    fragment.fragment.requireActivity().finish()
                }
                return
            }
            1 -> {
                // While the icon is disabled the click does nothing.
                if (fragment.viewBinding.icon.isEnabled) {
                    val pptId: String = fragment.pptId
                    val sheet = SlidesExportSheet()
                    val bundle = Bundle()
                    bundle.putString("pptId", pptId)
                    bundle.putBoolean("fromTalkCard", false)
                    sheet.arguments = bundle
                    sheet.show(fragment.fragment.childFragmentManager, "SlidesExportSheet")
                }
                return
            }
            2 -> {
                // Clicks are ignored while a share is rendering or while the list is disabled.
                if (!fragment.isRendering) {
                    if (!fragment.viewBinding.list.isEnabled) {
                        return
                    }
                    var sessionId: String = fragment.docViewModel.messages.messages.flow.value.sessionId
                    // A blank session id from the messages flow falls back to the activity's
                    // "sessionId" intent extra, or to an empty string when that extra is absent.
                    if (sessionId.isBlank()) {
                        sessionId =
                            fragment.fragment.requireActivity().intent.getStringExtra("sessionId") ?: ""
                    }
                    val findCurrentCard = fragment.findCurrentCard()
                    val docId2 = findCurrentCard?.doc?.docId
                    // The current card's docId is used when it is not blank; with no card or a
                    // blank docId, fragment.pptId is used.
                    val pptId2 =
                        if (docId2 != null && !docId2.isBlank()) docId2 else fragment.pptId
                    if (sessionId.isBlank() || pptId2.isBlank()) {
                        ToastUtils2.showResource(R.string.slides_share_failed)
                        return
                    }
                    // Set before launch so the check above rejects a second click while this share
                    // runs.
                    fragment.isRendering = true
                    fragment.refreshButtons()
                    val activity = fragment.fragment.activity
                    // The dialog is shown only on a live activity and is cached on the fragment; a
                    // failing show is swallowed so the share still launches.
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        var loadingDialog = fragment.loadingDialog
                        if (loadingDialog == null) {
                            loadingDialog = LoadingDialog2(activity)
                            fragment.loadingDialog = loadingDialog
                        }
                        if (!loadingDialog.isShowing) {
                            runCatching { loadingDialog.show() }
                        }
                    }
                    val requiredActivity = fragment.fragment.requireActivity()
                    fragment.fragment.viewLifecycleOwner.lifecycleScope.launch {
                        SlidesShareTask(
                            sessionId,
                            pptId2,
                            fragment,
                            requiredActivity
                        ).run()
                    }
                }
                return
            }
            else -> {
                EventTracker.trackEvent("pptpro_detail_retry_click")
                fragment.onRetryClicked()
                return
            }
        }
    }
}
