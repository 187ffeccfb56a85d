/*
 * Runs a prepared Room query on a PptTaskDao's database and maps rows of the PPT task table into
 * PptTaskEntity objects, as a Callable. The kind passed at construction sets the result shape.
 * call() with kind 0 or 1 delegates to queryEntity(), which returns the first row's entity or
 * null, and any other kind builds a list of every row. All paths read the same twenty-four columns
 * by name and build entities with the same argument order. Each path closes the cursor and
 * releases the query in a finally block, so an instance serves a single call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PptTaskQuery implements Callable {
    /**
     * Result selector: 0 and 1 give a single entity or null from call(), and any other value gives
     * a list; queryEntity() also branches on it.
     */
    public final int kind;
    /**
     * Only its database field is read, as the target of every query.
     */
    public final PptTaskDao dao;
    /**
     * Released by this class in every finally block, so the caller must not reuse or release it
     * after a call.
     */
    public final RoomSQLiteQuery query;

    public PptTaskQuery(PptTaskDao dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Reads at most one row. Both switch branches run the same code, so kind only decides which
     * copy executes. If rows exist, it maps the first row and ignores the rest; if there are none,
     * it returns null. A missing column throws before any row is read, and the finally block still
     * closes the cursor and releases the query.
     */
    public final PptTaskEntity queryEntity() {
        int originalKind = this.kind;
        RoomSQLiteQuery originalQuery = this.query;
        PptTaskDao parent = this.dao;

        // call() reaches here only with kind 0 or 1: 0 takes this case and 1 takes default.
        switch (originalKind) {
            case 0:
                // maybeCopy false keeps the live cursor instead of an in-memory copy, and the null
                // cancellation signal means the query cannot be cancelled from here.
                Cursor cursor = DBUtil.query(parent.database, originalQuery, false, null);
                try {
                    // Indices are looked up by name, so column order in the SELECT does not
                    // matter, but all twenty-four columns must be present or getColumnIndexOrThrow
                    // throws. Each index belongs to the column string on its own line, whatever
                    // the variable is called; for example, errorMessage holds the index of
                    // long_image_url.
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cctId = CursorUtil.getColumnIndexOrThrow(cursor, "cct_id");
                    int taskUuid = CursorUtil.getColumnIndexOrThrow(cursor, "task_id");
                    int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int coverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cover_url");
                    int pageCount = CursorUtil.getColumnIndexOrThrow(cursor, "page_count");
                    int fileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                    int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "gen_time");
                    int status = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int progress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ppt_url");
                    int localFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "pdf_url");
                    int errorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "long_image_url");
                    int rawApiResponse = CursorUtil.getColumnIndexOrThrow(cursor, "outline_json");
                    int toPptxEntityId = CursorUtil.getColumnIndexOrThrow(cursor, "outline_id");
                    int thumbnailPath = CursorUtil.getColumnIndexOrThrow(cursor, "template_id");
                    int requestJson = CursorUtil.getColumnIndexOrThrow(cursor, "template_thumb");
                    int errCode = CursorUtil.getColumnIndexOrThrow(cursor, "params_json");
                    int confidence = CursorUtil.getColumnIndexOrThrow(cursor, "err_code");
                    int twoKey = CursorUtil.getColumnIndexOrThrow(cursor, "refunded");
                    int id2 = CursorUtil.getColumnIndexOrThrow(cursor, "generated_pages");
                    int id3 = CursorUtil.getColumnIndexOrThrow(cursor, "total_pages");
                    int global = CursorUtil.getColumnIndexOrThrow(cursor, "point_cost");
                    int idEntity = CursorUtil.getColumnIndexOrThrow(cursor, "pages_json");

                    PptTaskEntity entity;
                    // moveToFirst is false only for an empty result, which is the sole path to
                    // null.
                    if (cursor.moveToFirst()) {
                        // Arguments follow the column lookups in order, from id to pages_json. id,
                        // cct_id, file_size, gen_time and point_cost are read as long; page_count,
                        // state, progress, refunded, generated_pages and total_pages as int; the
                        // rest as String. These getters must change whenever the entity
                        // constructor's parameter types change.
                        entity = new PptTaskEntity(
                                cursor.getLong(id),
                                cursor.getLong(cctId),
                                cursor.getString(taskUuid),
                                cursor.getString(title),
                                cursor.getString(coverUrl),
                                cursor.getInt(pageCount),
                                cursor.getLong(fileSize),
                                cursor.getLong(createdAt),
                                cursor.getInt(status),
                                cursor.getInt(progress),
                                cursor.getString(downloadUrl),
                                cursor.getString(localFilePath),
                                cursor.getString(errorMessage),
                                cursor.getString(rawApiResponse),
                                cursor.getString(toPptxEntityId),
                                cursor.getString(thumbnailPath),
                                cursor.getString(requestJson),
                                cursor.getString(errCode),
                                cursor.getString(confidence),
                                cursor.getInt(twoKey),
                                cursor.getInt(id2),
                                cursor.getInt(id3),
                                cursor.getLong(global),
                                cursor.getString(idEntity));
                    } else {
                        entity = null;
                    }
                    return entity;
                } finally {
                    // Runs on return and on any exception, including a missing-column failure, so
                    // the cursor is closed on every path.
                    cursor.close();
                    // Returns the statement to Room's shared pool, where a later acquire may hand
                    // it out again, so a second call on this instance would run a statement it no
                    // longer owns.
                    originalQuery.release();
                }
            default:
                // Identical work to case 0 on a fresh cursor; kind 1 from call() lands here.
                Cursor cursor2 = DBUtil.query(parent.database, originalQuery, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int cctId = CursorUtil.getColumnIndexOrThrow(cursor2, "cct_id");
                    int taskUuid = CursorUtil.getColumnIndexOrThrow(cursor2, "task_id");
                    int title = CursorUtil.getColumnIndexOrThrow(cursor2, "title");
                    int coverUrl = CursorUtil.getColumnIndexOrThrow(cursor2, "cover_url");
                    int pageCount = CursorUtil.getColumnIndexOrThrow(cursor2, "page_count");
                    int fileSize = CursorUtil.getColumnIndexOrThrow(cursor2, "file_size");
                    int createdAt = CursorUtil.getColumnIndexOrThrow(cursor2, "gen_time");
                    int status = CursorUtil.getColumnIndexOrThrow(cursor2, "state");
                    int progress = CursorUtil.getColumnIndexOrThrow(cursor2, "progress");
                    int downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor2, "ppt_url");
                    int localFilePath = CursorUtil.getColumnIndexOrThrow(cursor2, "pdf_url");
                    int errorMessage = CursorUtil.getColumnIndexOrThrow(cursor2, "long_image_url");
                    int rawApiResponse = CursorUtil.getColumnIndexOrThrow(cursor2, "outline_json");
                    int toPptxEntityId = CursorUtil.getColumnIndexOrThrow(cursor2, "outline_id");
                    int thumbnailPath = CursorUtil.getColumnIndexOrThrow(cursor2, "template_id");
                    int requestJson = CursorUtil.getColumnIndexOrThrow(cursor2, "template_thumb");
                    int errCode = CursorUtil.getColumnIndexOrThrow(cursor2, "params_json");
                    int confidence = CursorUtil.getColumnIndexOrThrow(cursor2, "err_code");
                    int twoKey = CursorUtil.getColumnIndexOrThrow(cursor2, "refunded");
                    int id2 = CursorUtil.getColumnIndexOrThrow(cursor2, "generated_pages");
                    int id3 = CursorUtil.getColumnIndexOrThrow(cursor2, "total_pages");
                    int global = CursorUtil.getColumnIndexOrThrow(cursor2, "point_cost");
                    int idEntity = CursorUtil.getColumnIndexOrThrow(cursor2, "pages_json");

                    PptTaskEntity entity;
                    if (cursor2.moveToFirst()) {
                        entity = new PptTaskEntity(
                                cursor2.getLong(id),
                                cursor2.getLong(cctId),
                                cursor2.getString(taskUuid),
                                cursor2.getString(title),
                                cursor2.getString(coverUrl),
                                cursor2.getInt(pageCount),
                                cursor2.getLong(fileSize),
                                cursor2.getLong(createdAt),
                                cursor2.getInt(status),
                                cursor2.getInt(progress),
                                cursor2.getString(downloadUrl),
                                cursor2.getString(localFilePath),
                                cursor2.getString(errorMessage),
                                cursor2.getString(rawApiResponse),
                                cursor2.getString(toPptxEntityId),
                                cursor2.getString(thumbnailPath),
                                cursor2.getString(requestJson),
                                cursor2.getString(errCode),
                                cursor2.getString(confidence),
                                cursor2.getInt(twoKey),
                                cursor2.getInt(id2),
                                cursor2.getInt(id3),
                                cursor2.getLong(global),
                                cursor2.getString(idEntity));
                    } else {
                        // Empty result, the same as in case 0.
                        entity = null;
                    }
                    return entity;
                } finally {
                    cursor2.close();
                    // Same pool release as case 0, after the cursor is closed.
                    originalQuery.release();
                }
        }
    }

    /**
     * Returns Object, so callers must cast: a PptTaskEntity or null for kind 0 and 1, and an
     * ArrayList of PptTaskEntity for any other kind, e.g. 2.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return queryEntity();
            case 1:
                // Same delegate as case 0; queryEntity() then takes its default branch for kind 1.
                return queryEntity();
            // List mode maps every row, in the order the cursor returns them.
            default:
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.query;
                // Same non-copying, non-cancellable query as in queryEntity().
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Same twenty-four lookups as queryEntity(), numbered 1 to 24 in column order,
                    // so columnIndexOrThrow13 is long_image_url and columnIndexOrThrow24 is
                    // pages_json.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "cct_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "task_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "cover_url");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "page_count");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "gen_time");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "ppt_url");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "pdf_url");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "long_image_url");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "outline_json");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "outline_id");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "template_id");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "template_thumb");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "params_json");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "err_code");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "refunded");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "generated_pages");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "total_pages");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "point_cost");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "pages_json");
                    // Presized to the cursor's row count; a result with no rows gives an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once;
                    // for example, three rows give three entities in cursor order.
                    while (cursor.moveToNext()) {
                        // Values are read into locals in column order and passed in that same
                        // order, matching the constructor call in queryEntity().
                        long j = cursor.getLong(columnIndexOrThrow);
                        long j2 = cursor.getLong(columnIndexOrThrow2);
                        String string = cursor.getString(columnIndexOrThrow3);
                        String string2 = cursor.getString(columnIndexOrThrow4);
                        String string3 = cursor.getString(columnIndexOrThrow5);
                        int i = cursor.getInt(columnIndexOrThrow6);
                        long j3 = cursor.getLong(columnIndexOrThrow7);
                        long j4 = cursor.getLong(columnIndexOrThrow8);
                        int i2 = cursor.getInt(columnIndexOrThrow9);
                        int i3 = cursor.getInt(columnIndexOrThrow10);
                        String string4 = cursor.getString(columnIndexOrThrow11);
                        String string5 = cursor.getString(columnIndexOrThrow12);
                        String string6 = cursor.getString(columnIndexOrThrow13);
                        String string7 = cursor.getString(columnIndexOrThrow14);
                        String string8 = cursor.getString(columnIndexOrThrow15);
                        String string9 = cursor.getString(columnIndexOrThrow16);
                        String string10 = cursor.getString(columnIndexOrThrow17);
                        String string11 = cursor.getString(columnIndexOrThrow18);
                        String string12 = cursor.getString(columnIndexOrThrow19);
                        int i4 = cursor.getInt(columnIndexOrThrow20);
                        int i5 = cursor.getInt(columnIndexOrThrow21);
                        int i6 = cursor.getInt(columnIndexOrThrow22);
                        long j5 = cursor.getLong(columnIndexOrThrow23);
                        String string13 = cursor.getString(columnIndexOrThrow24);
                        PptTaskEntity pptTaskEntity2 = new PptTaskEntity(j, j2, string, string2,
                                string3, i, j3, j4, i2, i3,
                                string4, string5, string6, string7,
                                string8, string9, string10, string11,
                                string12, i4, i5, i6,
                                j5, string13);
                        arrayList.add(pptTaskEntity2);
                    }
                    // The list is fixed before the finally block runs, so the caller gets it only
                    // after the cursor is closed.
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released here as in queryEntity(), so this instance must not be called
                    // again.
                    query.release();
                }
        }
    }
}
