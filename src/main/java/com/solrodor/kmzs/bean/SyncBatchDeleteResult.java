/*
 * Reports per-item outcomes of a batch delete. The nested types carry the same fields as
 * SyncMessageDeleteResult and SyncSessionDeleteResult.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class SyncBatchDeleteResult {
    public List<MessageDeleteResult> messageResults;
    public List<SessionDeleteResult> sessionResults;

    public static class MessageDeleteResult {
        public String sessionId = "";
        public String messageId = "";
        public boolean deleted = false;
    }

    public static class SessionDeleteResult {
        public String sessionId = "";
        public boolean deleted = false;
    }
}
