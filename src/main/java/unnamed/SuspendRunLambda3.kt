/*
 * Suspendable action that scrolls the owner's message list to the bottom.
 */
package unnamed

class SuspendRunLambda3(
    private val owner: InterAgentFragment
) {
    suspend operator fun invoke() {
        owner.scrollMessagesToBottom()
    }
}
