/*
 * Writes the given boolean into UserSessionManager.statusState when run.
 */
package unnamed

class SetFlagValueAction(private val value: Boolean) {

    fun run() {
        UserSessionManager.statusState.value = value
    }
}
