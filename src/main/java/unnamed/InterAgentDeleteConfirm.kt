package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

/**
 * Asks to confirm deleting agent chats: [sessionItem] at [index], or with a null item every checked
 * row of the batch edit (DeleteItemLambda's batch path). Confirming runs the deletion in the
 * fragment's scope.
 */
fun InterAgentFragment.showDeleteConfirm(index: Int, sessionItem: HomeAgentHistoryBean?) {
    val host = this
    ConfirmEditDialog(fragment.requireContext()) {
        fragment.lifecycleScope.launch(block = DeleteItemLambda(sessionItem, host, index))
    }.also {
        it.setConfirmText(ChatUtils.getString3(R.string.str_delete_confirm_title))
        it.setCancelText(ChatUtils.getString3(R.string.str_delete_confirm_history))
        it.show()
    }
}
