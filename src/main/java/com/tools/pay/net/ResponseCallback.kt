/*
 * Adapts an asynchronous OkHttp call to a suspended coroutine, resuming it with the response body
 * text. A network failure, non-2xx status, read error or empty body resumes it with null. Resuming
 * goes through safeResume, so a cancelled caller is not resumed twice.
 */
package com.tools.pay.net

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.CancellableContinuation

class ResponseCallback(
    private val continuation: CancellableContinuation<String?>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        continuation.safeResume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val result = try {
            if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else {
                ""
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        } finally {
            // Runs on every branch, releasing the connection even if reading the body throws.
            response.close()
        }
        // Empty text from any failed branch becomes null, giving callers one failure value.
        continuation.safeResume(result.ifEmpty { null })
    }
}
