/*
 * Coroutine body that waits for the shared image channel's running job, or starts the job when
 * idle, then refreshes the host dialog's models; without a channel it does nothing.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ConnectionWaitJob(
    val host: ChoiceWordGenPicModelDialog,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val channel = ImageConfigHolder.channel ?: return
        if (channel.job?.isActive == true) channel.job?.join()
        else channel.startJobIfIdle()
        host.refreshModels()
    }
}
