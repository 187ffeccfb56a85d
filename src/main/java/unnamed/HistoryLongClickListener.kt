/*
 * One long-click listener serves three hosts, chosen by kind. Kind 0 passes the view and the
 * session's conversation id to the history adapter's callback. Kind 1 passes the view and the item
 * to the home section adapter. Any other kind opens a delete/batch/edit popup on the slides
 * history sheet, but only outside edit mode. Every kind consumes the long press.
 */
package unnamed

import android.view.Gravity
import android.view.View

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.repository.db.entity.SessionEntity

internal class HistoryLongClickListener(
    private val kind: Int,
    private val host: Any,
    private val payload: Any,
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> {
                (host as ClawHistoryAdapter).onSessionLongClick.invoke(
                    v,
                    (payload as ClawHistorySession).conversationId,
                )
            }

            1 -> {
                val item = payload as HistoryUiSession
                (host as HomeSectionAdapter).onAiImageLongPress.invoke(v, item)
            }

            else -> {
                host as SlidesHistorySheet
                payload as SessionEntity
                // In edit mode nothing is shown, yet the press is still consumed by the return
                // below.
                if (!host.editMode) {
                    val loc = IntArray(2)
                    // Screen coordinates are used because showAtLocation positions the popup
                    // against the window rather than the parent view.
                    v.getLocationOnScreen(loc)
                    // Delete and edit (rename) hand the popup to SlidesHistoryPopupAction, which
                    // dismisses it; batch edit closes it and turns on the sheet's edit mode.
                    var popup: DeletePopupWindow? = null
                    // The action lambda captures popup, which is only assigned after construction.
                    // The let ignores any action that fires while popup is still null.
                    val popupWindow = DeletePopupWindow(
                        host.requireContext(),
                        { action ->
                            popup?.let {
                                when (action) {
                                    DeletePopupAction.DELETE -> SlidesHistoryPopupAction(host, payload, 0).invoke(it)
                                    DeletePopupAction.BATCH -> { it.dismiss(); DialogBindingLambda(4, host).invoke() }
                                    DeletePopupAction.EDIT -> SlidesHistoryPopupAction(host, payload, 1).invoke(it)
                                }
                            }
                        },
                    )
                    popup = popupWindow
                    // The popup sits toPx(20) from the left and just under the pressed view: a
                    // view whose top is at 400 and whose height is 120 puts it at y 520.
                    popupWindow.showAtLocation(
                        v,
                        Gravity.LEFT or Gravity.TOP,
                        CoroutineLauncher.toPx(20),
                        loc[1] + v.height,
                    )
                }
            }
        }
        // Returning true for all kinds tells the view the long press was handled.
        return true
    }
}
