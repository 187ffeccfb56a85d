/*
 * Calling this suspends on owner.d with the given scope.
 */
package unnamed

class FlowCollectLambda2(private val owner: Gl) {
    suspend operator fun invoke(scope: wp0) {
        owner.d(scope)
    }
}
