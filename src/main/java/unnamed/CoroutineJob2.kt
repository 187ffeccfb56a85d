package unnamed

/** The job of a holder's pending load (CoroutineLauncher.launch), under the name the holders keep it by. */
typealias CoroutineJob2 = kotlinx.coroutines.Job
