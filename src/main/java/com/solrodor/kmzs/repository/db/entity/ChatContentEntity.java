/*
 * Maps one row of the chat_content table: a single message of a chat, tied to its parent chat row
 * by c_id. Its persisted columns cover reply state, model info, thinking text, ask codes and
 * scoring results. Fields marked @Ignore hold view-side data (spans, references, files, node
 * views, layout heights, selection, voice status) that Room neither reads nor writes. Those fields
 * start at their initial values each time Room builds an object from a row. Equality and hashing
 * use only the database id, so collections treat any two objects with the same id as one message.
 */
package com.solrodor.kmzs.repository.db.entity;

import android.text.Spanned;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.solrodor.kmzs.bean.NodeViewEntity;
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity;

import java.util.ArrayList;

import unnamed.AskFile;

/**
 * Deleting a chat row also deletes its messages: onDelete 5 is Room's ForeignKey.CASCADE. The
 * index on c_id serves both that cascade and per-chat lookups, which would otherwise scan the
 * whole table.
 */
@Keep
@Entity(tableName = "chat_content",
        foreignKeys = @ForeignKey(
                entity = ChatEntity.class,
                parentColumns = "id",
                childColumns = "c_id",
                onDelete = 5),
        indices = {
                @Index(value = "c_id")
        })
public class ChatContentEntity {
    // Values written to the state column. A newly built object holds STATE_FINISH (see the state
    // field) until setState changes it.
    public static final int STATE_START = 0;          // 开始回复
    public static final int STATE_THINKING = 1;        // 思考中
    public static final int STATE_REPLYING = 2;        // 回复中
    public static final int STATE_FINISH = 3;         // 回复完成
    public static final int STATE_USER_CANCEL = 4;     // 用户取消流式
    public static final int STATE_ERROR_CANCEL = 5;
    public static final int STATE_OTHER_ERROR = 6;     // 其他异常
    public static final int STATE_REFERENCE = 7;          // 引用解析
    public static final int STATE_ERROR_UPLOAD = 8;          // 文件上传
    public static final int STATE_ERROR_CREATE_CHAT = 9;
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id = 0;

    @ColumnInfo(name = "c_id")
    private long parentId;

    @Nullable
    @ColumnInfo(name = "content")
    private String content;

    @ColumnInfo(name = "c_left")
    private int isLeft;

    @ColumnInfo(name = "ask_id")
    private long askId;

    @ColumnInfo(name = "c_uuid")
    private String messageId;

    // The string defaults here mean a fresh object never holds null. A setter without a null guard
    // can still store null, and only some getters (getRequestId, getIconUrl) map it back to "".
    @ColumnInfo(name = "request_id")
    private String requestId = "";

    @ColumnInfo(name = "m_name")
    private String moduleName = "";

    @ColumnInfo(name = "m_code")
    private String code = "";

    @ColumnInfo(name = "m_icon")
    private String icon = "";

    @ColumnInfo(name = "m_icon_url")
    private String iconUrl = "";

    // Defaults to 1 for new objects; stored as an int flag rather than a boolean column.
    @ColumnInfo(name = "m_t_enable")
    private int thinkEnable = 1;

    @ColumnInfo(name = "m_think")
    private String think = "";

    @ColumnInfo(name = "m_t_time")
    private int thinkTime = 0;

    // The four ask-code fields have no initial value, so they stay null until set. Their getters
    // return "" in that case, so callers never see null.
    @ColumnInfo(name = "m_a_code_o")
    private String askCodeOne;

    @ColumnInfo(name = "m_a_code_t")
    private String askCodeTwo;

    @ColumnInfo(name = "m_a_code_th")
    private String askCodeThree;

    @ColumnInfo(name = "m_a_code_f")
    private String askCodeFour;

    // A new object counts as a finished reply; see the STATE_ constants for the other values.
    @ColumnInfo(name = "state")
    private int state = STATE_FINISH;

    // Stamped when the object is constructed, including when Room builds one from a row just
    // before writing the stored time over it.
    @ColumnInfo(name = "time")
    private long time = System.currentTimeMillis();

    // Not persisted, so every object loaded from the database shows its thinking text again,
    // starting at true.
    @Ignore
    private boolean isShowThink = true;

    @Ignore
    public long consumeToken;

    @ColumnInfo(name = "c_optimum")
    private int isOptimum = 0;//是否是最佳答案

