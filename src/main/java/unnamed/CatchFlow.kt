package unnamed

class CatchFlow(
    private val upstream: lT,
    private val action: suspend (mT, Throwable) -> Unit
) : lT {

    override suspend fun collect(collector: mT) {
        // The action runs only when collecting upstream ended with an error.
        val error = A21.o(upstream, collector)
        if (error != null) {
            action(collector, error)
        }
    }
}
