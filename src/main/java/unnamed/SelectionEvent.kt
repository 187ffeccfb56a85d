package unnamed

/** Sent when the selected script (video) type changes: the script page rebuilds its tabs and buttons. */
object SelectionEvent : StateEvent() {
    override fun toString(): String = "ScriptTypeSelected"
}
