/*
 * Supplies one of two things by variant: a new history list adapter wired to the fragment's
 * session handlers, or a switch into batch edit mode.
 */
package unnamed

class PopupProviderLambda(
    private val fragment: HistoryFragment,
    private val variant: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (variant) {
            0 -> {
                // requireContext throws if the host fragment is not attached.
                val context = fragment.hostFragment().requireContext()
                return ModelHistoryAdapter(context, SessionActionLambda(fragment, 0), SessionActionLambda(fragment, 1), HistoryItemSelectHandler(fragment), SessionActionLambda(fragment, 2))
            }
            else -> {
                fragment.historyViewModel.modeLiveData.setValue(EditModel.MODEL_BATCH_EDIT)
                return Unit
            }
        }
    }
}
