package unnamed

/** State of one script slot of the commerce video wizard. */
enum class SlotStatus {
    IDLE,
    GENERATING,
    READY,
    FAILED,
}
