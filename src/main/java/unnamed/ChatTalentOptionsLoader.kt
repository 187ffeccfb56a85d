package unnamed

internal class ChatTalentOptionsLoader(private val owner: TalentAiFragment) {
    suspend fun load(): Boolean {
        // Any exception or a null result returns false and leaves the owner's options and points
        // text as they were.
        val generateOptions = runCatching {
            ChatViewModel2.fetchGenerateOptions(true)
        }.getOrNull() ?: return false

        owner.generateOptions = generateOptions
        owner.updatePointsText()
        return true
    }
}

/** The talent page's generate options (points cost and balance) come from the carry-video repository. */
internal typealias ChatViewModel2 = CarryVideoRepository
