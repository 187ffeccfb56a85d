package unnamed

/**
 * Chat action carrying a list of recommended items and a timestamp
 * indicating when the action was created.
 *
 * @property recommends The list of recommended items.
 * @property timestamp The time the action was created, in milliseconds.
 */
data class NotifyRecommendChatAction(
    val recommends: ArrayList<*>,
    val timestamp: Long = System.currentTimeMillis()
) : AbstractChatAction()
