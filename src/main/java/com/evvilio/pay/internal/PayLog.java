package com.evvilio.pay.internal;

/**
 * The pay SDK's log hook: the listener that receives every log entry (PayHelper.logListener).
 */
public final class PayLog {
    private PayLog() {
    }

    /**
     * Receives each log entry split into type, tag and message.
     */
    public interface LogCallback {
        void onLog(String type, String tag, String message);
    }
}
