package unnamed

import com.solrodor.kmzs.bean.AiModelBean

/**
 * A conversation rebuilt from storage: the models that answered it (at most four), each model
 * code's column of messages in that order, the first conversation id found and the session's
 * business code.
 */
class FeelingHistory(
    val models: List<AiModelBean>,
    val columns: Map<String, MutableList<ChatMessage>>,
    val conversationId: String,
    val businessCode: String = ""
)
