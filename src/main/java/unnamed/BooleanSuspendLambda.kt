package unnamed

/**
 * Suspend function that stores the boolean it is invoked with and returns it unchanged.
 */
class BooleanSuspendLambda(var value: Boolean) {
    suspend operator fun invoke(value: Boolean): Boolean {
        // The last value passed in stays readable through value afterwards.
        this.value = value
        return value
    }
}
