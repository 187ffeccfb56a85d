/*
 * Suspends to go to the route built from the activity's owner with "home" and "speed".
 */
package unnamed

private class HomeSpeedReportLambda(private val repository: MainActivity2) {
    suspend operator fun invoke() {
        ContextSetupUtil.navigate(
            ContextSetupUtil.route(repository.owner(), "home", "speed")
        )
    }
}
