/*
 * Dispatches clicks on the PPT result screen by action code. Code 0 pops the back stack, 1 opens
 * the outline preview for re-editing, 2 launches a share export, 3 opens the export dialog, and
 * any other code goes to handleAction. Codes 1 to 3 read the fragment's current taskEntity and
 * return early when it is null. Codes 2 and 3 also do nothing further unless the entity's state is
 * 1.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import com.talmevan.kitcommon.log.LogHelper

class ResultFragmentClickListener(
    val fragment: AiPptResultFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.findNavController().popBackStack()
            1 -> {
                if (fragment.getViewModel().legacyChatActive) return
                val entity = fragment.taskEntity ?: return
                Analytics.trackEvent("pptpro_edit_click")
                // The task's own outlineId is used first, and a blank one falls back to the shared
                // outline's projectId, so "" with "p1" gives "p1".
                val projectId = entity.outlineId.ifBlank { PptState.outline.projectId }
                // When both are blank, there is nothing to open, so the click logs, shows a toast
                // and stays on this screen.
                if (projectId.isBlank()) {
                    LogHelper.w(
                        "AiPptResultFragment",
                        "reEdit abort: outlineId is blank, taskId=${entity.taskId}"
                    )
                    ToastUtils2.showResource(R.string.string_request_failed)
                } else {
                    val args = AiPptOutlinePreviewFragmentArgs(
                        outlineId = projectId,
                        taskId = entity.taskId,
                        entrySource = "TASK",
                        from = "result_reedit"
                    )
                    fragment.findNavController().navigate(
                        R.id.action_result_to_outline,
                        args.toBundle()
                    )
                }
            }
            2 -> {
                val entity = fragment.taskEntity
                if (entity == null) {
                    LogHelper.w("AiPptResultFragment", "share abort: current entity is null")
                    ToastUtils2.showResource(R.string.aippt_export_share_unavailable)
                    return
                }
                Analytics.trackEvent("pptpro_share_click")
                if (entity.state != 1 || entity.taskId.isBlank()) {
                    LogHelper.w(
                        "AiPptResultFragment",
                        "share abort: state=${entity.state} taskId='${entity.taskId}'"
                    )
                    ToastUtils2.showResource(R.string.aippt_export_share_unavailable)
                    return
                }
                // isActive blocks a second share while one is pending. It is set before the launch
                // and is not cleared in this listener.
                if (fragment.isActive) {
                    return
                }
                fragment.isActive = true
                // The activity and taskId are captured now, so the coroutine works with the values
                // from the moment of the click.
                val activity = fragment.requireActivity()
                val taskId = entity.taskId
                CoroutineLauncher.launch(
                    scope = fragment.viewLifecycleOwner.lifecycleScope
                ) {
                    ShareExportCoroutine(activity, fragment, taskId).run()
                }
            }
            3 -> {
                val entity = fragment.taskEntity ?: return
                Analytics.trackEvent("pptpro_download_click")
                // Any state other than 1 only shows the task-generating toast.
                if (entity.state != 1) {
                    ToastUtils2.showResource(R.string.aippt_task_generating)
                    return
                }
                Analytics.trackEvent("pptexport_show")
                val taskId = entity.taskId
                val dialog = AiPptExportDialog()
                val bundle = Bundle()
                bundle.putString("task_id", taskId)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, "AiPptExportDialog")
                // The runnable is posted to the view's queue, so it runs after this click returns.
                // It is skipped when the view is already gone.
                fragment.view?.post(PostedActionRunnable(2, fragment))
            }
            else -> fragment.handleAction()
        }
    }
}
