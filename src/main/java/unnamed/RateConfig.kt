package unnamed

/**
 * The sliding-window state of [OperationRateLimiter]: at most [maxCount] operations per scene
 * within [windowMillis], the recent operation times per scene, and the user they belong to.
 */
class RateConfig {
    var maxCount: Int = 0
    var windowMillis: Long = 0L
    var timestamps: HashMap<OperationType, ArrayDeque<Long>> = HashMap()
    var owner: String? = null
}
