package unnamed

import kotlinx.coroutines.channels.ProducerScope

/**
 * The producer side of a generation session flow (video tasks, the commerce script stream): it
 * sends session events to the collector and is closed when the session ends.
 */
typealias GenSessionScope = ProducerScope<Any?>

/** The same producer scope under the name the session flows' workers use. */
typealias CoroutineScopeWrapper = ProducerScope<Any?>
