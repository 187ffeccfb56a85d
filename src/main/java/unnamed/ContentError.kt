package unnamed

/**
 * An event of one AI video generation session: content created, upload or generation status
 * changed, an error, or polling finished. GenVideoFragment2.onChatEvent applies it to the list.
 */
sealed class ContentError
