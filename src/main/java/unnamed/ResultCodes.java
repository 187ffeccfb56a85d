/*
 * Shared DatabaseMigration constants built from 11, 12 and 13; the first passes 0 and the others
 * pass null.
 */
package unnamed;

public abstract class ResultCodes {
    public static final DatabaseMigration ERROR_CODE_11 = new DatabaseMigration(11, 0);
    public static final DatabaseMigration ERROR_CODE_12 = new DatabaseMigration(12, (Object) null);
    public static final DatabaseMigration ERROR_CODE_13 = new DatabaseMigration(13, null);
}
