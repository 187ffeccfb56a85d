/*
 * Hands a session action to sessionStore.
 */
package unnamed

private suspend fun GenAudioSynthViewModel.collectAction(action: GenSessionAction) {
    sessionStore.handleAction(action)
}
