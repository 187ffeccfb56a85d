/*
 * Suspending extension that passes text to ClawRefreshRepository.refresh and returns when that
 * call finishes.
 */
package unnamed

suspend fun ClawRefreshRepository.runTextSuspend(text: String) { refresh(text) }
