/*
 * Unchecked exception that carries an integer code along with its message.
 */
package unnamed

class ApiErrorException(val code: Int, message: String) : RuntimeException(message)
