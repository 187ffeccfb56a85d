/*
 * A suspending block that, when run in a coroutine, asks the configured API service to create an
 * AI chat session with a fixed prompt.
 */
package unnamed

import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope

class PromptSendLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendPrompt()
    }


    private suspend fun sendPrompt() {
        val api = NetworkInterceptorConfig.instance.apiService()
        val map = LinkedHashMap<String, Any>()
        map["prompt"] = "hello"
        api.createAiChatSession(map)
    }
}
