package unnamed

/**
 * Mutable holder for one suspend lambda and two plain lambdas (result and error handlers); each is
 * null until set.
 */
class LambdaHolder {
    var suspendLambda: (suspend () -> Any?)? = null
    var firstLambda: ((Any?) -> Unit)? = null
    var secondLambda: ((Throwable) -> Unit)? = null
}
