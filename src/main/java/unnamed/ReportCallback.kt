package unnamed

import org.json.JSONObject

/** The outcome of an AppLogReporter upload: the server's JSON answer, a failure code and message, or a timeout. */
interface ReportCallback {
    fun onSuccess(jsonObject: JSONObject)

    fun onError(i: Int, str: String)

    fun onTimeout()
}
