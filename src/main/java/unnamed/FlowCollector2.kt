package unnamed

/** The flow collector type under the name some callers use. */
typealias FlowCollector2<T> = kotlinx.coroutines.flow.FlowCollector<T>
