/*
 * Uploads local sessions, each with its message ids, to seed server sync. The session list starts
 * null unless passed to the constructor.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class SyncBootstrapRequest {
    public List<BootstrapSession> sessions;

    public SyncBootstrapRequest() {
    }

    public SyncBootstrapRequest(List<BootstrapSession> sessions) {
        this.sessions = sessions;
    }

    public static class BootstrapSession {
        public String sessionId = "";
        public String title = "";
        public String businessCode = "";
        /**
         * Defaults to 1, whereas SyncSessionItem defaults currentRound to 0.
         */
        public int currentRound = 1;
        /**
         * Times are strings here, not numbers.
         */
        public String createTime = "";
        public String updateTime = "";
        /**
         * The only session field without a default, so it stays null unless set.
         */
        public String agentId;
        public List<BootstrapMessage> messages;
    }

    public static class BootstrapMessage {
        public BootstrapMessage() {
        }

        public BootstrapMessage(String messageId) {
            this.messageId = messageId;
        }

        public String messageId = "";
    }
}
