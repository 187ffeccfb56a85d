/*
 * Suspends until PreloadManager has loaded the section items for the given input.
 */
package unnamed

suspend fun runStringAction(input: String) {
    PreloadManager.loadSectionItems(input)
}
