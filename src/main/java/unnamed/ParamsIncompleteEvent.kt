package unnamed

/** Sent when video generation was not submitted because no model is chosen or no script is ready. */
class ParamsIncompleteEvent : StateEvent() {
    override fun toString(): String = "ParamsIncomplete"
}
