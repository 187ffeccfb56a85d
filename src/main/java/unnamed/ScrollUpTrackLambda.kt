/*
 * A no-argument singleton callback that logs the home_scroll_up analytics event.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object ScrollUpTrackLambda : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        Analytics.trackEventWithDefaults("home_scroll_up", flags = 1)
    }
}
