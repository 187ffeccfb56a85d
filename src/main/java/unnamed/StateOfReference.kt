package unnamed

/**
 * 获取会话快照状态
 *
 * 与前台会话相同时返回前台快照，否则返回缓存中的快照（若有）
 *
 * @param conversationKey 会话 key
 * @return 会话快照状态
 */
internal fun ActionDispatcher2.stateOf(conversationKey: String): SlidesChatState? {
    val current = state.value
    // For the foreground key the cache is never read, even if it has an entry.
    return if (current.conversationKey != conversationKey) {
        caches[conversationKey]
    } else {
        current
    }
}
