/*
 * A state event that carries a failure message for a script.
 */
package unnamed

data class ScriptFailed(val message: String) : StateEvent()
