package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.WordGenPicModel
import kotlinx.coroutines.channels.Channel

/**
 * View model of the AI image tab. The model selection itself ([channelModels]) is one per
 * process, shared by the tab, the model sheet and the generate tasks; it is built on first use
 * from the saved selection.
 */
class ImageConfigHolder : ViewModel() {

    /** Bumped each time the model selection changes; the page redraws its model views on the RefreshModelState sent with it. */
    val modelsVersion = MutableLiveData(0)

    /** Page events of the tab (loaded image styles, model state refreshes), read once each by the page. */
    val events = Channel<UiAction>(Channel.UNLIMITED)

    /**
     * The models picked in the model sheet (event 28) become the selection and are saved.
     */
    fun refreshTasks(models: List<*>) {
        channelModels.updateModels(models.filterIsInstance<WordGenPicModel>(), true)
        modelsVersion.value = (modelsVersion.value ?: 0) + 1
        events.trySend(RefreshModelState())
    }

    /**
     * The offered models were fetched again (event 27): the selection is checked against the
     * image count again and the page redraws.
     */
    fun resetTasks() {
        channelModels.updateModels(channelModels.models.toList(), false)
        modelsVersion.value = (modelsVersion.value ?: 0) + 1
        events.trySend(RefreshModelState())
    }

    /**
     * The retry icon of the model area: fetches the offered models again unless a fetch is still
     * running; the fetch posts event 27, which redraws the page's model views.
     */
    suspend fun loadMoreChatContent(@Suppress("UNUSED_PARAMETER") unused: Any?) {
        channelModels.startJobIfIdle()
    }

    companion object {
        internal val channelModels: WordGenPicChannelModels by lazy { WordGenPicChannelModels() }

        /** The selection under the names the tasks read it by. */
        internal val config: WordGenPicChannelModels get() = channelModels
        internal val modelConfig: WordGenPicChannelModels get() = channelModels
        internal val channel: WordGenPicChannelModels get() = channelModels
    }
}
