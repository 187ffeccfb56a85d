package unnamed

/** The slides host started: doc timers and the network watch run again. */
object StartObserving : PageReference()

/** The slides host stopped: doc timers and the network watch stop. */
object StopObserving : PageReference()
