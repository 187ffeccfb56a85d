/*
 * Room callback that, on every database open, rewrites NULL m_icon_url values in chat_content to
 * empty strings; onCreate only commits an empty transaction.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class ChatDatabaseCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        try {
            db.beginTransaction()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }


    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        val sql =
            "UPDATE `chat_content` SET `m_icon_url` = '' WHERE `m_icon_url` IS NULL"
        db.execSQL(sql)
    }
}
