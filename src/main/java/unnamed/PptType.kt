package unnamed

/**
 * Kind of a session by its business code: an ordinary chat, a slides (v2) chat, or an AI PPT (v1)
 * chat. The order is the one SlidesChatLauncher.openChatByEntry reads.
 */
enum class PptType {
    MAIN,
    SLIDES_V2,
    AI_PPT,
}
