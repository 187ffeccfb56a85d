/*
 * Acts as a SQLiteDatabase.CursorFactory that forwards cursor creation to one of two
 * FrameworkSQLiteDatabase helpers. The type code fixed at construction picks the helper. The
 * stored argument is handed to that helper, so its runtime type must match the type code.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import kotlin.jvm.functions.Function4;

public final class CursorFactoryAdapter implements SQLiteDatabase.CursorFactory {
    public final int type;
    public final Object argument;

    public CursorFactoryAdapter(int type, Object argument) {
        this.type = type;
        this.argument = argument;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        // Type 0 expects a SupportSQLiteQuery argument. Any other value, not only 1, expects a
        // Function4. A mismatched argument fails at the cast with ClassCastException.
        switch (this.type) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) this.argument, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
            default:
                return FrameworkSQLiteDatabase.b((Function4) this.argument, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}
