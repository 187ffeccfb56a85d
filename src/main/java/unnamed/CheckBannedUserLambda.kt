/*
 * Calling this suspends on checkBannedUser of the held MainActivity2.
 */
package unnamed

class CheckBannedUserLambda(private val ref: MainActivity2) {
    suspend operator fun invoke() {
        ref.checkBannedUser()
    }
}
