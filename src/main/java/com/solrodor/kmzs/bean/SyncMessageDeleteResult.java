/*
 * Reports whether one message was deleted. deleted starts false.
 */
package com.solrodor.kmzs.bean;

public class SyncMessageDeleteResult {
    public String sessionId = "";
    public String messageId = "";
    public boolean deleted = false;
}
