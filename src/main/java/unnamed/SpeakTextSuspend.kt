/*
 * Speaks the text through the synthesizer when run in a coroutine, blocking the calling thread
 * until the synthesis future completes; any exception during the request or the wait becomes a
 * null result.
 */
package unnamed

import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import kotlinx.coroutines.CoroutineScope

class SpeakTextSuspend(
    val synthesizer: SpeechSynthesizer,
    val text: String) : suspend (CoroutineScope) -> SpeechSynthesisResult? {
    override suspend fun invoke(scope: CoroutineScope): SpeechSynthesisResult? {
        return speak()
    }

    fun speak(): SpeechSynthesisResult? {
        try {
            return this.synthesizer.SpeakTextAsync(this.text).get() as SpeechSynthesisResult?
        } catch (e: Exception) {
            return null
        }
    }
}
