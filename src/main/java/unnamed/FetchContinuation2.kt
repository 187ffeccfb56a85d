/*
 * invokeSuspend records the resumed result, sets the top bit of continuationState and calls
 * PreloadManager.fetchSectionGroups again for the outer manager.
 */
package unnamed

class FetchContinuation2(

    private val outer: PreloadManager

) {

    internal var owner: PreloadManager? = null

    internal var result: Any? = null

    internal var continuationState: Int = 0



    suspend fun invokeSuspend(result: Any?): Any? {

        this.result = result

        continuationState = continuationState or Int.MIN_VALUE

        return PreloadManager.fetchSectionGroups(outer)

    }

}
