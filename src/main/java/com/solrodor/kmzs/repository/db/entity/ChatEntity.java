package com.solrodor.kmzs.repository.db.entity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One conversation row in the chat table; its messages are chat_content rows pointing here
 * through c_id. chatType 1 marks a PPT conversation, 0 an ordinary one.
 */
@Keep
@Entity(tableName = "chat")
public class ChatEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id = 0;

    /** The server's session id; a "local_" prefix marks one that exists only on the device. */
    @Nullable
    @ColumnInfo(name = "s_id")
    private String sessionId;

    @Nullable
    @ColumnInfo(name = "topic")
    private String topic;

    @Nullable
    @ColumnInfo(name = "request_id")
    private String requestId;

    @ColumnInfo(name = "time")
    private long time = System.currentTimeMillis();

    @ColumnInfo(name = "chat_type", defaultValue = "0")
    private int chatType = 0;

    /** The FileType of the chat's first file, as strToFileType gives it; not a column. */
    @Ignore
    private int fileType = 0;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(@Nullable String sessionId) {
        this.sessionId = sessionId;
    }

    @Nullable
    public String getTopic() {
        return topic;
    }

    public void setTopic(@Nullable String topic) {
        this.topic = topic;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public String toString() {
        return "ChatEntity{id=" + id + ", sessionId='" + sessionId + "', topic='" + topic + "', requestId='"
                + requestId + "', time=" + time + ", chatType=" + chatType + '}';
    }
}
