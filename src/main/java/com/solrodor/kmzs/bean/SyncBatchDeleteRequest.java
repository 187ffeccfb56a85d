/*
 * Builds a batch delete of messages and whole sessions. Each item carries its ids, and both lists
 * start null until assigned.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class SyncBatchDeleteRequest {
    public List<DeleteMessageItem> messages;
    public List<DeleteSessionItem> sessions;

    public static class DeleteMessageItem {
        /**
         * Leaves the ids as empty strings, the values set where the fields are declared.
         */
        public DeleteMessageItem() {
        }

        /**
         * Identifies a message by its session and message ids.
         */
        public DeleteMessageItem(String sessionId, String messageId) {
            this.sessionId = sessionId;
            this.messageId = messageId;
        }

        public String sessionId = "";
        public String messageId = "";
    }

    public static class DeleteSessionItem {
        public DeleteSessionItem() {
        }

        public DeleteSessionItem(String sessionId) {
            this.sessionId = sessionId;
        }

        public String sessionId = "";
    }
}
