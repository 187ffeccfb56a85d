package unnamed

/**
 * Outcome of an AI PPT outline or task round that the screen reacts to (outline done, task done,
 * failed or stopped, confirm asked, text and thinking deltas...).
 */
sealed interface PptEvent
