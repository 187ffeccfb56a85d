package unnamed

/** Members of [AiPptTaskCoordinator] that nothing reads; they need PptSpeaker, which no file holds. */
class AiPptTaskCoordinatorUnwired(private val coordinator: AiPptTaskCoordinator) {
    val speaker: PptSpeaker by lazy { PptSpeaker(coordinator) }
}
