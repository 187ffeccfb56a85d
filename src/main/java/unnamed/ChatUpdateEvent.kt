package unnamed

import com.solrodor.kmzs.bean.AiModelBean

/**
 * Published by ChatHomeViewModel.uiState when the chosen models change: the models before and
 * after, the chat content to select, and whether to reload, preload or sync the history.
 */
data class ChatUpdateEvent(
    val oldModels: List<AiModelBean>,
    val newModels: List<AiModelBean>,
    val selectedItem: Any?,
    val forceReload: Boolean,
    val preloadHistory: Boolean,
    val syncHistory: Boolean
) : AbstractChatAction() {
    /** The models now chosen. */
    val models: List<AiModelBean> get() = newModels
    val items: List<AiModelBean> get() = newModels
}
