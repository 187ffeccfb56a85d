/*
 * Suspend callable that returns its Boolean argument unchanged.
 */
package unnamed

internal class BooleanSuspendLambda2 {
    suspend operator fun invoke(isSetting: Boolean): Boolean {
        return isSetting
    }
}
