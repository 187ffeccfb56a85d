/*
 * Runs one prepared Room query on the DAO's database and maps the cursor rows to entity objects,
 * with kind choosing the mapping. call() handles kind 0 itself and returns the first row as a
 * ChatContent or null. Every other kind goes to queryList(), which returns a list of ChatContent
 * for kinds 1 and 2, WebReferEntity for kind 3 and AskFile for any other value. Every branch
 * closes its cursor and releases the query in a finally block, so each instance is good for one
 * execution.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.WebReferEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
  /**
   * Selects the row mapping: 0 for a single ChatContent, 1 and 2 for ChatContent lists, 3 for
   * WebReferEntity lists, anything else for AskFile lists.
   */
  public final int kind;

  /**
   * Prepared statement executed once and released at the end of whichever branch runs.
   */
  public final RoomSQLiteQuery query;

  /**
   * DAO whose __db field supplies the RoomDatabase the query executes on.
   */
  public final AskFileDao database;

  public QueryCallable(AskFileDao database, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.database = database;
    this.query = query;
  }

  /**
   * Builds the list result for every kind that call() does not handle itself. The ArrayList is
   * presized from the cursor's row count, so an empty result gives an empty list, never null.
   */
  public final ArrayList queryList() {
    // Kinds 1 and 2 run identical ChatContent mappings, so they differ only in the query passed to
    // the constructor.
    switch (kind) {
      case 1: {
        RoomDatabase roomDatabase2 = this.database.__db;
        RoomSQLiteQuery roomSQLiteQuery2 = this.query;
        // The false argument tells Room not to copy the cursor into memory first, and null passes
        // no cancellation signal.
        Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
        try {
          // Column indexes are resolved by name once, before the loop. A column missing from the
          // result throws IllegalArgumentException instead of reading the wrong slot.
          int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "id");
          int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "s_id");
          int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "content");
          int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "c_left");
          int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "ask_id");
          int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "c_uuid");
          int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "t_enable");
          int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "wf_enable");
          int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "think");
          int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "t_time");
          int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "time");
          int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "state");
          int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "c_praise");
          int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query2, "message_id");
          ArrayList arrayList = new ArrayList(query2.getCount());
          while (query2.moveToNext()) {
            ChatContent chatContent = new ChatContent();
            chatContent.id = query2.getLong(columnIndexOrThrow16);
            chatContent.sId = query2.getLong(columnIndexOrThrow17);
            // content is null-checked explicitly before setContent, while cUuid and think come
            // straight from getString, which on Android yields null for a SQL NULL.
            chatContent.setContent(query2.isNull(columnIndexOrThrow18) ? null : query2.getString(columnIndexOrThrow18));
            chatContent.cLeft = query2.getInt(columnIndexOrThrow19);
            chatContent.askId = query2.getLong(columnIndexOrThrow20);
            chatContent.cUuid = query2.getString(columnIndexOrThrow21);
            chatContent.tEnable = query2.getInt(columnIndexOrThrow22);
            chatContent.wfEnable = query2.getInt(columnIndexOrThrow23);
            chatContent.think = query2.getString(columnIndexOrThrow24);
            chatContent.tTime = query2.getInt(columnIndexOrThrow25);
            chatContent.time = query2.getLong(columnIndexOrThrow26);
            chatContent.state = query2.getInt(columnIndexOrThrow27);
            chatContent.cPraise = query2.getInt(columnIndexOrThrow28);
            // A NULL message_id is stored as the empty string, so messageId is never null on rows
            // read here; for example, a stored NULL reads back as "".
            String messageId = query2.getString(columnIndexOrThrow29);
            chatContent.messageId = messageId == null ? "" : messageId;
            arrayList.add(chatContent);
          }
          return arrayList;
        } finally {
          query2.close();
          this.query.release();
        }
      }
      // Same column set and mapping as kind 1, producing the same ChatContent list shape.
      case 2: {
        RoomDatabase roomDatabase3 = this.database.__db;
        RoomSQLiteQuery roomSQLiteQuery3 = this.query;
        Cursor query3 = DBUtil.query(roomDatabase3, roomSQLiteQuery3, false, null);
        try {
          int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query3, "id");
          int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query3, "s_id");
          int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query3, "content");
          int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query3, "c_left");
          int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query3, "ask_id");
          int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query3, "c_uuid");
          int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query3, "t_enable");
          int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query3, "wf_enable");
          int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query3, "think");
          int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query3, "t_time");
          int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query3, "time");
          int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query3, "state");
          int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query3, "c_praise");
          int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query3, "message_id");
          ArrayList arrayList2 = new ArrayList(query3.getCount());
          while (query3.moveToNext()) {
            ChatContent chatContent2 = new ChatContent();
            chatContent2.id = query3.getLong(columnIndexOrThrow30);
            chatContent2.sId = query3.getLong(columnIndexOrThrow31);
            chatContent2.setContent(query3.isNull(columnIndexOrThrow32) ? null : query3.getString(columnIndexOrThrow32));
            chatContent2.cLeft = query3.getInt(columnIndexOrThrow33);
            chatContent2.askId = query3.getLong(columnIndexOrThrow34);
            chatContent2.cUuid = query3.getString(columnIndexOrThrow35);
            chatContent2.tEnable = query3.getInt(columnIndexOrThrow36);
            chatContent2.wfEnable = query3.getInt(columnIndexOrThrow37);
            chatContent2.think = query3.getString(columnIndexOrThrow38);
            chatContent2.tTime = query3.getInt(columnIndexOrThrow39);
            chatContent2.time = query3.getLong(columnIndexOrThrow40);
            chatContent2.state = query3.getInt(columnIndexOrThrow41);
            chatContent2.cPraise = query3.getInt(columnIndexOrThrow42);
            String messageId2 = query3.getString(columnIndexOrThrow43);
            chatContent2.messageId = messageId2 == null ? "" : messageId2;
            arrayList2.add(chatContent2);
          }
          return arrayList2;
        } finally {
          query3.close();
          this.query.release();
        }
      }
      // Kind 3 maps web reference rows into WebReferEntity objects.
      case 3: {
        RoomDatabase roomDatabase4 = this.database.__db;
        RoomSQLiteQuery roomSQLiteQuery4 = this.query;
        Cursor query4 = DBUtil.query(roomDatabase4, roomSQLiteQuery4, false, null);
        try {
          int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query4, "id");
          int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query4, "cct_id");
          int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query4, "act_id");
          int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query4, "title");
          int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query4, "url");
          int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query4, "content");
          int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query4, "time");
          ArrayList arrayList3 = new ArrayList(query4.getCount());
          while (query4.moveToNext()) {
            WebReferEntity webReferEntity = new WebReferEntity();
            webReferEntity.setId(query4.getLong(columnIndexOrThrow44));
            // l3 starts null and is set only when act_id holds a value. This gives the same
            // null-for-NULL result as the inline ternary used for cct_id, rather than the 0 that
            // getLong would return.
            Long l3 = null;
            webReferEntity.setChatContentTabId(query4.isNull(columnIndexOrThrow45) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow45)));
            if (!query4.isNull(columnIndexOrThrow46)) {
              l3 = Long.valueOf(query4.getLong(columnIndexOrThrow46));
            }
            webReferEntity.setAgentChatId(l3);
            webReferEntity.setTitle(query4.getString(columnIndexOrThrow47));
            webReferEntity.setUrl(query4.getString(columnIndexOrThrow48));
            webReferEntity.setContent(query4.getString(columnIndexOrThrow49));
            // time is read as a string here, unlike the long time column in the ChatContent
            // mappings.
            webReferEntity.setTime(query4.getString(columnIndexOrThrow50));
            arrayList3.add(webReferEntity);
          }
          return arrayList3;
        } finally {
          query4.close();
          this.query.release();
        }
      }
      // Any kind other than 1, 2 or 3 lands here, including negative values and also 0 if
      // queryList is called directly instead of through call().
      default: {
        RoomDatabase roomDatabase5 = this.database.__db;
        RoomSQLiteQuery roomSQLiteQuery5 = this.query;
        Cursor query5 = DBUtil.query(roomDatabase5, roomSQLiteQuery5, false, null);
        try {
          int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query5, "id");
          int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query5, "cct_id");
          int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query5, "act_id");
          int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query5, "name");
          int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query5, "path");
          int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query5, "web_url");
          int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query5, "type");
          int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query5, "status");
          ArrayList arrayList4 = new ArrayList(query5.getCount());
          while (query5.moveToNext()) {
            AskFile askFile = new AskFile();
            askFile.id = query5.getLong(columnIndexOrThrow51);
            // Both parent ids are nullable: a NULL column becomes a null Long rather than 0. For
            // example, a row with cct_id NULL and act_id 7 gives chatContentTabId null and
            // agentChatId 7.
            askFile.chatContentTabId = query5.isNull(columnIndexOrThrow52) ? null : Long.valueOf(query5.getLong(columnIndexOrThrow52));
            askFile.agentChatId = query5.isNull(columnIndexOrThrow53) ? null : Long.valueOf(query5.getLong(columnIndexOrThrow53));
            askFile.name = query5.getString(columnIndexOrThrow54);
            askFile.setPath(query5.getString(columnIndexOrThrow55));
            askFile.setWebUrl(query5.getString(columnIndexOrThrow56));
            askFile.type = query5.getString(columnIndexOrThrow57);
            askFile.status = query5.getInt(columnIndexOrThrow58);
            arrayList4.add(askFile);
          }
          return arrayList4;
        } finally {
          query5.close();
          this.query.release();
        }
      }
    }
  }

  /**
   * The return type depends on kind: a single ChatContent or null for 0, an ArrayList otherwise.
   * Callers must cast according to the kind they constructed.
   */
  @Override
  public Object call() {
    switch (kind) {
      case 0: {
        RoomDatabase roomDatabase = this.database.__db;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
          int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
          int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "s_id");
          int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
          int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "c_left");
          int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ask_id");
          int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "c_uuid");
          int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "t_enable");
          int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "wf_enable");
          int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "think");
          int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "t_time");
          int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "time");
          int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "state");
          int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "c_praise");
          int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
          // Only the first row is mapped and any further rows are ignored. An empty result returns
          // null, and the finally block still closes the cursor and releases the query.
          if (query.moveToFirst()) {
            ChatContent chatContent = new ChatContent();
            chatContent.id = query.getLong(columnIndexOrThrow2);
            chatContent.sId = query.getLong(columnIndexOrThrow3);
            chatContent.setContent(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
            chatContent.cLeft = query.getInt(columnIndexOrThrow5);
            chatContent.askId = query.getLong(columnIndexOrThrow6);
            chatContent.cUuid = query.getString(columnIndexOrThrow7);
            chatContent.tEnable = query.getInt(columnIndexOrThrow8);
            chatContent.wfEnable = query.getInt(columnIndexOrThrow9);
            chatContent.think = query.getString(columnIndexOrThrow10);
            chatContent.tTime = query.getInt(columnIndexOrThrow11);
            chatContent.time = query.getLong(columnIndexOrThrow12);
            chatContent.state = query.getInt(columnIndexOrThrow13);
            chatContent.cPraise = query.getInt(columnIndexOrThrow14);
            String messageId = query.getString(columnIndexOrThrow15);
            chatContent.messageId = messageId == null ? "" : messageId;
            return chatContent;
          }
          return null;
        } finally {
          query.close();
          this.query.release();
        }
      }
      default:
        // Every non-zero kind, including negatives, is delegated, and queryList performs its own
        // close and release.
        return queryList();
    }
  }
}
