/*
 * Routes callbacks from the model-choice screen by caseId. Cases 0 and 1 receive an AiChoiceBean,
 * case 2 an AiModelBean, and any other id a View. Choice beans go to the owner's current view
 * model, and case 1 first sends an analytics event for each contained model. Model beans only send
 * that event, tagged with the fragment's key_source argument or dialogue_input_box when that
 * argument is absent. Case 3 opens an info dialog for the tapped list row, and other view ids
 * launch HideViewSuspend on the fragment's lifecycle scope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import kotlin.jvm.internal.Lambda

class AiModelSelectAction(
    val owner: ModelChoiceFragment,
    val caseId: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override operator fun invoke(p1: Any?) {
        when (caseId) {
            0, 1 -> handleChoice(p1 as AiChoiceBean)
            2 -> {
                val bean = p1 as AiModelBean
                val stringExtra = owner.getFragment().arguments?.getString("key_source")
                AnalyticsEvents.trackDialogueModelSelect(bean, stringExtra ?: "dialogue_input_box")
            }
            3 -> onViewClick(p1 as View)
            else -> onViewClick(p1 as View)
        }
    }

    /**
     * Case 1 logs every model in the choice before applying it, so an empty mChoiceModels still
     * applies the choice but sends no events.
     */
    private fun handleChoice(choiceBean: AiChoiceBean) {
        when (caseId) {
            0 -> {
                owner.currentViewModel?.applyChoice(choiceBean)
            }
            else -> {
                choiceBean.mChoiceModels.forEach { bean ->
                    val stringExtra = owner.getFragment().arguments?.getString("key_source")
                    AnalyticsEvents.trackDialogueModelSelect(bean, stringExtra ?: "dialogue_input_box")
                }
                owner.currentViewModel?.applyChoice(choiceBean)
            }
        }
    }

    private fun onViewClick(view: View) {
        when (caseId) {
            3 -> {
                val body = owner.binding?.body as RecyclerView? ?: return
                val pos = body.getChildAdapterPosition(view)
                val items = owner.modelAdapter.models
                // A view that is no longer attached to the adapter gives a negative position, so
                // this range check skips it instead of indexing the model list.
                if (pos >= 0 && pos <= items.size - 1) {
                    val bean = (items[pos] as AiModelTypeBean).aiModelBean
                    if (bean != null) {
                        ModelInfoDialog(view.context, bean).show()
                    }
                }
            }
            else -> {
                CoroutineLauncher.launch(
                    owner.getFragment().lifecycleScope,
                    null,
                    null,
                    { HideViewSuspend(owner).hideAndReset() },
                    3
                )
            }
        }
    }
}
