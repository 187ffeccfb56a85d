/*
 * Receives a log entry as type, tag and message strings.
 */
package com.evvilio.pay.internal;

public interface PayLog$LogCallback {
    void onLog(String type, String tag, String message);
}
