package unnamed

/** The generation kinds OperationRateLimiter counts separately (at most 5 a minute each). */
enum class OperationType {
    IMAGE,
    VIDEO
}
