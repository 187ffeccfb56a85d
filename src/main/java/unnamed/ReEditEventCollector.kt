package unnamed

import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.solrodor.kmzs.widget.CommInputView

/**
 * 收集 [CommInputView] 的事件流，交给 [DetailReEditDialog] 处理。
 */
internal class ReEditEventCollector(
    private val inputView: CommInputView,
    private val dialog: DetailReEditDialog
) {

    suspend fun run() {
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        inputView.eventFlow.collect(EventCollectorAction(dialog, 0))
    }
}

/**
 * Handles what the re-edit dialog's inputs send ([kind] names the source: 0 its input view,
 * 1 the video model sheet): a submission writes the edited prompt and reference files into the
 * dialog's content, hands the content to the dialog's callback and closes the dialog; a model
 * choice of the sheet becomes the dialog's video models; other events change nothing here.
 */
internal class EventCollectorAction(
    private val dialog: DetailReEditDialog,
    private val kind: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The video model sheet's choice becomes the dialog's video models.
        if (value is SelectAction) {
            dialog.selectVideoModels(value.selectModels.filterIsInstance<VideoModel>())
            return
        }
        val action = value as? SubmitAction ?: return
        val content = dialog.chatContent
        content.prompt = action.prompt
        content.referPics = action.refers
        dialog.callback?.invoke(content)
        dialog.dismissAllowingStateLoss()
    }
}
