package unnamed

/**
 * A change the AI image tab's view model reports to the page (model state refreshed, image
 * styles fetched).
 */
abstract class UiAction
