/*
 * Runs ContextSetupUtil.setup on the page's host activity.
 */
package unnamed

internal class ViewOwnerTaskCoroutine(
    private val owner: CarryVideoPage,
) {
    suspend fun run() {
        ContextSetupUtil.setup(owner.hostActivity())
    }
}
