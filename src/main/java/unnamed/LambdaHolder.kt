package unnamed

import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Lambda

/**
 * Mutable holder for one suspend lambda and two plain lambdas; each is null until set.
 */
class LambdaHolder {
    var suspendLambda: SuspendLambda? = null
    var firstLambda: Lambda<*>? = null
    var secondLambda: Lambda<*>? = null
}
