package unnamed

/**
 * An input the main screen ignores.
 */
class SkipInput : GenerationInput()
