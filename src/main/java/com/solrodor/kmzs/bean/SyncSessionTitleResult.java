/*
 * Returns a session title update with its sync sequence. updated starts false.
 */
package com.solrodor.kmzs.bean;

public class SyncSessionTitleResult {
    public String sessionId = "";
    public String title = "";
    public long syncSeq = 0;
    public boolean updated = false;
}
