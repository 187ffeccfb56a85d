package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.WordGenPicModel

/**
 * View model of the AI image tab. The model selection itself ([channelModels]) is one per
 * process, shared by the tab, the model sheet and the generate tasks; it is built on first use
 * from the saved selection.
 */
class ImageConfigHolder : ViewModel() {

    /** Bumped each time the model selection changes, so the page redraws its model views. */
    val modelsVersion = MutableLiveData(0)

    /**
     * The models picked in the model sheet (event 28) become the selection and are saved.
     */
    fun refreshTasks(models: List<*>) {
        channelModels.updateModels(models.filterIsInstance<WordGenPicModel>(), true)
        modelsVersion.value = (modelsVersion.value ?: 0) + 1
    }

    /**
     * The offered models were fetched again (event 27): the selection is checked against the
     * image count again and the page redraws.
     */
    fun resetTasks() {
        channelModels.updateModels(channelModels.models.toList(), false)
        modelsVersion.value = (modelsVersion.value ?: 0) + 1
    }

    companion object {
        internal val channelModels: WordGenPicChannelModels by lazy { WordGenPicChannelModels() }

        /** The selection under the names the tasks read it by. */
        internal val config: WordGenPicChannelModels get() = channelModels
        internal val modelConfig: WordGenPicChannelModels get() = channelModels
        internal val channel: WordGenPicChannelModels get() = channelModels
    }
}
