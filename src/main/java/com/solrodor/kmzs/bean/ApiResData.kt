package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The envelope every app API reply comes in: {"message":{"code","messageInfo","serverTime"},
 * "ret":code,"result":...}. Code 200 is success.
 */
@Keep
class ApiResData<T> {
    @SerializedName("message")
    var message: Message = Message()

    @SerializedName("ret")
    var ret: Int = 0

    @SerializedName("result")
    var result: T? = null

    /** The status code: the message's, or ret when the message carries none. */
    val code: Int
        get() = message?.code?.takeIf { it != 0 } ?: ret

    /** True when the server answered success (code 200). */
    @get:JvmName("isSusValue")
    val isSus: Boolean
        get() = code == 200

    fun isSus(): Boolean = isSus

    @Keep
    class Message {
        @SerializedName("code")
        var code: Int = 0

        @SerializedName("messageInfo")
        var messageInfo: String? = null

        @SerializedName("serverTime")
        var serverTime: Long = 0

        override fun toString(): String = "Message(code=$code, messageInfo=$messageInfo, serverTime=$serverTime)"
    }
}
