/*
 * Runs a prepared Room statement on the database held by ClawDatabase. It turns the cursor into a
 * list of part entities, one entity or null, or an Integer, depending on queryKind. Being a
 * Callable, it lets the caller choose the thread it runs on. Every branch closes its cursor and
 * releases the statement in a finally block, whether mapping succeeds or throws, so an instance
 * serves a single call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.ClawPartEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ClawPartQuery implements Callable {
    /**
     * Fixed at construction. The statement's SQL must select the columns that this kind reads,
     * because nothing checks this until call() runs.
     */
    public final int queryKind;
    public final ClawDatabase database;
    /**
     * call() releases this statement in every branch, so it should not be shared with another
     * query object.
     */
    public final RoomSQLiteQuery statement;

    public ClawPartQuery(ClawDatabase clawDatabase, RoomSQLiteQuery roomSQLiteQuery, int queryKind) {
        this.queryKind = queryKind;
        this.database = clawDatabase;
        this.statement = roomSQLiteQuery;
    }

    // 0: every matching part, 1: the first matching part or null, otherwise: a single integer result
    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.queryKind) {
            case 0:
                // The false argument tells DBUtil not to copy the cursor, and the null means no
                // cancellation signal.
                Cursor query = DBUtil.query(this.database.db, this.statement, false, null);
                try {
                    // All 18 column indexes are looked up by name before any row is read. A
                    // missing column throws IllegalArgumentException here, and the finally block
                    // still runs.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "part_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "conversation_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sort_index");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "part_seq");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "section");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "body_text");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "phase");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "name_key");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "abstract_name");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "tool_name");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "duration_ms");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "error");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "params_json");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "result_json");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "children_json");
                    // Presized to the cursor's row count. A query with no rows yields an empty
                    // list, not null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once, in the order the SQL returns them.
                    while (query.moveToNext()) {
                        ClawPartEntity clawPartEntity = new ClawPartEntity();
                        clawPartEntity.setMessageId(query.getString(columnIndexOrThrow));
                        clawPartEntity.setPartId(query.getString(columnIndexOrThrow2));
                        clawPartEntity.setConversationId(query.getString(columnIndexOrThrow3));
                        // sort_index and part_seq are read as primitive ints with no null check,
                        // unlike duration_ms below.
                        clawPartEntity.setSortIndex(query.getInt(columnIndexOrThrow4));
                        clawPartEntity.setPartSeq(query.getInt(columnIndexOrThrow5));
                        clawPartEntity.setType(query.getString(columnIndexOrThrow6));
                        clawPartEntity.setSection(query.getString(columnIndexOrThrow7));
                        clawPartEntity.setBodyText(query.getString(columnIndexOrThrow8));
                        clawPartEntity.setStatus(query.getString(columnIndexOrThrow9));
                        clawPartEntity.setPhase(query.getString(columnIndexOrThrow10));
                        clawPartEntity.setNameKey(query.getString(columnIndexOrThrow11));
                        clawPartEntity.setAbstractName(query.getString(columnIndexOrThrow12));
                        clawPartEntity.setToolName(query.getString(columnIndexOrThrow13));
                        // duration_ms is the only column tested for NULL first, so a missing
                        // duration reaches the entity as a null Long.
                        Long l = null;
                        if (!query.isNull(columnIndexOrThrow14)) {
                            l = Long.valueOf(query.getLong(columnIndexOrThrow14));
                        }
                        clawPartEntity.setDurationMs(l);
                        clawPartEntity.setError(query.getString(columnIndexOrThrow15));
                        clawPartEntity.setParamsJson(query.getString(columnIndexOrThrow16));
                        clawPartEntity.setResultJson(query.getString(columnIndexOrThrow17));
                        clawPartEntity.setChildrenJson(query.getString(columnIndexOrThrow18));
                        arrayList.add(clawPartEntity);
                    }
                    // Returned from inside try, so the cursor is closed and the statement released
                    // before the list reaches the caller.
                    return arrayList;
                } finally {
                    // Cursor first, then statement. This runs on normal return and on any
                    // exception from the lookups or setters.
                    query.close();
                    this.statement.release();
                }
            case 1:
                // Same statement handling as kind 0, with the column lookups repeated against this
                // cursor.
                Cursor query2 = DBUtil.query(this.database.db, this.statement, false, null);
                try {
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "message_id");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "part_id");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "conversation_id");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "sort_index");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "part_seq");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "type");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "section");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "body_text");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "status");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "phase");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "name_key");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query2, "abstract_name");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query2, "tool_name");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query2, "duration_ms");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query2, "error");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query2, "params_json");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query2, "result_json");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query2, "children_json");
                    // Stays null when the cursor is empty, and that null is what the caller
                    // receives when nothing matches.
                    ClawPartEntity clawPartEntity2 = null;
                    // Only the first row is mapped; any further rows are ignored.
                    if (query2.moveToFirst()) {
                        ClawPartEntity clawPartEntity3 = new ClawPartEntity();
                        clawPartEntity3.setMessageId(query2.getString(columnIndexOrThrow18));
                        clawPartEntity3.setPartId(query2.getString(columnIndexOrThrow19));
                        clawPartEntity3.setConversationId(query2.getString(columnIndexOrThrow20));
                        clawPartEntity3.setSortIndex(query2.getInt(columnIndexOrThrow21));
                        clawPartEntity3.setPartSeq(query2.getInt(columnIndexOrThrow22));
                        clawPartEntity3.setType(query2.getString(columnIndexOrThrow23));
                        clawPartEntity3.setSection(query2.getString(columnIndexOrThrow24));
                        clawPartEntity3.setBodyText(query2.getString(columnIndexOrThrow25));
                        clawPartEntity3.setStatus(query2.getString(columnIndexOrThrow26));
                        clawPartEntity3.setPhase(query2.getString(columnIndexOrThrow27));
                        clawPartEntity3.setNameKey(query2.getString(columnIndexOrThrow28));
                        clawPartEntity3.setAbstractName(query2.getString(columnIndexOrThrow29));
                        clawPartEntity3.setToolName(query2.getString(columnIndexOrThrow30));
                        // Same NULL handling for duration_ms as the list branch.
                        clawPartEntity3.setDurationMs(query2.isNull(columnIndexOrThrow31) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow31)));
                        clawPartEntity3.setError(query2.getString(columnIndexOrThrow32));
                        clawPartEntity3.setParamsJson(query2.getString(columnIndexOrThrow33));
                        clawPartEntity3.setResultJson(query2.getString(columnIndexOrThrow34));
                        clawPartEntity3.setChildrenJson(query2.getString(columnIndexOrThrow35));
                        clawPartEntity2 = clawPartEntity3;
                    }
                    return clawPartEntity2;
                } finally {
                    query2.close();
                    this.statement.release();
                }
            default:
                // Reads column 0 of the first row, whatever its name. For example, a query
                // returning a single 7 yields Integer 7, and an empty cursor yields 0.
                Cursor query3 = DBUtil.query(this.database.db, this.statement, false, null);
                try {
                    return Integer.valueOf(query3.moveToFirst() ? query3.getInt(0) : 0);
                } finally {
                    // Same cleanup order as the other branches.
                    query3.close();
                    this.statement.release();
                }
        }
    }
}
