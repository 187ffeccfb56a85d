/*
 * Routes a click on a history session row to an adapter callback chosen by kind. Kind 0 retries
 * loading. Kind 1 calls the header callback and, in batch edit mode, first toggles the session and
 * all its rounds. Any other kind calls onHeaderListener.
 */
package unnamed

import android.view.View

class HistorySessionClickListener(
        val owner: ModelHistoryAdapter,
        val item: HistoryUiSession,
        val position: Int,
        val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                owner.onLoadingRetryListener.invoke(owner, item.sessionId, position)
            }

            1 -> {
                if (owner.isBatchEditMode()) {
                    item.isChecked = !item.isChecked
                    item.rounds.forEach { it.isChecked = item.isChecked }
                    owner.notifyGroupChanged(position)
                }
                owner.onHeaderItemListener.invoke(owner, item.sessionId, position,
                        owner.isBatchEditMode())
            }

            else -> {
                owner.onHeaderListener.invoke(owner, item.sessionId, position)
            }
        }
    }
}
