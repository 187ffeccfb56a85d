package unnamed

internal class TaskResumeLambda(private val fragment: TalentAiFragment) {
    /**
     * Runs TalentAiFragment.taskManager for the held fragment.
     */
    suspend fun invokeSuspend() {
        TalentAiFragment.taskManager(fragment)
    }
}
