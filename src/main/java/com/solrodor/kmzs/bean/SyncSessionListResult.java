/*
 * Holds one page of synced sessions. Each session has per-message summaries: primary model,
 * question count, ratings, models and images. start is a string and hasMore says whether another
 * page exists.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class SyncSessionListResult {
    public List<SyncSessionItem> data;
    public String start = "";
    public boolean hasMore = false;

    public static class SyncSessionItem {
        public String id = "";
        public String title = "";
        public String businessCode = "";
        /**
         * Defaults to 0, unlike BootstrapSession, which starts at 1.
         */
        public int currentRound = 0;
        public long syncSeq = 0;
        public int deleted = 0;
        public String createTime = "";
        public String updateTime = "";
        public String agentId;
        public List<SessionMessage> messages;
    }

    public static class SessionMessage {
        public String messageId = "";
        public String primaryModel = "";
        public int questionCount = 0;
        public List<MessageRating> ratings;
        public List<String> models;
        public List<String> images;
    }

    /**
     * Keeps a score and a reason for one model, with both modelId and modelCode.
     */
    public static class MessageRating {
        public float score = 0;
        public String reason = "";
        public String modelId = "";
        public String modelCode = "";
    }
}
