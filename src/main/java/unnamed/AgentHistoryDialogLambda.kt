/*
 * Supplies two lazily run actions for the chat history dialog, chosen by kind. Kind 0 inflates the
 * agent history layout, checks its children and returns an AgentHistoryBinding. Any other kind
 * starts clearing all records in the host's activity scope and returns Unit. Because the return
 * type is Any, callers cast the result to what their kind yields.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

internal class AgentHistoryDialogLambda(
    private val host: ChatHistoryDialog,
    private val kind: Int
) : Function0<Any> {

    override operator fun invoke(): Any {
        // Only kind 0 yields a binding; every other value takes the clearing branch.
        return when (kind) {
            0 -> {
                // Inflated without a parent, so layout attributes on the layout's root element are
                // not turned into layout params.
                val view = host.layoutInflater.inflate(R.layout.dialog_agent_history_layout, null, false)
                // The layout root must be a FrameLayout, or this cast throws.
                val root = view as FrameLayout
                // Every required child must exist; the id of the first missing one is reported
                var id = R.id.editQueryWord
                val editQueryWord = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
                if (editQueryWord != null) {
                    id = R.id.ivClose
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivClose != null) {
                        id = R.id.llSearch
                        // llSearch and tvTitle only have to exist; the binding keeps neither.
                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                            id = R.id.rvHistory
                            val rvHistory = ViewBindings.findChildViewById<RecyclerView>(view, id)
                            if (rvHistory != null) {
                                id = R.id.tvCancel
                                val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvCancel != null) {
                                    id = R.id.tvClearHistory
                                    val tvClearHistory = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvClearHistory != null) {
                                        id = R.id.tvTitle
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                            // The FrameLayout root fills two constructor slots.
                                            return AgentHistoryBinding(
                                                root,
                                                root,
                                                editQueryWord,
                                                ivClose,
                                                rvHistory,
                                                tvCancel,
                                                tvClearHistory
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only if a lookup failed, and id still holds that child. For example, a
                // missing rvHistory gives a message naming its resource.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            else -> {
                // Without a FragmentActivity context there is no lifecycle scope, so nothing is
                // cleared.
                val activity = host.context as? FragmentActivity
                if (activity != null) {
                    val block =
                        ClearAllRecordsSuspend(host)
                    // Launched in the activity's lifecycleScope, so the clearing is cancelled if
                    // the activity is destroyed first; invoke returns before it finishes.
                    activity.lifecycleScope.launch(block = block)
                }
                Unit
            }
        }
    }
}
