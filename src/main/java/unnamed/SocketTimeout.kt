/*
 * When the AsyncTimeout deadline passes, closing the socket makes blocked reads or writes fail,
 * and the timeout is reported as a SocketTimeoutException wrapping any cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/** 关闭 socket 以强制进行中的读写操作失败和抛出异常。 */
private class SocketTimeout(private val socket: Socket) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?) = SocketTimeoutException("timeout").apply { if (cause != null) initCause(cause) }
    override fun timedOut() {
        // An AssertionError is only logged when isGetsockNameFailure holds; any other assertion is
        // rethrown.
        try { socket.close() } catch (e: Exception) { log.log(Level.WARNING, "Failed to close timed out socket $socket", e) } catch (e: AssertionError) { if (!e.isGetsockNameFailure()) throw e; log.log(Level.WARNING, "Failed to close timed out socket $socket", e) }
    }
}
