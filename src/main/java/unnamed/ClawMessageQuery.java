/*
 * Runs one prepared Room query against the database held by a MessageDao2 and turns the cursor
 * into the result shape picked by the integer given at construction. call() dispatches on that
 * integer. Some values map the first row to a ClawMessageEntity and two map every row to a list of
 * them; one reads a nullable Long, two read a nullable String and one reads an Integer. Every path
 * opens the cursor through DBUtil.query, reads it, then in a finally block closes the cursor and
 * releases the RoomSQLiteQuery. Because of that release, an instance serves a single call().
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() returns Object. The caller must cast the result to
 * ClawMessageEntity, ArrayList, Long, String or Integer according to caseIndex.
 */
public final class ClawMessageQuery implements Callable {
    // Selects which query variant call() runs and how its result is read.
    public final int caseIndex;
    /**
     * Only its db field is used. It supplies the RoomDatabase that every branch runs the query
     * against.
     */
    public final MessageDao2 dao;
    /**
     * The statement every branch executes. Nothing is bound to it here, so it must arrive ready to
     * run. Each branch releases it in finally, which hands it back to Room's pool, so it must not
     * be executed again afterwards.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the three values without checks. A null dao fails with a NullPointerException only
     * later, when call() reads dao.db.
     */
    public ClawMessageQuery(MessageDao2 messageDao2, RoomSQLiteQuery roomSQLiteQuery, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dao = messageDao2;
        this.query = roomSQLiteQuery;
    }

