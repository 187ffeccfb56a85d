/*
 * Status block of a server response: a numeric code, a message text and the server time, with
 * success derived from the code.
 */
package com.tools.pay.net

import com.google.gson.annotations.SerializedName

class Message {

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("messageInfo")
    var messageInfo: String? = null

    @SerializedName("serverTime")
    var serverTime: Long = 0

    /**
     * Only 200 succeeds; an absent code stays 0 and reads as failure.
     */
    val isSuccess: Boolean
        get() = code == 200

    override fun toString(): String {
        return "Message(code=$code, messageInfo=$messageInfo, serverTime=$serverTime)"
    }
}
