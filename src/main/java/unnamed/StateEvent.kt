package unnamed

/**
 * Base of the one-shot UI events the carry-video view model sends to its pages (script slot
 * changes, script failures, points refreshed, models validated).
 */
abstract class StateEvent
