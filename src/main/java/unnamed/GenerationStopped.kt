package unnamed


/** Thrown into a running slides generation when the user stopped it. */
class GenerationStopped : Exception("generation stopped")
