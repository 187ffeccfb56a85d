/*
 * Gives a fixed 1000 ms retry delay for any retry count; one shared instance.
 */
package unnamed

class DefaultDelayProvider : (Int) -> Long {

    override fun invoke(retryCount: Int): Long {
        return 1000L
    }

    companion object {
        val defaultDelayProvider: DefaultDelayProvider = DefaultDelayProvider()
    }
}
