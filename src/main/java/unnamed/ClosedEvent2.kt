package unnamed

/**
 * The link to the target resource has been closed
 */
data class ClosedEvent2(
        val messageId: String,
) : ResponseResult2() {
        /**
         * eventSource always prints as null; only messageId varies.
         */
        override fun toString(): String = "Closed(eventSource=null, messageId=$messageId)"
}
