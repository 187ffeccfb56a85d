/*
 * Delays by 200, then shows the panel's keyboard only if hasReferImages holds.
 */
package unnamed

suspend fun showKeyboardAfterDelay(panel: InputPanel) {
    Coroutines.delay(200)
    if (panel.hasReferImages) {
        panel.showKeyboard()
    }
}
