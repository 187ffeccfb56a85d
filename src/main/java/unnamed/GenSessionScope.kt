package unnamed

import kotlinx.coroutines.channels.ProducerScope

/**
 * The producer side of a generation session flow (video tasks, the commerce script stream): it
 * sends session events to the collector and is closed when the session ends.
 */
typealias GenSessionScope = ProducerScope<Any?>
