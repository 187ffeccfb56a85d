/*
 * Room entity for one row of the web_refer table, holding a cited web page's title, URL, summary
 * content and time, linked to a parent chat record through cct_id or act_id. Both links are
 * foreign keys with CASCADE, so deleting a parent ChatContentEntity or ChatContent row also
 * deletes its references. Each link column has its own index, which keeps these parent lookups and
 * cascades from scanning the whole table.
 */
package com.solrodor.kmzs.repository.db.entity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import unnamed.ChatContent;

/**
 * 搜索网页引用数据
 */
@Keep
@Entity(tableName = "web_refer", indices = {@Index("cct_id"), @Index("act_id")}, foreignKeys = {
    @ForeignKey(entity = ChatContentEntity.class, onDelete = ForeignKey.CASCADE, parentColumns = "id", childColumns = "cct_id"),
    @ForeignKey(entity = ChatContent.class, onDelete = ForeignKey.CASCADE, parentColumns = "id", childColumns = "act_id")})
public class WebReferEntity {

    // With autoGenerate, inserting a row whose id is 0 lets Room assign the next key, so new
    // objects keep the default 0 until they are stored.
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long    id                = 0;
    // Nullable, so a reference can belong to only one parent kind; SQLite does not check a foreign
    // key whose column is null.
    @ColumnInfo(name = "cct_id")
    private Long    chatContentTabId  = null;
    @ColumnInfo(name = "act_id")
    private Long    agentChatId       = null;
    @ColumnInfo(name = "title")
    private String  title             = "";
    @ColumnInfo(name = "url")
    private String  url               = "";
    @ColumnInfo(name = "content")
    private String  content           = "";
    @ColumnInfo(name = "time")
    private String  time              = "";

    public WebReferEntity() {
    }

    /**
     * 获取关联id
     */
    public Long getAgentChatId() {
        return agentChatId;
    }

    /**
     * 获取聊天内容id
     */
    public Long getChatContentTabId() {
        return chatContentTabId;
    }

    /**
     * 摘要
     */
    public String getContent() {
        // Null from the database is returned as an empty string, so callers never receive null
        // here.
        return this.content == null ? "" : this.content;
    }

    public long getId() {
        return this.id;
    }

    /**
     * 时间
     */
    public String getTime() {
        return this.time == null ? "" : this.time;
    }

    /**
     * 获取引用内容标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取引用内容url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置关联id
     */
    public void setAgentChatId(@Nullable Long agentChatId) {
        this.agentChatId = agentChatId;
    }

    /**
     * 设置聊天内容id
     */
    public void setChatContentTabId(@Nullable Long chatContentTabId) {
        this.chatContentTabId = chatContentTabId;
    }

    /**
     * 摘要
     */
    public void setContent(String content) {
        // The setter also stores null as "", so content is never null after this call.
        this.content = content == null ? "" : content;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 时间
     */
    public void setTime(String time) {
        // Like content, time is normalized from null to "", while title and url are stored as
        // given, null included.
        this.time = time == null ? "" : time;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置引用内容url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only chatContentTabId, id, title and url appear; agentChatId, content and time are left
        // out of the text.
        return "WebReferEntity{" +
               "chatContentTabId=" + chatContentTabId +
               ", id=" + id +
               ", title='" + title + '\'' +
               ", url='" + url + '\'' +
               '}';
    }

}
