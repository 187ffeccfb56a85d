/*
 * Handles clicks for the image model picker dialog, with kind selecting the action. Kinds 0 to 2
 * expect a View: 0 opens a confirm dialog for the tapped model, 1 dismisses the host, and 2
 * launches ConnectionWaitJob. Any other kind expects a model list and passes it to the host's
 * onSelect, or posts it on the event bus as message 28.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.eventbus.EventMsg
import kotlin.jvm.internal.Lambda

class ModelPickerItemClick(private val host: ChoiceWordGenPicModelDialog, private val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1, 2 -> {
                handleView(p1 as View)
            }
            else -> {
                val models = p1 as List<WordGenPicModel>
                Analytics.trackEventSimple("x_image_dialogue_model_select")
                if (host.onSelect != null) {
                    host.onSelect?.invoke(models)
                } else {
                    EventBusHolder.getBus().post(EventMsg(28, models))
                }
            }
        }
        return Unit
    }

    private fun handleView(view: View) {
        when (kind) {
            0 -> {
                val pos = host.binding.modelList.getChildAdapterPosition(view)
                val items = host.adapter.models
                // getChildAdapterPosition can return -1, and this range check skips it as well as
                // any position past the list.
                if (pos in 0..items.size - 1) {
                    val model = items.get(pos) as WordGenPicModel
                    ConfirmDialog3(view.context, model).show()
                }
            }
            1 -> host.dismiss()
            else -> CoroutineLauncher.launch(host.lifecycleScope, null, null, ConnectionWaitJob(host), 3)
        }
    }
}
