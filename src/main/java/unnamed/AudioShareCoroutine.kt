/*
 * Marks the player's UI state as sharing, resolves the audio path to a file on a background
 * dispatcher, clears the flag, and then emits one of two events: a share event carrying the file
 * and its MIME type, or an error event. Both flag changes go through compare-and-set retry loops
 * on the view model's state, so updates that other writers make to other fields are kept.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import android.webkit.MimeTypeMap
import com.solrodor.kmzs.R
import java.util.Locale

/**
 * Prepares an audio file for sharing and emits the result.
 */
class AudioShareCoroutine(
    private val viewModel: AudioPlayerViewModel,
    private val audioPath: String,
) {

    suspend fun run() {
        val state = viewModel.uiState
        while (true) {
            val value = state.value
            // Retries until no other writer has changed the state between the read and the swap; a
            // plain assignment could overwrite a concurrent copy.
            if (state.compareAndSet(
                    value,
                    value.copy(sharing = true),
                )
            ) {
                break
            }
        }
        val dispatcher: CoroutineDispatcher = AppDispatchers.background
        val file = CoroutineLauncher.withContext(dispatcher) {
            AudioFileResolver(
                viewModel,
                audioPath,
            ).resolve()
        }
        // The flag is cleared before any event is emitted, whether or not the file was resolved.
        while (true) {
            val value = state.value
            if (state.compareAndSet(
                    value,
                    value.copy(sharing = false),
                )
            ) {
                break
            }
        }
        val events = viewModel.events
        // A null result from the resolver is reported with the share-failed string resource.
        if (file == null) {
            events.emit(
                ErrorEvent(
                    R.string.str_claw_audio_share_failed,
                ),
            )
        } else {
            val extension = file.extension
            // Locale.US keeps lowercasing independent of the device locale, and the lookup is
            // given a lowercase extension, so "MP3" is looked up as "mp3".
            val lowerExtension = extension.lowercase(Locale.US)
            val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerExtension)
            // An unknown or empty extension falls back to the generic audio wildcard type.
            val mimeType = mimeTypeFromExtension ?: "audio/*"
            events.emit(
                ShareData(
                    file,
                    mimeType,
                ),
            )
        }
    }
}
