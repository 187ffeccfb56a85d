package unnamed

import com.solrodor.kmzs.business.home.mermaid.MermaidCardView

class MermaidStateCallback(
    @JvmField val tag: String,
    @JvmField val view: MermaidCardView,
    @JvmField val enabled: Boolean
) : (String, Boolean) -> Unit {
    override fun invoke(url: String, isError: Boolean) {
        val currentCode = view.code
        // Callbacks are ignored for a code the view no longer shows, and whenever enabled is
        // false.
        if (tag != currentCode || !enabled) return
        view.requestKey = null
        if (isError) {
            // This is render's onError, so isError is its fatal flag: the cache key is recorded
            // only for a fatal error, but the view moves to ERROR either way.
            MermaidCardView.pendingUrls.add(view.cacheKey)
        }
        view.state = MermaidState.ERROR
        view.selectedTab = 1
        view.updateContainerHeight()
        view.refreshState()
    }
}
