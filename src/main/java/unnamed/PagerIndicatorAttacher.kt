/*
 * Connects a dots indicator to a pager-like view. Subclasses supply the adapter lookup, observer
 * registration and pager wrapper, which attach calls in order.
 */
package unnamed

import com.base.banner.indictor.BaseIndicator

internal abstract class PagerIndicatorAttacher<T, V> {
    abstract fun createPager(pager: T, adapter: V): Pager

    abstract fun getAdapter(view: T): V?

    abstract fun registerObserver(pager: T, adapter: V, listener: ObserverCallback)

    open fun attach(baseDotsIndicator: BaseIndicator, pager: T) {
        // Attaching before an adapter is set fails fast, because both the observer and the pager
        // need it.
        val adapter = getAdapter(pager) ?: throw IllegalStateException("Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator")
        registerObserver(pager, adapter, ObserverCallback(7, baseDotsIndicator))
        baseDotsIndicator.pager = createPager(pager, adapter)
        baseDotsIndicator.refresh()
    }
}
