package unnamed

/** A request the server answered with a failure code ([code], message.code or ret) and its text. */
class ApiException(val code: Int, message: String?) : Exception(message)
