/*
 * Totals of a bootstrap: how many sessions were processed and how many messages were inserted or
 * skipped, with per-session counts in sessions.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class SyncBootstrapResult {
    public int sessionCount = 0;
    public int insertedCount = 0;
    public int skippedCount = 0;
    public List<BootstrapSessionResult> sessions;

    public static class BootstrapSessionResult {
        public String sessionId = "";
        public int insertedCount = 0;
        public int skippedCount = 0;
    }
}
