package unnamed

// Re-enters ProducerAwait.awaitClose2 with null arguments.
suspend fun suspendingCall(): Any? {
    // Returns whatever awaitClose2 yields, unchanged; both arguments are always null.
    return ProducerAwait.awaitClose2(null, null)
}
