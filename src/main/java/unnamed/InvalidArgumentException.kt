/*
 * Open IllegalArgumentException subclass, built from a message with an int or a cause.
 */
package unnamed

open class InvalidArgumentException : IllegalArgumentException {
    constructor(detailMessage: String?, type: Int) : super(detailMessage)

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
