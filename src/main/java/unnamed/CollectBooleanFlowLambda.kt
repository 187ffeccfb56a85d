/*
 * Passes each foreground-state emission to trackForegroundChange along with the previously seen
 * value, seeded from the current value.
 */
package unnamed

suspend fun collectBooleanFlowLambda() {
    var lastState = AppLifecycleObserver.isInForeground.value
    AppLifecycleObserver.isInForeground.collect { foreground ->
        trackForegroundChange(lastState, foreground)
        lastState = foreground
    }
}
