/*
 * Logs each HTTP exchange that passes through an OkHttp chain and returns the response unchanged.
 * For the request it logs the request line, headers and readable body; for the response it logs
 * status, timing, headers and readable body. Every line goes to logger.logAtLevel with an
 * HttpLoggingInterceptor level, so how much appears depends on the logger. Bodies are read from
 * copies: the request body is written into a scratch buffer, and the response body is buffered
 * inside its source and cloned, so the caller still reads all of it. isPlainText decides whether a
 * body is printed or reported as binary.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okhttp3.logging.HttpLoggingInterceptor.Level
import okio.Buffer
import okio.GzipSource

class LoggingInterceptor(val logger: LogPrinter) : Interceptor {

    /**
     * logHeader masks the values of names in this set as ##, but the set is empty, so every value
     * is printed.
     */
    val hiddenHeaderNames = emptySet<String>()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestBody = request.body
        val connection = chain.connection()

        // The request line adds the connection protocol when a connection is known, and the
        // declared body length, which can be -1 when unknown.
        logger.logAtLevel(
            Level.NONE,
            "--> REQUEST: ${request.method} ${request.url}${if (connection != null) " ${connection.protocol()}" else ""}"
                .let {
                    if (requestBody != null) {
                        "$it (${requestBody.contentLength()}-byte body)"
                    } else {
                        it
                    }
                }
        )

        val headers = request.headers
        // Content-Type and Content-Length come from the body object and are logged only when the
        // explicit headers lack them, so each appears once.
        if (requestBody != null) {
            requestBody.contentType()?.let {
                if (headers["Content-Type"] == null) {
                    logger.logAtLevel(
                        Level.HEADERS,
                        "--> REQUEST: Content-Type: $it"
                    )
                }
            }
            if (requestBody.contentLength() != -1L) {
                if (headers["Content-Length"] == null) {
                    logger.logAtLevel(
                        Level.HEADERS,
                        "--> REQUEST: Content-Length: ${requestBody.contentLength()}"
                    )
                }
            }
        }

        for (i in 0 until headers.size) {
            logHeader(headers, i)
        }

        when {
            requestBody == null -> {
                logger.logAtLevel(Level.BASIC, "--> REQUEST: END ${request.method}")
            }

            else -> {
                // This is true when Content-Encoding is absent, identity or gzip, and any other
                // encoding skips body logging. A gzip request body is not inflated here, so it is
                // checked as raw bytes.
                val encodeBody = request.headers["Content-Encoding"]?.let { contentEncoding ->
                    when {
                        contentEncoding.equals("identity", ignoreCase = true) -> true
                        contentEncoding.equals("gzip", ignoreCase = true) -> true
                        else -> false
                    }
                } ?: true

                when {
                    encodeBody.not() -> {
                        logger.logAtLevel(
                            Level.BASIC,
                            "--> REQUEST: END ${request.method} (encoded body omitted)"
                        )
                    }

                    // Duplex bodies stream alongside the response, and one-shot bodies can be
                    // written only once, so writing either one here would take the data meant for
                    // the network.
                    requestBody.isDuplex() -> {
                        logger.logAtLevel(
                            Level.BASIC,
                            "--> REQUEST: END ${request.method} (duplex request body omitted)"
                        )
                    }

                    requestBody.isOneShot() -> {
                        logger.logAtLevel(
                            Level.BASIC,
                            "--> REQUEST: END ${request.method} (one-shot body omitted)"
                        )
                    }

                    else -> {
                        // The body is copied into a scratch buffer, and the request still writes
                        // its own copy when it is sent. The charset comes from the content type
                        // and falls back to UTF-8.
                        val buffer = Buffer()
                        requestBody.writeTo(buffer)
                        val contentType = requestBody.contentType()
                        val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8
                        logger.logAtLevel(Level.NONE, "")
                        if (buffer.isPlainText()) {
                            logger.logAtLevel(Level.BODY, buffer.readString(charset))
                            logger.logAtLevel(
                                Level.BASIC,
                                "--> REQUEST: END ${request.method} (${requestBody.contentLength()}-byte body)"
                            )
                        } else {
                            logger.logAtLevel(
                                Level.BASIC,
                                "--> REQUEST: END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)"
                            )
                        }
                    }
                }
            }
        }

        // Timing starts only after the request is logged, so tookMs covers just the proceed call.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.logAtLevel(Level.BASIC, "<-- RESPONSE: HTTP FAILED: $e")
            throw e
        }

        logger.logAtLevel(Level.NONE, "")
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        // The assertion requires a response body. A contentLength of -1 means unknown and gives
        // unknown-length in the summary; a length of 512 gives 512-byte.
        val responseBody = response.body!!
        val contentLength = responseBody.contentLength()
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

        logger.logAtLevel(
            Level.BASIC,
            StringBuilder()
                .append("<-- RESPONSE: ").append(response.code)
                .append(
                    if (response.message.isEmpty()) {
                        ""
                    } else {
                        " ${response.message}"
                    }
                ).append(' ')
                .append(response.request.url)
                .append(" (").append(tookMs).append("ms, ")
                .append(bodySize).append(" body")
                .append(')')
                .toString()
        )

        val responseHeaders = response.headers
        for (i in 0 until responseHeaders.size) {
            logHeader(responseHeaders, i)
        }

        // promisesBody is false for responses that cannot carry a body, such as HEAD requests or
        // 204 and 304 statuses, so nothing is read for them.
        if (!response.promisesBody()) {
            logger.logAtLevel(Level.BASIC, "<-- RESPONSE: END HTTP")
        } else {
            val encodeBody = response.headers["Content-Encoding"]?.let { contentEncoding ->
                when {
                    contentEncoding.equals("identity", ignoreCase = true) -> true
                    contentEncoding.equals("gzip", ignoreCase = true) -> true
                    else -> false
                }
            } ?: true

            if (encodeBody.not()) {
                logger.logAtLevel(
                    Level.BASIC,
                    "<-- RESPONSE: END HTTP (encoded body omitted)"
                )
            } else {
                val source = responseBody.source()
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                // request loads the whole body into the source without consuming it, and buffer
                // points at that shared buffer until it is replaced.
                var buffer = source.buffer

                var gzippedLength: Long? = null
                if ("gzip".equals(responseHeaders["Content-Encoding"], ignoreCase = true)) {
                    // For gzip, the compressed size is kept and a clone is inflated into a new
                    // buffer, which leaves the source's bytes for the caller. For example, 1200
                    // compressed bytes that inflate to 5000 end with (5000-byte, 1200-gzipped-byte
                    // body).
                    gzippedLength = buffer.size
                    GzipSource(buffer.clone()).use { gzippedResponseBody ->
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    }
                }

                val contentType = responseBody.contentType()
                val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

                // A binary body ends the logging here with its decoded size, and the response is
                // returned as is.
                if (!buffer.isPlainText()) {
                    logger.logAtLevel(
                        Level.BASIC,
                        "<-- RESPONSE: END HTTP (binary ${buffer.size}-byte body omitted)"
                    )
                    return response
                }

                // A declared length of 0 skips printing, while -1 (unknown) still prints. The
                // clone keeps buffer readable, which matters when buffer is the source's own
                // buffer.
                if (contentLength != 0L) {
                    logger.logAtLevel(Level.NONE, "")
                    logger.logAtLevel(Level.BASIC, "<-- RESPONSE: body content from ${response.request.url}")
                    logger.logAtLevel(Level.BODY, buffer.clone().readString(charset))
                }

                if (gzippedLength != null) {
                    logger.logAtLevel(
                        Level.BASIC,
                        "<-- RESPONSE: END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)"
                    )
                } else {
                    logger.logAtLevel(
                        Level.BASIC,
                        "<-- RESPONSE: END HTTP (${buffer.size}-byte body)"
                    )
                }
                logger.logAtLevel(Level.NONE, "")
            }
        }

        return response
    }

    fun logHeader(headers: Headers, i: Int) {
        // The set lookup is case-sensitive, so a masked name must match the exact case the headers
        // use.
        val value = if (hiddenHeaderNames.contains(headers.name(i))) "##" else headers.value(i)
        logger.logAtLevel(
            Level.HEADERS,
            "${headers.name(i)}: $value"
        )
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    fun Buffer.isPlainText(): Boolean {
        try {
            val prefix = Buffer()
            // At most 64 bytes are sampled and at most 16 code points are read from them, and an
            // empty buffer counts as plain text.
            val byteCount = size.coerceAtMost(64)
            copyTo(prefix, 0, byteCount)
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Whitespace controls such as tab, newline and carriage return are allowed, while
                // any other control character, such as NUL, marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (_: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

}
