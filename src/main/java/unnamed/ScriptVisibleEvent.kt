package unnamed

/** Sent on each streamed change of a script slot: the script page redraws its visible segments. */
object ScriptVisibleEvent : StateEvent() {
    override fun toString(): String = "ScriptVisibleChanged"
}
