/*
 * Runs a Room query against SessionDao's database on demand and maps each row to a SessionEntity.
 * queryType picks the result shape: 0 returns the first row or null, and every other type returns
 * a list of all rows through querySessions. Mapping is by column position, 0 to 13, so the query
 * must select id, title, business code, current round, agent id, server sync sequence, summary
 * JSON, deleted, list visible, create time, update time, dialog cursor, dialog loaded and last
 * preview in exactly that order. Each read closes its cursor; the query is released right after
 * the read, except for type 3, which keeps it until finalize().
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.SessionEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SessionQueryCallable implements Callable {
    /**
     * 0 reads a single row, 3 holds the query until finalize(), and any other value reads a list
     * whose query is released after reading.
     */
    public final int queryType;
    /**
     * Only its database field is used, as the target of every query.
     */
    public final SessionDao owner;
    /**
     * After release() the query must not be run again, which every type except 3 does once it has
     * read the rows.
     */
    public final RoomSQLiteQuery query;

    public SessionQueryCallable(final SessionDao owner, final RoomSQLiteQuery query, final int queryType) {
        this.queryType = queryType;
        this.owner = owner;
        this.query = query;
    }

    /**
     * Returns every row in cursor order, or an empty list when the query matches nothing. Cases 1,
     * 2 and default do the same work; only case 3 differs, by keeping the query unreleased.
     */
    public final ArrayList querySessions() {
        final int queryType = this.queryType;
        final RoomSQLiteQuery query = this.query;
        final SessionDao owner = this.owner;
        switch (queryType) {
            case 1: {
                // false asks Room not to copy the cursor into memory first, and null passes no
                // cancellation signal.
                final Cursor cursor = DBUtil.query(owner.database, query, false, null);
                final ArrayList<SessionEntity> list;
                try {
                    // getCount() sizes the list up front, so filling it never makes it grow.
                    list = new ArrayList<SessionEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SessionEntity sessionEntity = new SessionEntity();
                        sessionEntity.setId(cursor.getString(0));
                        sessionEntity.setTitle(cursor.getString(1));
                        sessionEntity.setBusinessCode(cursor.getString(2));
                        sessionEntity.setCurrentRound(cursor.getInt(3));
                        String agentId;
                        // Only agent id is checked for SQL NULL, so a row without an agent keeps a
                        // null agentId.
                        if (cursor.isNull(4)) {
                            agentId = null;
                        }
                        else {
                            agentId = cursor.getString(4);
                        }
                        sessionEntity.setAgentId(agentId);
                        sessionEntity.setServerSyncSeq(cursor.getLong(5));
                        sessionEntity.setSummaryJson(cursor.getString(6));
                        sessionEntity.setDeleted(cursor.getInt(7));
                        sessionEntity.setListVisible(cursor.getInt(8));
                        sessionEntity.setCreateTime(cursor.getLong(9));
                        sessionEntity.setUpdateTime(cursor.getLong(10));
                        sessionEntity.setDialogCursor(cursor.getString(11));
                        sessionEntity.setDialogLoaded(cursor.getInt(12));
                        sessionEntity.setLastPreview(cursor.getString(13));
                        list.add(sessionEntity);
                    }
                }
                finally {
                    // Runs even when a getter throws, so a bad row still closes the cursor and
                    // releases the query before the exception leaves.
                    cursor.close();
                    query.release();
                }
                // Example: three matching rows give a three-element list whose order follows the
                // ORDER BY of the query, if it has one.
                return list;
            }
            case 2: {
                // Same mapping and cleanup as case 1.
                final Cursor cursor = DBUtil.query(owner.database, query, false, null);
                final ArrayList<SessionEntity> list;
                try {
                    list = new ArrayList<SessionEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SessionEntity sessionEntity = new SessionEntity();
                        sessionEntity.setId(cursor.getString(0));
                        sessionEntity.setTitle(cursor.getString(1));
                        sessionEntity.setBusinessCode(cursor.getString(2));
                        sessionEntity.setCurrentRound(cursor.getInt(3));
                        String agentId;
                        if (cursor.isNull(4)) {
                            agentId = null;
                        }
                        else {
                            agentId = cursor.getString(4);
                        }
                        sessionEntity.setAgentId(agentId);
                        sessionEntity.setServerSyncSeq(cursor.getLong(5));
                        sessionEntity.setSummaryJson(cursor.getString(6));
                        sessionEntity.setDeleted(cursor.getInt(7));
                        sessionEntity.setListVisible(cursor.getInt(8));
                        sessionEntity.setCreateTime(cursor.getLong(9));
                        sessionEntity.setUpdateTime(cursor.getLong(10));
                        sessionEntity.setDialogCursor(cursor.getString(11));
                        sessionEntity.setDialogLoaded(cursor.getInt(12));
                        sessionEntity.setLastPreview(cursor.getString(13));
                        list.add(sessionEntity);
                    }
                }
                finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
            case 3: {
                // The query is released in finalize() for this type
                final Cursor cursor = DBUtil.query(owner.database, query, false, null);
                final ArrayList<SessionEntity> list;
                try {
                    // Same mapping as case 1; only the cleanup below differs.
                    list = new ArrayList<SessionEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SessionEntity sessionEntity = new SessionEntity();
                        sessionEntity.setId(cursor.getString(0));
                        sessionEntity.setTitle(cursor.getString(1));
                        sessionEntity.setBusinessCode(cursor.getString(2));
                        sessionEntity.setCurrentRound(cursor.getInt(3));
                        String agentId;
                        if (cursor.isNull(4)) {
                            agentId = null;
                        }
                        else {
                            agentId = cursor.getString(4);
                        }
                        sessionEntity.setAgentId(agentId);
                        sessionEntity.setServerSyncSeq(cursor.getLong(5));
                        sessionEntity.setSummaryJson(cursor.getString(6));
                        sessionEntity.setDeleted(cursor.getInt(7));
                        sessionEntity.setListVisible(cursor.getInt(8));
                        sessionEntity.setCreateTime(cursor.getLong(9));
                        sessionEntity.setUpdateTime(cursor.getLong(10));
                        sessionEntity.setDialogCursor(cursor.getString(11));
                        sessionEntity.setDialogLoaded(cursor.getInt(12));
                        sessionEntity.setLastPreview(cursor.getString(13));
                        list.add(sessionEntity);
                    }
                }
                finally {
                    // Only the cursor is closed here; the query stays held by this callable until
                    // finalize() releases it.
                    cursor.close();
                }
                return list;
            }
            default: {
                // Any type other than 1, 2 or 3 takes this branch, with the same mapping and
                // release as case 1.
                final Cursor cursor = DBUtil.query(owner.database, query, false, null);
                final ArrayList<SessionEntity> list;
                try {
                    list = new ArrayList<SessionEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SessionEntity sessionEntity = new SessionEntity();
                        sessionEntity.setId(cursor.getString(0));
                        sessionEntity.setTitle(cursor.getString(1));
                        sessionEntity.setBusinessCode(cursor.getString(2));
                        sessionEntity.setCurrentRound(cursor.getInt(3));
                        String agentId;
                        if (cursor.isNull(4)) {
                            agentId = null;
                        }
                        else {
                            agentId = cursor.getString(4);
                        }
                        sessionEntity.setAgentId(agentId);
                        sessionEntity.setServerSyncSeq(cursor.getLong(5));
                        sessionEntity.setSummaryJson(cursor.getString(6));
                        sessionEntity.setDeleted(cursor.getInt(7));
                        sessionEntity.setListVisible(cursor.getInt(8));
                        sessionEntity.setCreateTime(cursor.getLong(9));
                        sessionEntity.setUpdateTime(cursor.getLong(10));
                        sessionEntity.setDialogCursor(cursor.getString(11));
                        sessionEntity.setDialogLoaded(cursor.getInt(12));
                        sessionEntity.setLastPreview(cursor.getString(13));
                        list.add(sessionEntity);
                    }
                }
                finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }
    }

    @Override
    public final Object call() {
        final int queryType = this.queryType;
        final RoomSQLiteQuery query = this.query;
        switch (queryType) {
            case 1: {
                return this.querySessions();
            }
            case 0: {
                // Type 0 always releases its query below, so this callable's query can serve only
                // one read.
                final Cursor cursor = DBUtil.query(this.owner.database, query, false, null);
                SessionEntity entity;
                try {
                    // An empty result gives null, and rows after the first are never read.
                    if (cursor.moveToFirst()) {
                        final SessionEntity sessionEntity = new SessionEntity();
                        sessionEntity.setId(cursor.getString(0));
                        sessionEntity.setTitle(cursor.getString(1));
                        sessionEntity.setBusinessCode(cursor.getString(2));
                        sessionEntity.setCurrentRound(cursor.getInt(3));
                        String agentId;
                        if (cursor.isNull(4)) {
                            agentId = null;
                        }
                        else {
                            agentId = cursor.getString(4);
                        }
                        sessionEntity.setAgentId(agentId);
                        sessionEntity.setServerSyncSeq(cursor.getLong(5));
                        sessionEntity.setSummaryJson(cursor.getString(6));
                        sessionEntity.setDeleted(cursor.getInt(7));
                        sessionEntity.setListVisible(cursor.getInt(8));
                        sessionEntity.setCreateTime(cursor.getLong(9));
                        sessionEntity.setUpdateTime(cursor.getLong(10));
                        sessionEntity.setDialogCursor(cursor.getString(11));
                        sessionEntity.setDialogLoaded(cursor.getInt(12));
                        sessionEntity.setLastPreview(cursor.getString(13));
                        entity = sessionEntity;
                    }
                    else {
                        entity = null;
                    }
                }
                finally {
                    // Closed and released even if a column read throws, so the exception does not
                    // leak the cursor.
                    cursor.close();
                    query.release();
                }
                return entity;
            }
            default: {
                // Types 2, 3 and any unknown type come here; querySessions then picks the release
                // rule for each.
                return this.querySessions();
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.queryType) {
            default: {
                super.finalize();
                return;
            }
            case 3: {
                this.query.release();
            }
        }
    }
}
