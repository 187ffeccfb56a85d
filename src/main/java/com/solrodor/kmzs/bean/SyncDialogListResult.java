/*
 * Holds one page of synced dialog items. Each item carries ids, a role, an event, artifact fields,
 * sync bookkeeping and a DialogData payload. The payload nests answers with ratings, errors and
 * search references, and keeps inputParams and artifact as raw JSON objects. start is a string and
 * hasMore says whether another page exists.
 */
package com.solrodor.kmzs.bean;

import java.util.List;
import com.google.gson.JsonObject;


public class SyncDialogListResult {
    public List<SyncDialogItem> data;
    public String start = "";
    public boolean hasMore = false;

    public static class SyncDialogItem {
        public String id = "";
        public String sessionId = "";
        public String messageId = "";
        public String requestId = "";
        public int seq = 0;
        public String role = "";
        public String businessCode = "";
        public String event = "";
        public String artifactType = "";
        public String source = "";
        public String artifactId = "";
        public String status = "";
        public DialogData data;
        public int hasMedia = 0;
        /**
         * syncSeq is a long and deleted is an int flag, as in SyncSessionItem.
         */
        public long syncSeq = 0;
        public int deleted = 0;
        public String createTime = "";
        public String updateTime = "";
    }

    public static class DialogData {
        public List<DialogAnswer> answers;
        public String text;
        public List<String> models;
        public String model;
        public String message;
        public List<DialogFile> files;
        public List<String> images;
        /**
         * Boxed, so an absent code is null and not 0.
         */
        public Integer code;
        /**
         * Raw JsonObject trees. Their contents are not mapped to typed fields here.
         */
        public JsonObject inputParams;
        public JsonObject artifact;
    }

    public static class DialogFile {
        public String name = "";
        public String url = "";
        public String localPath = "";
        public String type = "";
    }

    public static class DialogAnswer {
        public String model = "";
        public String status = "";
        public List<SearchReference> searchReferences;
        public boolean webSearch = false;
        public String text = "";
        public String thinkingContent = "";
        public DialogRating rating;
        public DialogError error;
    }

    public static class SearchReference {
        public String title = "";
        public String url = "";
        public String snippet = "";
    }

    /**
     * Repeats the ReplyEvaluation score fields as public fields with zero defaults.
     */
    public static class DialogRating {
        public String name = "";
        public String modelId = "";
        public float score = 0;
        public String reason = "";
        public boolean isRecommend = false;
        public float accuracyScore = 0;
        public float relevanceScore = 0;
        public float processFlowScore = 0;
        public float completenessScore = 0;
    }

    public static class DialogError {
        public int code = 0;
        public String message = "";
        public String model = "";
    }
}