    @ColumnInfo(name = "c_praise")
    private int praiseState = 0;//点赞状态

    @Ignore
    public String errCode;

    // @NonNull makes this a NOT NULL column; setScore turns null into "" so an insert never fails
    // on it.
    @ColumnInfo(name = "score")
    @NonNull
    private String score = "";//评分 总分

    @ColumnInfo(name = "reason")
    private String reason = "";//原因

    @ColumnInfo(name = "a_score")
    private String accuracyScore = "";

    @ColumnInfo(name = "c_score")
    private String completenessScore = "";

    @ColumnInfo(name = "r_score")
    private String relevanceScore = "";

    @ColumnInfo(name = "p_score")
    private String processFlowScore = "";

    @ColumnInfo(name = "recommend_model_code")
    private String recommendModelCode ="";

    @ColumnInfo(name = "bns_code")
    private String businessCode = "";

    @ColumnInfo(name = "title")
    private String title="";
    @ColumnInfo(name = "c_type", defaultValue = "")
    @NonNull
    private String contentType="";

    @Ignore
    private boolean isSelect=false;//是否选中

    // Each object gets its own list. setReferences and setFiles replace the list reference, while
    // setNodeViews copies into the existing one.
    @Ignore
    private ArrayList<WebReferEntity> references = new ArrayList<>();
    @Ignore
    private ArrayList<AskFile> files = new ArrayList<>();

