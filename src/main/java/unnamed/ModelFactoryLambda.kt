/*
 * Function0 that builds a new NetworkMonitor on every invoke, shared through INSTANCE.
 */
package unnamed

class ModelFactoryLambda(i: Int) : Function0<NetworkMonitor> {
    companion object {
        @JvmField
        val INSTANCE = ModelFactoryLambda(0)
    }

    override fun invoke(): NetworkMonitor {
        return  NetworkMonitor()
    }
}
