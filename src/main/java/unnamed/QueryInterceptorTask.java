/*
 * Runnable that, when run, invokes one of six static QueryInterceptorDatabase methods on a
 * captured database, chosen by an action code fixed at construction.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

public final class QueryInterceptorTask implements Runnable {
    /**
     * Final, so a task makes the same call each time it runs.
     */
    public final int action;
    public final QueryInterceptorDatabase database;

    public QueryInterceptorTask(QueryInterceptorDatabase database, int i) {
        this.action = i;
        this.database = database;
    }

    @Override
    public final void run() {
        int i = this.action;
        QueryInterceptorDatabase database = this.database;
        // Each action value selects one of the database's deferred callbacks
        switch (i) {
            case 0:
                QueryInterceptorDatabase.b(database);
                return;
            case 1:
                QueryInterceptorDatabase.m(database);
                return;
            case 2:
                QueryInterceptorDatabase.c(database);
                return;
            case 3:
                QueryInterceptorDatabase.q(database);
                return;
            case 4:
                QueryInterceptorDatabase.x(database);
                return;
            // Codes 0 to 4 each map to one method; any other value, including 5 or negatives,
            // reaches this default.
            default:
                QueryInterceptorDatabase.z(database);
        }
    }
}
