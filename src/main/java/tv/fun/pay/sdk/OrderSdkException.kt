package tv.`fun`.pay.sdk

/**
 * A failed SDK call: [error] is the server's retcode, or "-2" (not initialised) / "-3" (init
 * already running); the message explains it.
 */
class OrderSdkException(
    val error: String,
    message: String
) : Exception(message)
