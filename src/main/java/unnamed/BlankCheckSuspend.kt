/*
 * Forwards the input to prepareSession along with whether it is blank, and false as the final
 * flag.
 */
package unnamed

suspend fun ChatHomeViewModel.checkBlank(const1: String, const2: String, inputString: String) {
    prepareSession(const1, const2, inputString, inputString.isBlank(), false)
}
