/*
 * Acts as one callback object for a SelectVideoModelDialog, with kind choosing what invoke does.
 * Kind 0 relays a selection event to the dialog's events and to every open fragment. Kinds 1 and 2
 * handle a view click by dismissing the dialog or launching a retry. Any other kind reacts to a
 * result code by hiding the loading layout and showing content. The generic invoke casts its
 * argument to the type its kind expects, so an argument of the wrong type throws
 * ClassCastException.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LoadingDialogAction(
    private val owner: SelectVideoModelDialog,
    private val kind: Int
) : (Any?) -> Any? {

    override operator fun invoke(obj: Any?): Any? {
        when (kind) {

            0 -> {
                val event = obj as SelectAction
                // Builds a new list from the selection, so the emitted event and the fragments get
                // one shared list.
                val models = ArrayList(event.selectModels)
                owner.events.emit(SelectAction(models))

                // 同步到所有已打开的 Fragment
                for (fragment in owner.fragments.values) {
                    fragment.setSelectedModels(models)
                }
                return Unit
            }

            1 -> {
                invoke(obj as View)
                return Unit
            }

            2 -> {
                invoke(obj as View)
                return Unit
            }

            else -> {
                val code = obj as Int?
                if (code != null && code == 1000 && owner.isShowing) {
                    owner.handler.removeCallbacks(owner.retryAction)
                    owner.binding.loadingLayout.visibility = View.GONE
                    val list = owner.model
                    if (list != null) {
                        SelectVideoModelDialog.updateContent(owner, list)
                    }
                }
                return Unit
            }
        }
    }

    fun invoke(view: View) {
        when (kind) {
            1 -> {
                owner.dismiss()
            }

            else ->
                owner.lifecycleScope.launch {
                    NetworkErrorRetryLambda(owner).run()
                }
        }
    }
}
