package unnamed

import android.view.View

/**
 * Callbacks of the chat message list (ChatAdapter2.adapterListener): row clicks, votes, share,
 * references, retry. A listener overrides the ones it handles; the others do nothing.
 */
interface AdapterListener2 : AdapterListener {
    fun onItemViewClick(view: View, chatContentEntity: PptDraftState) {}

    fun onItemSelected(chatContentEntity: PptDraftState) {}

    fun onItemClick(chatContentEntity: PptDraftState, position: Int) {}

    fun onItemLongClick(chatContentEntity: PptDraftState) {}

    fun onListChanged(chatTalents: ArrayList<PptDraftState>?) {}

    fun onEmpty() {}

    fun onRetry() {}

    fun onClear() {}

    /** The share icon of a row was tapped. */
    fun onShareClick(view: View, vs: PptDraftState) {}

    /** The reference count of a reply was tapped; list holds its web references. */
    fun onReferencesClick(list: ArrayList<*>?) {}

    /** The up vote of a reply changed (set or cleared). */
    fun onVoteUp(vs: PptDraftState) {}

    /** The down vote of a reply was tapped (cleared to UNKNOWN, or a down vote to give). */
    fun onVoteDown(vs: PptDraftState) {}

    /** An action (ActionModel.actionType: ACTION_COPY, ACTION_RATE, ...) on the reply [vs]. */
    fun onActionClick(vs: PptDraftState, action: ActionModel) {}
}
