package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The audio page's share coroutine in the launcher's form: runs [AudioShareCoroutine] for
 * [audioPath] ([completion] is not used).
 */
class AudioShareLambda(
    private val viewModel: AudioPlayerViewModel,
    private val audioPath: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AudioShareCoroutine(viewModel, audioPath).run()
    }
}