    //文本转换的Span
    @Ignore
    private Spanned contentSpanned = null;
    @Ignore
    private ArrayList<NodeViewEntity> nodeViews = new ArrayList<>();
    @Nullable
    @Ignore
    private PptTaskEntity pptTask = null;
    @Ignore
    public int maxH = 0;
    @Ignore
    public int itemHeight = 0;
    @Ignore
    public int realHeight = 0; //item的真是高度
    @Ignore
    public boolean isShow = true;
    @Ignore
    private int voiceStatus = 0;
    // Compares ids only. For example, two unsaved messages both still at id 0 are equal even with
    // different text, so putting both into a HashSet keeps one.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ChatContentEntity)) {
            return false;
        }

        final ChatContentEntity subDataModel = (ChatContentEntity) obj;

        return this.getId() == subDataModel.getId();
    }

    public String getCompletenessScore() {
        return completenessScore;
    }

    public void setCompletenessScore(String completenessScore) {
        // This setter and the other score setters replace null with "", so their getters never
        // return null.
        this.completenessScore = completenessScore == null ? "" : completenessScore;
    }

    public String getRelevanceScore() {
        return relevanceScore;
    }

    public void setRelevanceScore(String relevanceScore) {
        this.relevanceScore = relevanceScore == null ? "" : relevanceScore;
    }

    public String getProcessFlowScore() {
        return processFlowScore;
    }

    public void setProcessFlowScore(String processFlowScore) {
        this.processFlowScore = processFlowScore == null ? "" : processFlowScore;
    }

    public String getAccuracyScore() {
        return accuracyScore;
    }

    public void setAccuracyScore(String accuracyScore) {
        this.accuracyScore = accuracyScore == null ? "" : accuracyScore;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    public int getIsOptimum() {
        return isOptimum;
    }

    public void setIsOptimum(int isOptimum) {
        this.isOptimum = isOptimum;
    }

    @NonNull
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score == null ? "" : score;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason == null ? "" : reason;
    }

    public boolean isShowThink() {
        return isShowThink;
    }

    public void setShowThink(boolean showThink) {
        isShowThink = showThink;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getMessageId() {
        // Maps a null messageId to "". The field itself can still be null, as toString shows.
        return messageId == null ? "" : messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRequestId() {
        return requestId == null ? "" : requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    // Content may be null, and getContent returns it unchanged; callers must handle that.
    public void setContent(@Nullable String content) {
        this.content = content;
    }

    public int getIsLeft() {
        return isLeft;
    }

    public void setIsLeft(int isLeft) {
        this.isLeft = isLeft;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @NonNull
    public String getIconUrl() {
        // Guards null again even though setIconUrl already maps null to "", covering values placed
        // in the field by other means.
        return iconUrl == null ? "" : iconUrl;
    }

    public void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl == null ? "" : iconUrl;
    }

    public int getThinkEnable() {
        return thinkEnable;
    }

    public void setThinkEnable(int thinkEnable) {
        this.thinkEnable = thinkEnable;
    }

    public String getThink() {
        return think;
    }

    public void setThink(String think) {
        this.think = think;
    }

    public int getThinkTime() {
        return thinkTime;
    }

    public void setThinkTime(int thinkTime) {
        this.thinkTime = thinkTime;
    }

    public String getAskCodeOne() {
        return askCodeOne == null ? "" : askCodeOne;
    }

    public void setAskCodeOne(String askCodeOne) {
        this.askCodeOne = askCodeOne;
    }

    public String getAskCodeTwo() {
        return askCodeTwo == null ? "" : askCodeTwo;
    }

    public void setAskCodeTwo(String askCodeTwo) {
        this.askCodeTwo = askCodeTwo;
    }

    public String getAskCodeThree() {
        return askCodeThree == null ? "" : askCodeThree;
    }

    public void setAskCodeThree(String askCodeThree) {
        this.askCodeThree = askCodeThree;
    }

    public String getAskCodeFour() {
        return askCodeFour == null ? "" : askCodeFour;
    }

    public void setAskCodeFour(String askCodeFour) {
        this.askCodeFour = askCodeFour;
    }

    public ArrayList<WebReferEntity> getReferences() {
        return references;
    }

    public void setReferences(ArrayList<WebReferEntity> references) {
        this.references = references;
    }

    public void setContentSpanned(Spanned contentSpanned) {
        this.contentSpanned = contentSpanned;
    }

    public Spanned getContentSpanned() {
        return contentSpanned;
    }

    public ArrayList<NodeViewEntity> getNodeViews() {
        return nodeViews;
    }

    public void setNodeViews(ArrayList<NodeViewEntity> list) {
        // Copies into the list this object already holds, so anything keeping the result of
        // getNodeViews sees the new items. A null argument throws NullPointerException from addAll
        // after the list has already been cleared.
        nodeViews.clear();
        nodeViews.addAll(list);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because both depend on id alone. Long.hashCode folds the upper
        // and lower 32 bits, so id 5 hashes to 5.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        // Lists only scalar fields; the reference, file, node-view, span and slide-task data are
        // left out.
        return "ChatContentEntity{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", content='" + content + '\'' +
                ", isLeft=" + isLeft +
                ", askId=" + askId +
                ", messageId='" + messageId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", code='" + code + '\'' +
                ", icon='" + icon + '\'' +
                ", thinkEnable='" + thinkEnable + '\'' +
                ", think='" + think + '\'' +
                ", thinkTime=" + thinkTime +
                ", askCodeOne='" + askCodeOne + '\'' +
                ", askCodeTwo='" + askCodeTwo + '\'' +
                ", askCodeThree='" + askCodeThree + '\'' +
                ", askCodeFour='" + askCodeFour + '\'' +
                ", state=" + state +
                ", time=" + time +
                ", isShowThink=" + isShowThink +
                ", praiseState=" + praiseState +
                ", isOptimum=" + isOptimum +
                ", scope=" + score +
                ", accuracyScore=" + accuracyScore +
                ", completenessScore=" + completenessScore +
                ", relevanceScore=" + relevanceScore +
                ", processFlowScore=" + processFlowScore +
                ", recommendModelCode=" + recommendModelCode +
                ", reason='" + reason + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", isShow='" + isShow + '\'' +
                '}';
    }

    public long getAskId() {
        return askId;
    }

    public void setAskId(long askId) {
        this.askId = askId;
    }

    public String getRecommendModelCode() {
        return recommendModelCode;
    }

    public void setRecommendModelCode(String recommendModelCode) {
        this.recommendModelCode = recommendModelCode;
    }

    @NonNull
    public String getBusinessCode() {
        // Returns "" when businessCode was set to null, since setBusinessCode stores whatever it
        // is given.
        return businessCode == null ? "" : businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public ArrayList<AskFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<AskFile> files) {
        this.files = files;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @NonNull
    public String getContentType() {
        return contentType;
    }

    // Unlike the other string setters, this one has no null-to-empty mapping; a null would reach a
    // NOT NULL column on insert.
    public void setContentType(@NonNull String contentType) {
        this.contentType = contentType;
    }

    @Nullable
    public PptTaskEntity getPptTask() {
        return pptTask;
    }

    // The slide task is not stored in this table; it lives only on this object in memory.
    public void setPptTask(@Nullable PptTaskEntity pptTask) {
        this.pptTask = pptTask;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }
}
