/*
 * Maps a synced dialog item onto a MessageEntity and turns its time strings into long values,
 * plain numbers taken as they are and formatted dates through Date.getTime. String fields are
 * never stored as null, and unreadable times become 0.
 */
package unnamed;

import com.solrodor.kmzs.bean.SyncDialogListResult;
import com.solrodor.kmzs.repository.db.entity.MessageEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.text.StringsKt;

public abstract class MessageEntityMapper {
    /**
     * Supplies the SimpleDateFormat used by parseTimestamp; a null from get makes parsing yield 0.
     */
    public static final DateFormatThreadLocal DATE_FORMATS = new DateFormatThreadLocal(6);

    public static MessageEntity toMessageEntity(SyncDialogListResult.SyncDialogItem syncDialogItem) {
        MessageEntity messageEntity = new MessageEntity();
        String string = syncDialogItem.sessionId;
        // Null ids and text fields become "" so the entity never holds null strings; numeric and
        // flag fields are copied unchanged.
        if (string == null) {
            string = "";
        }
        messageEntity.setSessionId(string);
        string = syncDialogItem.messageId;
        if (string == null) {
            string = "";
        }
        messageEntity.setMessageId(string);
        string = syncDialogItem.requestId;
        if (string == null) {
            string = "";
        }
        messageEntity.setRequestId(string);
        messageEntity.setSeq(syncDialogItem.seq);
        string = syncDialogItem.event;
        if (string == null) {
            string = "";
        }
        messageEntity.setEvent(string);
        string = syncDialogItem.status;
        if (string == null) {
            string = "";
        }
        messageEntity.setStatus(string);
        string = syncDialogItem.businessCode;
        if (string == null) {
            string = "";
        }
        messageEntity.setBusinessCode(string);
        messageEntity.setHasMedia(syncDialogItem.hasMedia);
        messageEntity.setSyncSeq(syncDialogItem.syncSeq);
        messageEntity.setDeleted(syncDialogItem.deleted);
        // Both times go through parseTimestamp, so a missing or unparsable time is stored as 0.
        messageEntity.setCreateTime(MessageEntityMapper.parseTimestamp(syncDialogItem.createTime));
        messageEntity.setUpdateTime(MessageEntityMapper.parseTimestamp(syncDialogItem.updateTime));
        return messageEntity;
    }

    public static long parseTimestamp(String value) {
        long result = 0L;
        // Null, empty or whitespace-only input returns 0 without any parsing.
        if (value != null && !StringsKt.isBlank(value)) {
            String trimmed = StringsKt.trim(value).toString();
            // Scans the trimmed text, and only when every character is a digit does it fall
            // through to numeric parsing, so " 42 " gives 42 while "-5" takes the date path.
            for (int i = 0; i < trimmed.length(); ++i) {
                if (Character.isDigit(trimmed.charAt(i))) continue;
                // Not a plain number: parse it as a formatted date, 0 on failure
                try {
                    DateFormat format = (SimpleDateFormat)DATE_FORMATS.get();
                    Date date;
                    if (format != null && (date = format.parse(trimmed)) != null) {
                        return date.getTime();
                    }
                    return 0L;
                }
                catch (Throwable throwable) {
                    return 0L;
                }
            }
            // toLongOrNull returns null on overflow, for example "99999999999999999999", so result
            // stays 0.
            Long parsed = StringsKt.toLongOrNull(trimmed);
            if (parsed != null) {
                result = parsed;
            }
        }
        return result;
    }
}
