/*
 * Switches to the background dispatcher to run ChatLoadCoroutine with the given loader.
 */
package unnamed

class ChatLoadCoroutine2(private val loader: MediaFolderLoader) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        CoroutineBuilders.withContext(CoroutineDispatchers.background, ChatLoadCoroutine(loader, null))
    }
}
