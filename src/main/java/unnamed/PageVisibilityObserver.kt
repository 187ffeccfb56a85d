package unnamed

/**
 * A helper that a page's [PageStateObserver] tells when the page shows or hides.
 */
interface PageVisibilityObserver
