/*
 * Groups two plain holders for a history entry: UserData with the user's models, images and
 * document files, and AnswerData with a praise count, search references and a rating.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class ChatHistoryData {
    public static class UserData {
        public List<String> models; // 用户消息模型
        public List<String> images; // 图片
        public List<SyncDialogListResult.DialogFile> files; // 文档
        public List<SyncDialogListResult.DialogFile> attachments; // 文档
    }

    public static class AnswerData {
        public int praise = 0;
        public List<SyncDialogListResult.SearchReference> searchReferences;
        public SyncDialogListResult.DialogRating rating; // 评分
    }
}
