package unnamed

/**
 * A single shared callback that ignores its string, for callers that must pass a (String) -> Unit.
 */
object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(p: String) = Unit

    /** This callback, for callers that ask for it by name. */
    val noOp: (String) -> Unit
        get() = this
}
