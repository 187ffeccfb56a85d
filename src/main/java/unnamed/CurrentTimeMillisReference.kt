/*
 * Exposes System.currentTimeMillis as a Function0<Long> so wall-clock time can be passed as a
 * function.
 */
package unnamed

object CurrentTimeMillisReference : Function0<Long> {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }

}
