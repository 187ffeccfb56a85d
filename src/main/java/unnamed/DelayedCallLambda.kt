package unnamed

/**
 * 挂起 lambda：把捕获的 taskGeneration 与 uiKey 交给
 * ClawChatSessionStore.removeStaleConversation 处理。
 */
suspend fun delayedCall(taskGeneration: Long, uiKey: String) {
    // Both captured values pass through unchanged. Any removal decision belongs to
    // removeStaleConversation.
    ClawChatSessionStore.removeStaleConversation(taskGeneration, uiKey)
}
