package unnamed

import android.content.Context
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Text to speech through the Microsoft speech SDK: reads a message's text into a wav file of the
 * cache that the audio player can play. The subscription key and region are settings (system
 * properties kmzs.speech.key and kmzs.speech.region).
 */
object TtsManager {
    /** The manager, for callers that hold it as an instance. */
    @JvmStatic
    val instance: TtsManager get() = this

    /**
     * Speaks [state]'s text (its page title, markdown stars dropped) into a wav file of the cache,
     * named by its prompt and text. Null when there is no context or text, or synthesis fails.
     */
    suspend fun generateVideoFile(context: Context?, state: PptDraftState?): File? {
        val ctx = context?.applicationContext ?: return null
        val text = state?.pageTitle?.replace("*", "")?.trim().orEmpty()
        if (text.isEmpty()) return null
        val file = File(ctx.cacheDir, "tts_${(state?.prompt + text).hashCode()}.wav")
        return try {
            val config = SpeechConfig.fromSubscription(System.getProperty("kmzs.speech.key", ""), System.getProperty("kmzs.speech.region", ""))
            SpeechSynthesizer(config, AudioConfig.fromWavFileOutput(file.path)).use { synthesizer ->
                // SpeakTextSuspend blocks on the SDK's future, so it runs on the IO pool.
                val result = withContext(Dispatchers.IO, SpeakTextSuspend(synthesizer, text))
                file.takeIf { result?.reason == ResultReason.SynthesizingAudioCompleted && it.length() > 0 }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
