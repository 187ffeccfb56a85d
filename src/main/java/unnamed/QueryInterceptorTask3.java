/*
 * A Runnable that carries a database, a query and a program. When run, it passes all three to one
 * of two static QueryInterceptorDatabase methods, chosen by kind. It captures everything up front,
 * so it can run later or on another thread.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class QueryInterceptorTask3 implements Runnable {
    public final int kind;
    public final QueryInterceptorDatabase database;
    public final SupportSQLiteQuery query;
    public final QueryInterceptorProgram program;

    public QueryInterceptorTask3(QueryInterceptorDatabase queryInterceptorDatabase, SupportSQLiteQuery supportSQLiteQuery, QueryInterceptorProgram queryInterceptorProgram, int i) {
        this.kind = i;
        this.database = queryInterceptorDatabase;
        this.query = supportSQLiteQuery;
        this.program = queryInterceptorProgram;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls C. Any other value, not only 1, calls D.
        switch (this.kind) {
            case 0:
                QueryInterceptorDatabase.C(this.database, this.query, this.program);
                return;
            default:
                QueryInterceptorDatabase.D(this.database, this.query, this.program);
                return;
        }
    }
}
