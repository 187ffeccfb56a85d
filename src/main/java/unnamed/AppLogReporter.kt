/*
 * Sends JSON over HTTP and hands the outcome to a callback, and also carries progress-tracking
 * state, with `mode` choosing which role an instance plays. In mode 8 the URL sits in arg0, the
 * body in arg1 or arg2, and the callback in arg3. `handleText` runs the request on the calling
 * thread and posts the result or error to `ThreadPools.mainHandler`. There the mode-8
 * `onSuccess`/`onError` hand it on to arg3. `flushQueue` and `onTimeout` both queue an
 * `HttpMethodRunnable` on `ThreadPools.executor`, with 0 and 1 respectively.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppLogReporter : ReportCallback {
    var mode: Int = 0
    /**
     * The four arg slots are untyped, and what each one holds depends on `mode`, so every reader
     * casts them to the type its mode expects.
     */
    var arg0: Any? = null
    var arg1: Any? = null
    var arg2: Any? = null
    var arg3: Any? = null
    /**
     * Delegates to the sink/clock constructor, so a no-argument instance is mode 7 with a null
     * sink and `SystemClock.elapsedRealtime` as its clock.
     */
    constructor() : this(null, { SystemClock.elapsedRealtime() })
    constructor(mode: Int) {
        this.mode = mode
    }
    constructor(mode: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?) {
        this.mode = mode
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }
    /**
     * Only one of arg1 and arg2 is ever set for mode 8, which lets `handleText` send whichever
     * body is non-null.
     */
    constructor(url: String, body: JSONObject, callback: ReportCallback) {
        mode = 8
        arg0 = url
        arg1 = body
        arg2 = null
        arg3 = callback
    }
    constructor(url: String, body: JSONArray, callback: ReportCallback) {
        mode = 8
        arg0 = url
        arg1 = null
        arg2 = body
        arg3 = callback
    }
    /**
     * Mode 7 tracks presentation progress. arg1 is the clock, arg2 is the source label, and arg3
     * maps a conversation key to its progress tracker.
     */
    constructor(sink: Any?, clock: () -> Long) {
        mode = 7
        arg0 = sink
        arg1 = clock
        arg2 = "other"
        arg3 = HashMap<String, Any>()
    }

    /**
     * `method` is the HTTP method, and the request is sent to the URL in arg0.
     */
    fun handleText(method: String) {
        val sb = StringBuilder(method)
        sb.append(" ").append(arg0 as String)
        var responseString: String? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(arg0 as String)
            connection = url.openConnection() as HttpURLConnection
            // An output stream is only opened for POST, so other methods send no body at all.
            connection.doOutput = "POST" == method
            connection.also {
                it.doInput = true
                it.useCaches = false
            }.also {
                it.instanceFollowRedirects = true
            }.apply {
                this.requestMethod = method
                this.connectTimeout = 30 * 1000
                this.readTimeout = 30 * 1000
                this.setRequestProperty("connection", "keep-alive")
                this.setRequestProperty("Content-Encoding", "identity")
                this.setRequestProperty("Accept-Encoding", "identity")
                this.setRequestProperty("Charset", "UTF-8")
                this.setRequestProperty("Accept", "application/json")
                this.setRequestProperty("Content-Type", "application/json")
                for ((k, v) in HashMap<String, String>()) {
                    this.setRequestProperty(k, v)
                }

                this.connect()

                var body = ""
                if ("POST" == method) {
                    // A JSONObject in arg1 wins over a JSONArray in arg2. If both are null, an
                    // empty string is still written.
                    body = (arg1 as JSONObject?)?.toString() ?: ((arg2 as JSONArray?)?.toString() ?: "")
                    if (!TextUtils.isEmpty(body)) {
                        sb.append("\nbody = ").append(body)
                    }
                    this.outputStream.use {
                        OutputStreamWriter(it, StandardCharsets.UTF_8).use { writer ->
                            writer.write(body)
                            writer.flush()
                        }
                    }
                }

                // Only exactly 200 counts as success, so a 201 or 204 reply goes down the error
                // branch.
                val errorCode = this.responseCode
                if (errorCode == 200) {
                    val response = this.inputStream.use {
                        InputStreamReader(it, StandardCharsets.UTF_8).readText()
                    }
                    if (ThreadPools.isDebug()) {
                        sb.append("\nresponse = ").append(response)
                        logDebug(sb.toString())
                    }
                    // A response that is not a JSON object throws here and ends up in the catch
                    // block, which posts it as an exception rather than an error code.
                    val result = JSONObject(response)
                    ThreadPools.mainHandler.post(TaskRunnable(11, this@AppLogReporter, result))
                } else {
                    // `errorStream` can be null when the server sends no error body, so
                    // responseString stays null and reaches `onError` as an empty string.
                    val errorStream = this.errorStream
                    if (errorStream != null) {
                        responseString = errorStream.use {
                            InputStreamReader(it, StandardCharsets.UTF_8).readText()
                        }
                    }
                    if (ThreadPools.isDebug()) {
                        sb.append("\nerror = ").append(errorCode)
                        if (!TextUtils.isEmpty(responseString)) {
                            sb.append("\nerrorMessage = ").append(responseString)
                        }
                        logDebug(sb.toString())
                    }
                    // This runs on the main thread. In mode 8, an empty message is replaced with
                    // "Network Error" before it reaches arg3.
                    ThreadPools.mainHandler.post { onError(errorCode, responseString.orEmpty()) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (ThreadPools.isDebug()) {
                logDebug(sb.append("\nerror = ").append(e.message).toString())
            }
            // This covers a bad URL, I/O failures and JSON parse failures alike.
            ThreadPools.mainHandler.post(TaskRunnable(12, this, e))
        } finally {
            // The connection is released whether the request succeeded, failed or threw.
            connection?.disconnect()
        }
    }

    /**
     * Only mode 8 forwards the result; every other mode drops it silently.
     */
    override fun onSuccess(jsonObject: JSONObject) {
        when (mode) {
            8 -> {
                (arg3 as ReportCallback).onSuccess(jsonObject)
            }
            else -> {}
        }
    }

    override fun onError(i: Int, str: String) {
        when (mode) {
            8 -> {
                (arg3 as ReportCallback).onError(i, if (!TextUtils.isEmpty(str)) str else "Network Error")
            }
            else -> {}
        }
    }

    override fun onTimeout() {
        when (mode) {
            else -> {
                // Every mode, whatever its value, queues the same runnable with argument 1.
                ThreadPools.executor.execute(HttpMethodRunnable(this, 1))
            }
        }
    }

    fun flushQueue() {
        ThreadPools.executor.execute(HttpMethodRunnable(this, 0))
    }

    /** Reports the start of a PPT task from this tracker's source label (mode 7). */
    fun reportSource() {
        // arg2 holds "other" unless something has changed it since construction.
        AnalyticsEvents.trackTaskSubmit("", "ppt", null, arg2 as String)
    }
}
