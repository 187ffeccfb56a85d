package unnamed

/** Copy the reply text. */
const val ACTION_COPY = 0

/** Rate the reply; value is the VoteStatus status. */
const val ACTION_RATE = 1

/** Cancel the reply's pending voice (read-aloud) request. */
const val ACTION_DELETE_VOICE = 2

/** Request the reply's voice again after a failure. */
const val ACTION_RETRY_VOICE = 3

/** An action taken on a chat reply row, handed to AdapterListener2.onActionClick. */
data class ActionModel(val actionType: Int, val value: Int = 0)
