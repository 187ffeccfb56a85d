/*
 * Retries the given PPT task through the fragment's view model when invoked, for any kind value.
 */
package unnamed

class RemoveObserverAction(
    private val fragment: AiPptChatFragment,
    private val task: PptTaskItem,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when(kind){
            0 -> fragment.viewModel.retryTask(task)
            else -> fragment.viewModel.retryTask(task)
        }
    }
}
