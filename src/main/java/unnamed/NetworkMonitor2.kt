package unnamed

/**
 * The monitor App.onCreate registers; the same class as [NetworkMonitor].
 */
typealias NetworkMonitor2 = NetworkMonitor
