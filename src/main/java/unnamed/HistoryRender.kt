/*
 * Bundles the models, message columns by key and a business code into one value.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean

data class HistoryRender(
    val models: List<AiModelBean>,
    val columns: Map<String, MutableList<ChatMessage>>,
    val businessCode: String
)
