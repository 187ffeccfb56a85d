package unnamed

/** The collectors of this package name kotlinx's FlowCollector under this name. */
typealias FlowCollector5<T> = kotlinx.coroutines.flow.FlowCollector<T>
