package unnamed

/**
 * Posted after an input has been applied, so the replayed last value is no longer acted on.
 */
class EmptyInput : GenerationInput()