    /**
     * Maps at most one row to a ClawMessageEntity, or returns null when the result is empty. All
     * five branches run the same code, so the outcome does not depend on caseIndex. Rows after the
     * first are never read, because only moveToFirst is used.
     */
    public final ClawMessageEntity loadEntity() {
        ClawMessageEntity clawMessageEntity;
        switch (caseIndex) {
            case 0:
                RoomSQLiteQuery roomSQLiteQuery = query;
                RoomDatabase roomDatabase = dao.db;
                // maybeCopy is false, so the cursor is read directly rather than copied first. No
                // CancellationSignal is passed, so the query cannot be cancelled through one.
                Cursor query2 = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Each column is resolved by name once, before any row is read, so the
                    // SELECT's column order does not matter. A missing column makes CursorUtil
                    // throw IllegalArgumentException before any entity is built, and the finally
                    // block still cleans up.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "local_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "message_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "client_message_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "conversation_id");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "agent_id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "seq");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "sender_type");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "body");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query2, "content_type");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "status");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "task_status");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "streaming");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query2, "created_at");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query2, "error_code");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query2, "err_message");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "model_ref");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "reply_to_message_id");
                    // moveToFirst is false only for an empty result, and that is the only path on
                    // which this method returns null.
                    if (query2.moveToFirst()) {
                        ClawMessageEntity clawMessageEntity2 = new ClawMessageEntity();
                        clawMessageEntity2.setLocalId(query2.getLong(columnIndexOrThrow));
                        clawMessageEntity2.setMessageId(query2.getString(columnIndexOrThrow2));
                        clawMessageEntity2.setClientMessageId(query2.getString(columnIndexOrThrow3));
                        clawMessageEntity2.setConversationId(query2.getString(columnIndexOrThrow4));
                        clawMessageEntity2.setAgentId(query2.getLong(columnIndexOrThrow5));
                        // seq is the one column read as a nullable Long, so an SQL NULL stays null
                        // instead of being read as a number. The other numeric columns go through
                        // plain getLong or getInt with no null check.
                        clawMessageEntity2.setSeq(query2.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow6)));
                        clawMessageEntity2.setSenderType(query2.getString(columnIndexOrThrow7));
                        clawMessageEntity2.setBody(query2.getString(columnIndexOrThrow8));
                        clawMessageEntity2.setContentType(query2.getString(columnIndexOrThrow9));
                        clawMessageEntity2.setStatus(query2.getString(columnIndexOrThrow10));
                        clawMessageEntity2.setTaskStatus(query2.getString(columnIndexOrThrow11));
                        // streaming is read as an int and passed on unchanged; no boolean
                        // conversion happens here.
                        clawMessageEntity2.setStreaming(query2.getInt(columnIndexOrThrow12));
                        clawMessageEntity2.setCreatedAt(query2.getLong(columnIndexOrThrow13));
                        clawMessageEntity2.setErrorCode(query2.getString(columnIndexOrThrow14));
                        clawMessageEntity2.setErrMessage(query2.getString(columnIndexOrThrow15));
                        clawMessageEntity2.setModelRef(query2.getString(columnIndexOrThrow16));
                        clawMessageEntity2.setReplyToMessageId(query2.getString(columnIndexOrThrow17));
                        clawMessageEntity = clawMessageEntity2;
                    } else {
                        clawMessageEntity = null;
                    }
                    // Returning from inside try still runs the finally block. The cursor is closed
                    // and the query released only after the entity has been fully built from it.
                    return clawMessageEntity;
                } finally {
                    // Runs on the normal path and when a column lookup or getter throws, so the
                    // cursor is closed in every case.
                    query2.close();
                    // Hands the RoomSQLiteQuery back to Room's pool; from here on this instance's
                    // query field must not be executed again.
                    roomSQLiteQuery.release();
                }
            // Same single-row mapping as case 0, including the seq null check and the
            // close-then-release cleanup.
            case 1:
                RoomSQLiteQuery roomSQLiteQuery2 = query;
                RoomDatabase roomDatabase2 = dao.db;
                Cursor query3 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query3, "local_id");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query3, "message_id");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query3, "client_message_id");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query3, "conversation_id");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query3, "agent_id");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query3, "seq");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query3, "sender_type");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query3, "body");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query3, "content_type");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query3, "status");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query3, "task_status");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query3, "streaming");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query3, "created_at");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query3, "error_code");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query3, "err_message");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query3, "model_ref");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query3, "reply_to_message_id");
                    // As in case 0, an empty cursor gives null and only the first row is mapped.
                    if (query3.moveToFirst()) {
                        ClawMessageEntity clawMessageEntity3 = new ClawMessageEntity();
                        clawMessageEntity3.setLocalId(query3.getLong(columnIndexOrThrow18));
                        clawMessageEntity3.setMessageId(query3.getString(columnIndexOrThrow19));
                        clawMessageEntity3.setClientMessageId(query3.getString(columnIndexOrThrow20));
                        clawMessageEntity3.setConversationId(query3.getString(columnIndexOrThrow21));
                        clawMessageEntity3.setAgentId(query3.getLong(columnIndexOrThrow22));
                        clawMessageEntity3.setSeq(query3.isNull(columnIndexOrThrow23) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow23)));
                        clawMessageEntity3.setSenderType(query3.getString(columnIndexOrThrow24));
                        clawMessageEntity3.setBody(query3.getString(columnIndexOrThrow25));
                        clawMessageEntity3.setContentType(query3.getString(columnIndexOrThrow26));
                        clawMessageEntity3.setStatus(query3.getString(columnIndexOrThrow27));
                        clawMessageEntity3.setTaskStatus(query3.getString(columnIndexOrThrow28));
                        clawMessageEntity3.setStreaming(query3.getInt(columnIndexOrThrow29));
                        clawMessageEntity3.setCreatedAt(query3.getLong(columnIndexOrThrow30));
                        clawMessageEntity3.setErrorCode(query3.getString(columnIndexOrThrow31));
                        clawMessageEntity3.setErrMessage(query3.getString(columnIndexOrThrow32));
                        clawMessageEntity3.setModelRef(query3.getString(columnIndexOrThrow33));
                        clawMessageEntity3.setReplyToMessageId(query3.getString(columnIndexOrThrow34));
                        clawMessageEntity = clawMessageEntity3;
                    } else {
                        clawMessageEntity = null;
                    }
                    return clawMessageEntity;
                } finally {
                    // Cleanup mirrors case 0: close the cursor, then release the query, whether or
                    // not reading succeeded.
                    query3.close();
                    roomSQLiteQuery2.release();
                }
            // Identical to cases 0 and 1; the value only selects this branch.
            case 2:
                RoomSQLiteQuery roomSQLiteQuery3 = query;
                RoomDatabase roomDatabase3 = dao.db;
                Cursor query4 = DBUtil.query(roomDatabase3, roomSQLiteQuery3, false, null);
                try {
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query4, "local_id");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query4, "message_id");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query4, "client_message_id");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query4, "conversation_id");
                    int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query4, "agent_id");
                    int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query4, "seq");
                    int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query4, "sender_type");
                    int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query4, "body");
                    int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query4, "content_type");
                    int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query4, "status");
                    int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query4, "task_status");
                    int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query4, "streaming");
                    int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query4, "created_at");
                    int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query4, "error_code");
                    int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query4, "err_message");
                    int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query4, "model_ref");
                    int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query4, "reply_to_message_id");
                    // An empty result falls to the else branch below and yields null.
                    if (query4.moveToFirst()) {
                        ClawMessageEntity clawMessageEntity4 = new ClawMessageEntity();
                        clawMessageEntity4.setLocalId(query4.getLong(columnIndexOrThrow35));
                        clawMessageEntity4.setMessageId(query4.getString(columnIndexOrThrow36));
                        clawMessageEntity4.setClientMessageId(query4.getString(columnIndexOrThrow37));
                        clawMessageEntity4.setConversationId(query4.getString(columnIndexOrThrow38));
                        clawMessageEntity4.setAgentId(query4.getLong(columnIndexOrThrow39));
                        clawMessageEntity4.setSeq(query4.isNull(columnIndexOrThrow40) ? null : Long.valueOf(query4.getLong(columnIndexOrThrow40)));
                        clawMessageEntity4.setSenderType(query4.getString(columnIndexOrThrow41));
                        clawMessageEntity4.setBody(query4.getString(columnIndexOrThrow42));
                        clawMessageEntity4.setContentType(query4.getString(columnIndexOrThrow43));
                        clawMessageEntity4.setStatus(query4.getString(columnIndexOrThrow44));
                        clawMessageEntity4.setTaskStatus(query4.getString(columnIndexOrThrow45));
                        clawMessageEntity4.setStreaming(query4.getInt(columnIndexOrThrow46));
                        clawMessageEntity4.setCreatedAt(query4.getLong(columnIndexOrThrow47));
                        clawMessageEntity4.setErrorCode(query4.getString(columnIndexOrThrow48));
                        clawMessageEntity4.setErrMessage(query4.getString(columnIndexOrThrow49));
                        clawMessageEntity4.setModelRef(query4.getString(columnIndexOrThrow50));
                        clawMessageEntity4.setReplyToMessageId(query4.getString(columnIndexOrThrow51));
                        clawMessageEntity = clawMessageEntity4;
                    } else {
                        clawMessageEntity = null;
                    }
                    return clawMessageEntity;
                } finally {
                    query4.close();
                    roomSQLiteQuery3.release();
                }
            // call() sends caseIndex 9 here, and it runs the same mapping as case 0.
            case 9:
                RoomSQLiteQuery roomSQLiteQuery4 = query;
                RoomDatabase roomDatabase4 = dao.db;
                Cursor query5 = DBUtil.query(roomDatabase4, roomSQLiteQuery4, false, null);
                try {
                    int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query5, "local_id");
                    int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query5, "message_id");
                    int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query5, "client_message_id");
                    int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query5, "conversation_id");
                    int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query5, "agent_id");
                    int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query5, "seq");
                    int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query5, "sender_type");
                    int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query5, "body");
                    int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query5, "content_type");
                    int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query5, "status");
                    int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query5, "task_status");
                    int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query5, "streaming");
                    int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query5, "created_at");
                    int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query5, "error_code");
                    int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query5, "err_message");
                    int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query5, "model_ref");
                    int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query5, "reply_to_message_id");
                    // Only the first row is mapped, even if the query returns several.
                    if (query5.moveToFirst()) {
                        ClawMessageEntity clawMessageEntity5 = new ClawMessageEntity();
                        clawMessageEntity5.setLocalId(query5.getLong(columnIndexOrThrow52));
                        clawMessageEntity5.setMessageId(query5.getString(columnIndexOrThrow53));
                        clawMessageEntity5.setClientMessageId(query5.getString(columnIndexOrThrow54));
                        clawMessageEntity5.setConversationId(query5.getString(columnIndexOrThrow55));
                        clawMessageEntity5.setAgentId(query5.getLong(columnIndexOrThrow56));
                        clawMessageEntity5.setSeq(query5.isNull(columnIndexOrThrow57) ? null : Long.valueOf(query5.getLong(columnIndexOrThrow57)));
                        clawMessageEntity5.setSenderType(query5.getString(columnIndexOrThrow58));
                        clawMessageEntity5.setBody(query5.getString(columnIndexOrThrow59));
                        clawMessageEntity5.setContentType(query5.getString(columnIndexOrThrow60));
                        clawMessageEntity5.setStatus(query5.getString(columnIndexOrThrow61));
                        clawMessageEntity5.setTaskStatus(query5.getString(columnIndexOrThrow62));
                        clawMessageEntity5.setStreaming(query5.getInt(columnIndexOrThrow63));
                        clawMessageEntity5.setCreatedAt(query5.getLong(columnIndexOrThrow64));
                        clawMessageEntity5.setErrorCode(query5.getString(columnIndexOrThrow65));
                        clawMessageEntity5.setErrMessage(query5.getString(columnIndexOrThrow66));
                        clawMessageEntity5.setModelRef(query5.getString(columnIndexOrThrow67));
                        clawMessageEntity5.setReplyToMessageId(query5.getString(columnIndexOrThrow68));
                        clawMessageEntity = clawMessageEntity5;
                    } else {
                        clawMessageEntity = null;
                    }
                    return clawMessageEntity;
                } finally {
                    query5.close();
                    roomSQLiteQuery4.release();
                }
            // Every caseIndex not listed above lands here, including negative or large values, and
            // runs the same single-row mapping.
            default:
                RoomSQLiteQuery roomSQLiteQuery5 = query;
                RoomDatabase roomDatabase5 = dao.db;
                Cursor query6 = DBUtil.query(roomDatabase5, roomSQLiteQuery5, false, null);
                try {
                    int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query6, "local_id");
                    int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query6, "message_id");
                    int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query6, "client_message_id");
                    int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query6, "conversation_id");
                    int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query6, "agent_id");
                    int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query6, "seq");
                    int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query6, "sender_type");
                    int columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(query6, "body");
                    int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(query6, "content_type");
                    int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(query6, "status");
                    int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(query6, "task_status");
                    int columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(query6, "streaming");
                    int columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(query6, "created_at");
                    int columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(query6, "error_code");
                    int columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(query6, "err_message");
                    int columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(query6, "model_ref");
                    int columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(query6, "reply_to_message_id");
                    // As in every other branch, no row means a null result, not an exception.
                    if (query6.moveToFirst()) {
                        ClawMessageEntity clawMessageEntity6 = new ClawMessageEntity();
                        clawMessageEntity6.setLocalId(query6.getLong(columnIndexOrThrow69));
                        clawMessageEntity6.setMessageId(query6.getString(columnIndexOrThrow70));
                        clawMessageEntity6.setClientMessageId(query6.getString(columnIndexOrThrow71));
                        clawMessageEntity6.setConversationId(query6.getString(columnIndexOrThrow72));
                        clawMessageEntity6.setAgentId(query6.getLong(columnIndexOrThrow73));
                        clawMessageEntity6.setSeq(query6.isNull(columnIndexOrThrow74) ? null : Long.valueOf(query6.getLong(columnIndexOrThrow74)));
                        clawMessageEntity6.setSenderType(query6.getString(columnIndexOrThrow75));
                        clawMessageEntity6.setBody(query6.getString(columnIndexOrThrow76));
                        clawMessageEntity6.setContentType(query6.getString(columnIndexOrThrow77));
                        clawMessageEntity6.setStatus(query6.getString(columnIndexOrThrow78));
                        clawMessageEntity6.setTaskStatus(query6.getString(columnIndexOrThrow79));
                        clawMessageEntity6.setStreaming(query6.getInt(columnIndexOrThrow80));
                        clawMessageEntity6.setCreatedAt(query6.getLong(columnIndexOrThrow81));
                        clawMessageEntity6.setErrorCode(query6.getString(columnIndexOrThrow82));
                        clawMessageEntity6.setErrMessage(query6.getString(columnIndexOrThrow83));
                        clawMessageEntity6.setModelRef(query6.getString(columnIndexOrThrow84));
                        clawMessageEntity6.setReplyToMessageId(query6.getString(columnIndexOrThrow85));
                        clawMessageEntity = clawMessageEntity6;
                    } else {
                        clawMessageEntity = null;
                    }
                    return clawMessageEntity;
                } finally {
                    // Cleanup is the same as in the other branches, so no path leaves the cursor
                    // open or the query unreleased.
                    query6.close();
                    roomSQLiteQuery5.release();
                }
        }
    }

    /**
     * Reads column 0 of the first row as a String, with both branches running the same code. The
     * result is null when there is no row or the cell is NULL. string starts as null and is
     * overwritten only when a non-null value is found.
     */
    public final String loadString() {
        String string = null;
        switch (this.caseIndex) {
            case 6:
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                RoomDatabase roomDatabase = this.dao.db;
                // Only the first column is read, by index rather than by name, so the query's
                // first selected column must hold the wanted value.
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    if (query.moveToFirst()) {
                        // Checking isNull first makes a NULL cell yield null, whatever the cursor
                        // implementation would do for getString on NULL.
                        if (!query.isNull(0)) {
                            string = query.getString(0);
                            return string;
                        }
                    }
                    // Reached for an empty cursor or a NULL cell; string is still null at this
                    // point.
                    return string;
                } finally {
                    // Closed and released before the method returns, on both the value path and
                    // the null path.
                    query.close();
                    roomSQLiteQuery.release();
                }
            // call() sends caseIndex 8 here, and any value other than 6 also lands here. It runs
            // the same read as case 6.
            default:
                RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                RoomDatabase roomDatabase2 = this.dao.db;
                Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    if (query2.moveToFirst()) {
                        if (!query2.isNull(0)) {
                            string = query2.getString(0);
                            return string;
                        }
                    }
                    // Same fallback as case 6: null for no row or a NULL value.
                    return string;
                } finally {
                    query2.close();
                    roomSQLiteQuery2.release();
                }
        }
    }

    /**
     * Maps every row, in cursor order, to a ClawMessageEntity, with both branches running the same
     * code. An empty result gives an empty list, never null.
     */
    public final ArrayList loadList() {
        switch (this.caseIndex) {
            case 3:
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                RoomDatabase roomDatabase = this.dao.db;
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Columns are resolved by name once, before the loop, so each row reuses the
                    // same indexes instead of looking them up again.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "local_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "client_message_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "conversation_id");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "agent_id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "seq");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "sender_type");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "body");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "content_type");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "task_status");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "streaming");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "created_at");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "error_code");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "err_message");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "model_ref");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "reply_to_message_id");
                    // getCount() presizes the list to the row count, so adding every row does not
                    // grow it. For example, 3 rows give capacity 3, and 0 rows give an empty list.
                    ArrayList arrayList2 = new ArrayList(query.getCount());
                    // A freshly returned cursor sits before the first row, so moveToNext visits
                    // row 0 first and returns false after the last row. No moveToFirst call is
                    // needed.
                    while (query.moveToNext()) {
                        ClawMessageEntity clawMessageEntity = new ClawMessageEntity();
                        // arrayList3 is just another reference to arrayList2, so adding through it
                        // fills the list returned below.
                        ArrayList arrayList3 = arrayList2;
                        clawMessageEntity.setLocalId(query.getLong(columnIndexOrThrow));
                        clawMessageEntity.setMessageId(query.getString(columnIndexOrThrow2));
                        clawMessageEntity.setClientMessageId(query.getString(columnIndexOrThrow3));
                        clawMessageEntity.setConversationId(query.getString(columnIndexOrThrow4));
                        clawMessageEntity.setAgentId(query.getLong(columnIndexOrThrow5));
                        // As in loadEntity, seq alone keeps SQL NULL as null; the other numeric
                        // columns are read without a null check.
                        clawMessageEntity.setSeq(query.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query.getLong(columnIndexOrThrow6)));
                        clawMessageEntity.setSenderType(query.getString(columnIndexOrThrow7));
                        clawMessageEntity.setBody(query.getString(columnIndexOrThrow8));
                        clawMessageEntity.setContentType(query.getString(columnIndexOrThrow9));
                        clawMessageEntity.setStatus(query.getString(columnIndexOrThrow10));
                        clawMessageEntity.setTaskStatus(query.getString(columnIndexOrThrow11));
                        clawMessageEntity.setStreaming(query.getInt(columnIndexOrThrow12));
                        clawMessageEntity.setCreatedAt(query.getLong(columnIndexOrThrow13));
                        clawMessageEntity.setErrorCode(query.getString(columnIndexOrThrow14));
                        clawMessageEntity.setErrMessage(query.getString(columnIndexOrThrow15));
                        clawMessageEntity.setModelRef(query.getString(columnIndexOrThrow16));
                        clawMessageEntity.setReplyToMessageId(query.getString(columnIndexOrThrow17));
                        arrayList3.add(clawMessageEntity);
                    }
                    // Every entity has already been filled from the cursor, so closing the cursor
                    // in finally does not affect the returned list.
                    return arrayList2;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            // call() sends caseIndex 4 here, as does any value other than 3. It runs the same
            // full-result mapping.
            default:
                RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                RoomDatabase roomDatabase2 = this.dao.db;
                Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "local_id");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "message_id");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "client_message_id");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "conversation_id");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "agent_id");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "seq");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "sender_type");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "body");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "content_type");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "status");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "task_status");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query2, "streaming");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query2, "created_at");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query2, "error_code");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query2, "err_message");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query2, "model_ref");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query2, "reply_to_message_id");
                    // Sized from getCount() as in case 3, so an empty result gives an empty,
                    // non-null list.
                    ArrayList arrayList4 = new ArrayList(query2.getCount());
                    // Iterates from before the first row through the last, adding one entity per
                    // row in cursor order.
                    while (query2.moveToNext()) {
                        ClawMessageEntity clawMessageEntity2 = new ClawMessageEntity();
                        ArrayList arrayList5 = arrayList4;
                        clawMessageEntity2.setLocalId(query2.getLong(columnIndexOrThrow18));
                        clawMessageEntity2.setMessageId(query2.getString(columnIndexOrThrow19));
                        clawMessageEntity2.setClientMessageId(query2.getString(columnIndexOrThrow20));
                        clawMessageEntity2.setConversationId(query2.getString(columnIndexOrThrow21));
                        clawMessageEntity2.setAgentId(query2.getLong(columnIndexOrThrow22));
                        clawMessageEntity2.setSeq(query2.isNull(columnIndexOrThrow23) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow23)));
                        clawMessageEntity2.setSenderType(query2.getString(columnIndexOrThrow24));
                        clawMessageEntity2.setBody(query2.getString(columnIndexOrThrow25));
                        clawMessageEntity2.setContentType(query2.getString(columnIndexOrThrow26));
                        clawMessageEntity2.setStatus(query2.getString(columnIndexOrThrow27));
                        clawMessageEntity2.setTaskStatus(query2.getString(columnIndexOrThrow28));
                        clawMessageEntity2.setStreaming(query2.getInt(columnIndexOrThrow29));
                        clawMessageEntity2.setCreatedAt(query2.getLong(columnIndexOrThrow30));
                        clawMessageEntity2.setErrorCode(query2.getString(columnIndexOrThrow31));
                        clawMessageEntity2.setErrMessage(query2.getString(columnIndexOrThrow32));
                        clawMessageEntity2.setModelRef(query2.getString(columnIndexOrThrow33));
                        clawMessageEntity2.setReplyToMessageId(query2.getString(columnIndexOrThrow34));
                        arrayList5.add(clawMessageEntity2);
                    }
                    // Returned after the loop has consumed the whole cursor, before cleanup runs.
                    return arrayList4;
                } finally {
                    // Closing and releasing here covers both a normal return and an exception
                    // thrown while mapping rows.
                    query2.close();
                    roomSQLiteQuery2.release();
                }
        }
    }

    /**
     * Dispatches on caseIndex. Values 0, 1, 2, 9 and any unlisted value give a ClawMessageEntity
     * or null; 3 and 4 give an ArrayList; 5 gives a Long or null; 6 and 8 give a String or null; 7
     * gives an Integer.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.caseIndex) {
            case 0:
                return loadEntity();
            case 1:
                return loadEntity();
            case 2:
                return loadEntity();
            case 3:
                return loadList();
            case 4:
                return loadList();
            case 5:
                // Reads column 0 of the first row as a Long inline, without going through a
                // helper.
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                RoomDatabase roomDatabase = this.dao.db;
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Gives null both for no row and for a NULL cell. Because || short-circuits,
                    // isNull runs only after moveToFirst succeeds. For example, a row holding 42
                    // yields 42, a row holding NULL yields null, and no rows yields null.
                    return (!query.moveToFirst() || query.isNull(0)) ? null : Long.valueOf(query.getLong(0));
                } finally {
                    // Closed and released even if reading column 0 throws.
                    query.close();
                    roomSQLiteQuery.release();
                }
            case 6:
                return loadString();
            case 7:
                // Reads column 0 of the first row as an int and boxes it.
                RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                RoomDatabase roomDatabase2 = this.dao.db;
                Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery2, false, null);
                try {
                    // An empty result gives 0, so the caller always gets a non-null Integer. For
                    // example, a first-row value of 5 yields 5, and no rows yields 0. The cell
                    // goes straight to getInt with no isNull check.
                    return Integer.valueOf(query2.moveToFirst() ? query2.getInt(0) : 0);
                } finally {
                    // Same cleanup order as every other branch: cursor first, then the query.
                    query2.close();
                    roomSQLiteQuery2.release();
                }
            case 8:
                // loadString has no case 8, so this value runs through its default branch, which
                // performs the same read as case 6.
                return loadString();
            case 9:
                // Runs loadEntity's case 9 branch, which maps a single row like cases 0 to 2.
                return loadEntity();
            default:
                // Any other caseIndex, including negatives, is treated as a single-entity query
                // and reaches loadEntity's default branch.
                return loadEntity();
        }
    }
}
