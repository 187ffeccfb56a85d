/*
 * Runs a prepared Room query against the DAO's database and maps the rows into a list, with the
 * mapping chosen by flag. Flag 0 builds AskItem objects by column position; any other value builds
 * ChatEntity objects by column name. call() delegates to load(), so the object can be submitted
 * anywhere a Callable is taken. Both query paths close the cursor and release the RoomSQLiteQuery
 * in finally, so the query is released after its first run, whether it succeeds or throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.ChatEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChatQueryCallable implements Callable {
    public final ChatDao database;
    public final int flag;
    public final RoomSQLiteQuery query;

    public ChatQueryCallable(ChatDao chatDao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        flag = i;
        database = chatDao;
        query = roomSQLiteQuery;
    }

    public final ArrayList load() {
        switch (this.flag) {
            case 0:
                return queryAskItems();
            default:
                return queryChats();
        }
    }

    private ArrayList queryChats() {
        Cursor query2 = DBUtil.query(this.database.db, this.query, false, null);
        try {
            // Column indexes are looked up by name once, before the row loop.
            // getColumnIndexOrThrow throws if a column is missing, and the finally block still
            // closes the cursor.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "s_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "topic");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "request_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "chat_type");
            // The list is presized to the cursor's row count.
            ArrayList arrayList = new ArrayList(query2.getCount());
            while (query2.moveToNext()) {
                ChatEntity chatEntity = new ChatEntity();
                chatEntity.setId(query2.getLong(columnIndexOrThrow));
                chatEntity.setSessionId(query2.getString(columnIndexOrThrow2));
                chatEntity.setTopic(query2.getString(columnIndexOrThrow3));
                chatEntity.setRequestId(query2.getString(columnIndexOrThrow4));
                chatEntity.setTime(query2.getLong(columnIndexOrThrow5));
                chatEntity.setChatType(query2.getInt(columnIndexOrThrow6));
                arrayList.add(chatEntity);
            }
            return arrayList;
        } finally {
            query2.close();
            this.query.release();
        }
    }

    private ArrayList queryAskItems() {
        Cursor query2 = DBUtil.query(this.database.db, this.query, false, null);
        try {
            ArrayList arrayList = new ArrayList(query2.getCount());
            while (query2.moveToNext()) {
                AskItem askItem = new AskItem();
                // Columns are read by position, so the query's select list must give id, question,
                // answer and time in that order.
                askItem.id = query2.getLong(0);
                askItem.question = query2.getString(1);
                askItem.answer = query2.getString(2);
                askItem.time = query2.getLong(3);
                arrayList.add(askItem);
            }
            return arrayList;
        } finally {
            query2.close();
            this.query.release();
        }
    }

    /**
     * Both branches call load(), which does the flag switch itself.
     */
    public final Object call() {
        switch (this.flag) {
            case 0:
                return load();
            default:
                return load();
        }
    }
}
