/*
 * Runs a prepared Room query against the DAO's database and maps the cursor rows into
 * SlidesDocEntity objects. The selector chosen at construction sets the result shape: 0 returns
 * the first row or null, and any other value returns a list of every row. Both paths resolve
 * fourteen column indexes by name before reading rows. Both also close the cursor and release the
 * query when done, whether reading succeeds or throws. Because the query is released at the end,
 * each instance supports one call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SlidesDocQuery implements Callable {
    /**
     * 0 returns a single entity and any other value returns a list. It is set once by the
     * constructor.
     */
    public final int selector;
    /**
     * Supplies the RoomDatabase through its db field. The query runs on it directly, with no
     * transaction opened here.
     */
    public final SlidesDocDao database;
    /**
     * Released at the end of call, so it must not be run again afterwards.
     */
    public final RoomSQLiteQuery query;

    public SlidesDocQuery(SlidesDocDao slidesDocDao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.selector = i;
        this.database = slidesDocDao;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i4 = this.selector;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        SlidesDocDao slidesDocDao = this.database;
        switch (i4) {
            case 0:
                RoomDatabase roomDatabase = slidesDocDao.db;
                // With maybeCopy false and no cancellation signal, the live cursor is read
                // directly and the query cannot be cancelled through this call.
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Column lookups throw IllegalArgumentException when the result lacks a
                    // column, for example if the SELECT omits cct_id. That happens before any row
                    // is read, and the finally block still cleans up.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ppt_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "outline_id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "source_ppt_id");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "progress");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "message");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "cite_pending");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "pages_json");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "cct_id");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    // Stays null when the query returns no rows, and that null is what the caller
                    // receives.
                    SlidesDocEntity slidesDocEntity = null;
                    // Only the first row is read; any further rows are ignored.
                    if (query.moveToFirst()) {
                        long j2 = query.getLong(columnIndexOrThrow);
                        String string9 = query.getString(columnIndexOrThrow2);
                        String string10 = query.getString(columnIndexOrThrow3);
                        String string11 = query.getString(columnIndexOrThrow4);
                        String string12 = query.getString(columnIndexOrThrow5);
                        String string13 = query.getString(columnIndexOrThrow6);
                        String string14 = query.getString(columnIndexOrThrow7);
                        String string15 = query.getString(columnIndexOrThrow8);
                        // progress and cite_pending are read as ints; id, cct_id and update_time
                        // are read as longs; the rest are read as strings.
                        int i5 = query.getInt(columnIndexOrThrow9);
                        String string16 = query.getString(columnIndexOrThrow10);
                        int i6 = query.getInt(columnIndexOrThrow11);
                        String string17 = query.getString(columnIndexOrThrow12);
                        long j3 = query.getLong(columnIndexOrThrow13);
                        // Arguments follow the column order listed above. Nine of them are
                        // strings, so swapping two would still compile but store values in the
                        // wrong fields.
                        slidesDocEntity = new SlidesDocEntity(j2, string9, string10, string11, string12, string13, string14, string15, i5, string16, i6, string17, j3, query.getLong(columnIndexOrThrow14));
                    }
                    return slidesDocEntity;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            default:
                RoomDatabase roomDatabase2 = slidesDocDao.db;
                Cursor query2 = DBUtil.query(roomDatabase2, roomSQLiteQuery, false, null);
                try {
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "ppt_id");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "session_id");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "message_id");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query2, "outline_id");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query2, "source_ppt_id");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query2, "title");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query2, "status");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query2, "progress");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query2, "message");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query2, "cite_pending");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query2, "pages_json");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query2, "cct_id");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query2, "update_time");
                    // Presized to the cursor's row count, so adding rows never grows the list.
                    ArrayList arrayList = new ArrayList(query2.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // order. With 0 rows the loop is skipped and an empty list, never null, is
                    // returned; with 3 rows the list holds 3 entities in cursor order.
                    while (query2.moveToNext()) {
                        long j4 = query2.getLong(columnIndexOrThrow15);
                        String string18 = query2.getString(columnIndexOrThrow16);
                        String string19 = query2.getString(columnIndexOrThrow17);
                        String string20 = query2.getString(columnIndexOrThrow18);
                        String string21 = query2.getString(columnIndexOrThrow19);
                        String string22 = query2.getString(columnIndexOrThrow20);
                        String string23 = query2.getString(columnIndexOrThrow21);
                        String string24 = query2.getString(columnIndexOrThrow22);
                        int i7 = query2.getInt(columnIndexOrThrow23);
                        String string25 = query2.getString(columnIndexOrThrow24);
                        int i8 = query2.getInt(columnIndexOrThrow25);
                        String string26 = query2.getString(columnIndexOrThrow26);
                        long j5 = query2.getLong(columnIndexOrThrow27);
                        arrayList.add(new SlidesDocEntity(j4, string18, string19, string20, string21, string22, string23, string24, i7, string25, i8, string26, j5, query2.getLong(columnIndexOrThrow28)));
                    }
                    // Cleanup appears twice rather than in a finally block: once here on success
                    // and once in the catch below on failure. Any change must be made in both
                    // places.
                    query2.close();
                    roomSQLiteQuery.release();
                    return arrayList;
                } catch (Throwable th) {
                    query2.close();
                    roomSQLiteQuery.release();
                    // Rethrows the original Throwable after cleanup, so callers see the real
                    // failure.
                    throw th;
                }
        }
    }
}
