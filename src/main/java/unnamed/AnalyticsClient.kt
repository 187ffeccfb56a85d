package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** One stored report event: its row [id], event [key], [timestamp] in ms and its parameters. */
class EventRecord(
    @JvmField val id: Long,
    @JvmField val key: String,
    @JvmField val timestamp: Long,
    @JvmField val ext: Map<String, String>?,
)

/** A behaviour event as EventTask hands it to the store (table behavior_event). */
class BehaviorEvent(@JvmField val name: String, @JvmField val params: Map<*, *>?)

/** A report event as EventTask hands it to the store (table report_event). */
class ReportEvent(@JvmField val name: String, @JvmField val params: Map<*, *>?)

/**
 * The store of analytics events waiting to be uploaded: EventTask adds them, ReportTask reads the
 * oldest ones of a table for an upload, and once the upload succeeded ReportEventTask removes the
 * sent rows by id. Each table (behavior_event, report_event) holds its own queue.
 */
class AnalyticsClient private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "report_events.db", null, 1) {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        for (table in TABLES) {
            db.execSQL("CREATE TABLE $table (id INTEGER PRIMARY KEY AUTOINCREMENT, event_key TEXT NOT NULL, ts INTEGER NOT NULL, ext TEXT)")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores one event of [table]; its parameters are kept as JSON text. */
    @Synchronized
    fun track(table: String, eventName: String, timeMs: Long, params: Map<*, *>?, event: Any?) {
        val values = ContentValues().apply {
            put("event_key", eventName)
            put("ts", timeMs)
            put("ext", params?.let { gson.toJson(it) })
        }
        writableDatabase.insert(checkTable(table), null, values)
    }

    /** The oldest events of [table], at most [limit] (a number as text) of them. */
    @Synchronized
    fun queryEvents(table: String, limit: String): ArrayList<EventRecord> {
        val records = ArrayList<EventRecord>()
        readableDatabase.query(checkTable(table), null, null, null, null, null, "id ASC", limit).use { c ->
            val mapType = object : TypeToken<Map<String, String>>() {}.type
            while (c.moveToNext()) {
                val extText = c.getString(c.getColumnIndexOrThrow("ext"))
                val ext: Map<String, String>? = extText?.let { runCatching { gson.fromJson<Map<String, String>>(it, mapType) }.getOrNull() }
                records.add(
                    EventRecord(
                        c.getLong(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("event_key")),
                        c.getLong(c.getColumnIndexOrThrow("ts")),
                        ext,
                    )
                )
            }
        }
        return records
    }

    /** Removes the rows of [table] whose ids are in [ids]: those events have been uploaded. */
    @Synchronized
    fun sendEvents(table: String, ids: List<*>) {
        val db = writableDatabase
        val name = checkTable(table)
        db.beginTransaction()
        try {
            for (id in ids) {
                val rowId = when (id) {
                    is Number -> id.toLong()
                    is EventRecord -> id.id
                    else -> continue
                }
                db.delete(name, "id = ?", arrayOf(rowId.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        private val TABLES = listOf("behavior_event", "report_event")

        @Volatile
        private var instance: AnalyticsClient? = null

        // Table names cannot be bound as parameters, so only the two known tables are accepted.
        private fun checkTable(table: String): String {
            require(table in TABLES) { "unknown event table: $table" }
            return table
        }

        @JvmStatic
        fun getInstance(context: Context): AnalyticsClient =
            instance ?: synchronized(this) { instance ?: AnalyticsClient(context).also { instance = it } }

        /** The same store as [getInstance]. */
        @JvmStatic
        fun of(context: Context): AnalyticsClient = getInstance(context)
    }
}
