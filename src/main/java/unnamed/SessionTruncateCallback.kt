/*
 * Each time the database opens, trims oversized session columns in place. Title and preview are
 * cut to 512 characters and summary_json to 65536.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talmevan.kitcommon.log.LogHelper

class SessionTruncateCallback : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        // Any error is caught, so a failed trim does not stop the database from opening.
        try {
            db.execSQL("UPDATE session SET title = substr(title, 1, 512) WHERE length(title) > 512")
            db.execSQL("UPDATE session SET last_preview = substr(last_preview, 1, 512) WHERE length(last_preview) > 512")
            db.execSQL("UPDATE session SET summary_json = substr(summary_json, 1, 65536) WHERE length(summary_json) > 65536")
        } catch (e: Throwable) {
            LogHelper
        }
    }
}
