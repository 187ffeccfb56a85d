package unnamed

/**
 * 持久化一条用户消息的操作
 */
internal data class PersistUser(
    val item: UserMessage
) : PersistOperation()
