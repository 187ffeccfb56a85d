package unnamed

/** A change to the slides chat state, reduced in order into the screen state. */
abstract class ActionSink
