/*
 * Suspend callable that runs TalentAiFragment.taskManager for its fragment.
 */
package unnamed

internal class TaskResumeLambda(private val taskHolder: TalentAiFragment) {
    suspend fun invokeSuspend() {
        TalentAiFragment.taskManager(taskHolder)
    }
}
