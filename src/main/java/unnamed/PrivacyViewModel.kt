package unnamed

import androidx.lifecycle.ViewModel

/**
 * Handed to the privacy page by the splash: [launcher] is the splash that goes on once the user
 * agrees, and whose activity closes when the user refuses.
 */
internal class PrivacyViewModel(internal val launcher: SplashController) : ViewModel()
