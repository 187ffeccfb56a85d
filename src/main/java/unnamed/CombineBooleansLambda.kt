/*
 * Packs three booleans into a Triple in argument order, as a suspend function value.
 */
package unnamed

class CombineBooleansLambda : suspend (Boolean, Boolean, Boolean) -> Triple<Boolean, Boolean, Boolean> {

    override suspend fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean
    ): Triple<Boolean, Boolean, Boolean> {
        return Triple(p1, p2, p3)
    }
}
