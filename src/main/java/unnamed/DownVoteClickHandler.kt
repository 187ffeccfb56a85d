/*
 * Click listener for a down-vote sheet, where kind picks the action. Kind 0 only dismisses the
 * sheet's fragment. Any other kind passes the selected reason codes and optional text to the
 * hosting SolveDownVoteFragment's onVoteSelected, then dismisses.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment

class DownVoteClickHandler(
    val dialogHost: DownVoteSheet,
    val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                dialogHost.getFragment().dismissAllowingStateLoss()
            }

            else -> {
                // If the fragment is not a SolveDownVoteFragment, the click does nothing and the
                // sheet is not dismissed.
                val host = dialogHost.getFragment() as? SolveDownVoteFragment ?: return
                val codes = dialogHost.getSelectedReasons().map { it.code }
                // Blank or missing input becomes null, so the callback gets text only when
                // something other than whitespace was typed.
                val text = dialogHost.adapter?.input?.takeIf { it.isNotBlank() }
                host.onVoteSelected?.invoke(codes, text)
                // Dismisses only if the dialog is still showing after the callback has run.
                if (dialogHost.getDialog().isShowing) {
                    dialogHost.getFragment().dismissAllowingStateLoss()
                }
            }
        }
    }
}

/** The sheet's fragment, in the getter form the handler calls. */
private fun DownVoteSheet.getFragment() = fragment

/** The sheet's dialog, in the getter form the handler calls. */
private fun DownVoteSheet.getDialog() = dialog
