/*
 * Waits for the receiver's current job to finish, if there is one, and then has the dialog reload
 * its models.
 */
package unnamed

internal class FlushLambda(
    private val receiver: WordGenPicChannelModels,
    private val dialog: ChoiceWordGenPicModelDialog,
) {
    suspend operator fun invoke() {
            receiver.job?.let { job ->
                job.join()
            }
            dialog.refreshModels()
        }
}
