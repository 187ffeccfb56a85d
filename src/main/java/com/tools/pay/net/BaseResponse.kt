/*
 * Holds a parsed response: a typed result field beside the inherited message, whose status and
 * server time it exposes.
 */
package com.tools.pay.net

import com.tools.pay.MessageHolder
import com.google.gson.annotations.SerializedName

class BaseResponse<T> : MessageHolder() {
    @SerializedName("result")
    var result: T? = null

    val serverTime: Long? get() = message?.serverTime

    /**
     * A missing message counts as failure.
     */
    val isSuccess: Boolean get() = message?.isSuccess == true
}
