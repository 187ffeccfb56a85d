/*
 * Calls accelerateLoginPage on the shared auth helper, throwing if it is unset.
 */
package unnamed

class AccelerateLoginLambda {

    suspend operator fun invoke() {
        val helper = PhoneLoginConfig.authHelper!!
        helper.accelerateLoginPage(5000, ClawPptHelper())
    }
}
