package unnamed

/** Suspend lambda that calls [block] with [argument]. */
class SuspendInvokeLambda(
    private val block: suspend (String) -> Any?,
    private val argument: String,
) {
    /**
     * Each call runs block again with the same stored argument.
     */
    suspend operator fun invoke(): Any? {
        return this.block(this.argument)
    }
}
