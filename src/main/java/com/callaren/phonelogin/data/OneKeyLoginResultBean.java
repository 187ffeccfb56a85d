/*
 * Generic response wrapper that pairs a status Message with a typed result payload, which stays
 * null when the response carries none.
 */
package com.callaren.phonelogin.data;

public class OneKeyLoginResultBean<T> implements Bean {
    public Message message;
    public T result=null;

    @Override
    public String toString() {
        return "OneKeyLoginResultBean{" +
                "message=" + message +
                '}';
    }

    public static class Message  implements Bean{
        public int code;
        public String messageInfo;
        public long serverTime;

        @Override
        public String toString() {
            return "Message{" +
                    "code=" + code +
                    ", messageInfo='" + messageInfo + '\'' +
                    ", serverTime=" + serverTime +
                    '}';
        }
    }
}
