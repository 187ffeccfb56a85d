package unnamed

/** Sent when a script run starts: the script page refreshes its navigation buttons. */
object ScriptLoadingEvent : StateEvent() {
    override fun toString(): String = "ScriptLoading"
}
