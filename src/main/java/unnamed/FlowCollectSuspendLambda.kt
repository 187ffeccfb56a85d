/*
 * Collects the lazily created view model's events with a PageEventCollector.
 */
package unnamed

suspend fun PageLoadQuota.collectPageEvents() {
    this.viewModelLazy.value.eventsFlow.collect(PageEventCollector(this, 0))
}
