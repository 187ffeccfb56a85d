/*
 * Runnable that passes a stored SQL string to one of two static QueryInterceptorDatabase helpers
 * for a stored database.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

public final class QueryInterceptorTask2 implements Runnable {
    public final int mode;
    public final QueryInterceptorDatabase database;
    public final String sql;

    public QueryInterceptorTask2(QueryInterceptorDatabase queryInterceptorDatabase, String sql, int mode) {
        this.mode = mode;
        this.database = queryInterceptorDatabase;
        this.sql = sql;
    }

    @Override
    public final void run() {
        // Mode 0 falls through to a; every other mode runs y.
        switch (this.mode) {
            default: {
                QueryInterceptorDatabase.y(this.database, this.sql);
                return;
            }
            case 0: 
        }
        QueryInterceptorDatabase.a(this.database, this.sql);
    }
}
