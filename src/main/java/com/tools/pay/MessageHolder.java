package com.tools.pay;

import com.tools.pay.net.Message;

import unnamed.FieldKey;

public class MessageHolder {
    @FieldKey("message")
    private Message message;

    public final Message getMessage() {
        return this.message;
    }

    public final void setMessage(Message message) {
        this.message = message;
    }
}
