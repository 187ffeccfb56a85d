/*
 * Gson-mapped wrapper whose single field holds the JSON "message" object, with a plain getter and
 * setter.
 */
package com.tools.pay;

import com.tools.pay.net.Message;

import com.google.gson.annotations.SerializedName;

public class MessageHolder {
    @SerializedName("message")
    private Message message;

    public final Message getMessage() {
        return this.message;
    }

    public final void setMessage(Message message) {
        this.message = message;
    }
}
