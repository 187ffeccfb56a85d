/*
 * A suspending callable that makes one tickElapsedTime call on the controller.
 */
package unnamed

class ControllerStartLambda(
    private val controller: SessionManagerMultiSolve
) {
    suspend operator fun invoke() {
        controller.tickElapsedTime()
    }
}
