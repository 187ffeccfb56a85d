/*
 * Runs one fixed action for an outline preview fragment, chosen by index: index 0 builds a
 * PptOutlineAdapter, and any other index sends an analytics event carrying the fragment's source.
 */
package unnamed

class ChangePageTrackLambda(val fragment: AiPptOutlinePreviewFragment, val index: Int) : Function0<Any?> {
    fun trackPageEvent() {
        // Indexes 1 to 7 have their own events; negatives and values above 7 fall back to the
        // new-click event.
        val eventName: String = when (this.index) {
            1 -> "changepage_newpage_show"
            2 -> "changepage_newpage_pic_click"
            3 -> "changepage_newpage_txt_click"
            4 -> "changepage_newpage_use_click"
            5 -> "changepage_cancel_click"
            6 -> "changepage_style_click"
            7 -> "changepage_color_click"
            else -> "changepage_new_click"
        }
        val fromSource = this.fragment.getFromSource()
        Analytics.trackEventWithDefaults(eventName, mapOf("from" to fromSource), 0, 4)
    }

    override fun invoke(): Any? {
        when (this.index) {
            0 -> return PptOutlineAdapter(OutlineActionLambda(fragment, 0), OutlineActionLambda(fragment, 1))
            else -> {}
        }
        trackPageEvent()
        return Unit
    }
}
