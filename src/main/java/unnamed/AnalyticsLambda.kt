/*
 * Supplies shared no-argument callbacks in which kind picks the result. Kind 0 returns the
 * AiPptRemoteRepository object, kinds 1 to 3 send an analytics event and return Unit, and any
 * other kind builds a new TemplateAdapter on every call. The companion keeps one ready instance
 * for each of these uses.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class AnalyticsLambda(@JvmField val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return AiPptRemoteRepository
            }

            1 -> {
                track()
                return Unit
            }

            2 -> {
                track()
                return Unit
            }

            3 -> {
                track()
                return Unit
            }

            else -> return TemplateAdapter()
        }
    }

    fun track() {
        // Kind 1 is the right click and kind 2 the left click; every other kind, which is 3 in
        // practice, logs the show event.
        when (kind) {
            1 -> {
                Analytics.trackEventWithDefaults("changepage_my_right_click", null, 0, 6)
                return
            }

            2 -> {
                Analytics.trackEventWithDefaults("changepage_my_left_click", null, 0, 6)
                return
            }

            else -> {
                Analytics.trackEventWithDefaults("changepage_my_show", null, 0, 6)
                return
            }
        }
    }

    companion object {
        @JvmField
        val leftClickTracker: AnalyticsLambda = AnalyticsLambda(2)

        @JvmField
        val rightClickTracker: AnalyticsLambda = AnalyticsLambda(1)

        @JvmField
        val defaultFactory: AnalyticsLambda = AnalyticsLambda(0)

        /**
         * Kind 4 reaches the else branch of invoke, so each call gives a fresh TemplateAdapter.
         */
        @JvmField
        val factoryInstance: AnalyticsLambda = AnalyticsLambda(4)

        @JvmField
        val showTracker: AnalyticsLambda = AnalyticsLambda(3)
    }
}
