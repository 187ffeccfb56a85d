package unnamed

/** Stage of an AI PPT round: nothing running, the outline streaming in, or the render task. */
enum class PptStage {
    IDLE,
    OUTLINE,
    TASK,
}
