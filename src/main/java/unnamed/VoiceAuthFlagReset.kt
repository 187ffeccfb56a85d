/*
 * Clears the fragment's back-pressed flag and logs a voice_auth_show event, but only when the flag
 * was set.
 */
package unnamed

fun VoiceAuthFlagReset(clawWorkbenchFragment: ClawWorkbenchFragment) {
    if (clawWorkbenchFragment.backPressedFlag.get()) {
        Analytics.trackEventWithDefaults("voice_auth_show", null, 0, 4)
        clawWorkbenchFragment.backPressedFlag.set(false)
    }
}
