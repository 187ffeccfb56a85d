package unnamed

/**
 * An event of the commerce script stream: ScriptStart, ScriptDelta, ScriptDone, ScriptResult (an
 * error for one slot) or ResultFailure (the stream itself failed).
 */
sealed class ScriptResult2
