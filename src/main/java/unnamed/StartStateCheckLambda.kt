/*
 * A suspending check that is true for every state except START, null included.
 */
package unnamed

class StartStateCheckLambda : suspend (LoadState4?) -> Boolean {

    override suspend fun invoke(state: LoadState4?): Boolean {
        return state != LoadState4.START
    }

}
