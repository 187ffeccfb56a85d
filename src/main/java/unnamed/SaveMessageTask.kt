package unnamed

import com.solrodor.kmzs.bean.ChatGravity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A message changed on screen is written back: a question keeps its user data, an answer its
 * answer data and status.
 */
class SaveMessageTask(
    private val message: UiMessage,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = SessionRepository2()
        if (message.status == ChatGravity.RIGHT.type) {
            repository.updateUserData(message)
        } else {
            repository.finishMessage(message)
        }
    }
}
