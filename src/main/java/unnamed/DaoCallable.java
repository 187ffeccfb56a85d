/*
 * Runs one Room write, chosen by kind, against the DAO in target, with arg as its data. call sends
 * each kind to one of three helpers. deleteRows returns the affected row count, insertRow returns
 * the new row id, and persistRows returns Unit. Each helper switches on kind again and casts
 * target and arg to the types its branch needs. Every branch writes between beginTransaction and
 * endTransaction, and a change commits only when setTransactionSuccessful has run.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity;
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity;
import com.solrodor.kmzs.repository.db.entity.ChatEntity;
import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity;
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity;
import com.solrodor.kmzs.repository.db.entity.ClawPartEntity;
import com.solrodor.kmzs.repository.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Callable whose kind picks the work: Room inserts, deletes and writes (kinds 0 to 9, the speech
 * and pay SDKs' own callables, which no app file constructs, are in DaoCallableLibraryCopy.java,
 * out of the build). The expected types of target and arg
 * depend on kind.
 */
public final class DaoCallable implements Callable {

    /**
     * Selects the branch, both in call and inside the helper it reaches.
     */
    public final int kind;
    /**
     * The DAO or database object, cast per branch. An object of the wrong type throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * An entity, a list of Long ids, a list of entities or a String key, depending on the branch.
     */
    public final Object arg;

    public DaoCallable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Returns the row count from executeUpdateDelete, for kinds 10, 11, 13, 18 and any kind that
     * call does not list.
     */
    public final Integer deleteRows() {
        switch (this.kind) {
            case 10: {
                // Builds an IN clause with one placeholder per id. For ids [4, 9, 12] the SQL ends
                // "in (?,?,?)", and 4, 9 and 12 are bound to indexes 1, 2 and 3.
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("delete from ppt_task where cct_id in (");
                List ids = (List) this.arg;
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                PptTaskDao dao = (PptTaskDao) this.target;
                // The statement is compiled on each call because the number of placeholders
                // depends on the list size. It is not a shared statement, so nothing is released.
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                int index = 1;
                // Binding starts at index 1 because SQLite parameters are 1-based. A null element
                // would throw NullPointerException when unboxed.
                for (Long id : (List<Long>) ids) {
                    statement.bindLong(index, id);
                    index++;
                }
                RoomDatabase database = dao.database;
                // The transaction begins after binding. If the delete throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back.
                database.beginTransaction();
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return result;
            }
            case 11: {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Same pattern as kind 10, against slides_doc rows matching the given cct_id
                // values.
                builder.append("DELETE FROM slides_doc WHERE cct_id IN (");
                List ids = (List) this.arg;
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                SlidesDocDao dao = (SlidesDocDao) this.target;
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                int index = 1;
                for (Long id : (List<Long>) ids) {
                    statement.bindLong(index, id);
                    index++;
                }
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return result;
            }
            case 13: {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Same pattern, deleting agent_session rows by their id.
                builder.append("delete from agent_session where id IN (");
                List ids = (List) this.arg;
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                AgentSessionDao dao = (AgentSessionDao) this.target;
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                int index = 1;
                for (Long id : (List<Long>) ids) {
                    statement.bindLong(index, id);
                    index++;
                }
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return result;
            }
            case 18: {
                ClawConversationDao dao = (ClawConversationDao) this.target;
                // Uses the DAO's shared statement with one string parameter, bound from arg.
                SharedSQLiteStatement sharedStatement = dao.singleKeyStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, (String) this.arg);
                Integer result;
                try {
                    dao.database.beginTransaction();
                    try {
                        result = statement.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    // The outer finally returns the shared statement even when the transaction
                    // fails.
                    sharedStatement.release(statement);
                }
                return result;
            }
            default: {
                // Reached for every kind that call does not list. target must be a SessionDao and
                // arg a String.
                SessionDao dao = (SessionDao) this.target;
                SharedSQLiteStatement sharedStatement = dao.singleKeyStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, (String) this.arg);
                Integer result;
                try {
                    dao.database.beginTransaction();
                    try {
                        result = statement.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
                return result;
            }
        }
    }

    /**
     * Inserts arg through the DAO's insertAdapter and returns the id from insertAndReturnId. This
     * serves kinds 12, 14, 15, 17 and 21.
     */
    public final Long insertRow() {
        switch (this.kind) {
            case 12: {
                SlidesDocDao dao = (SlidesDocDao) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    // arg must be a SlidesDocEntity.
                    id = dao.insertAdapter.insertAndReturnId((SlidesDocEntity) this.arg);
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return id;
            }
            case 14: {
                AskFileDao2 dao = (AskFileDao2) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    id = dao.insertAdapter.insertAndReturnId((ChatContentEntity) this.arg);
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return id;
            }
            case 15: {
                ChatDao dao = (ChatDao) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    id = dao.insertAdapter.insertAndReturnId((ChatEntity) this.arg);
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return id;
            }
            case 17: {
                ClawConversationDao dao = (ClawConversationDao) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    id = dao.insertAdapter.insertAndReturnId((ClawConversationEntity) this.arg);
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return id;
            }
            default: {
                // Reached by kind 21. target must be a MessageDao and arg a MessageEntity.
                MessageDao dao = (MessageDao) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                Long id;
                try {
                    id = dao.insertAdapter.insertAndReturnId((MessageEntity) this.arg);
                    dao.database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return id;
            }
        }
    }

    @Override
    public final Object call() {
        Object target = this.target;
        Object arg = this.arg;
        // Kinds 10, 11, 13, 18 and any unlisted kind go to deleteRows. Kinds 12, 14, 15, 17 and 21
        // go to insertRow. Kinds 16, 19, 20, 22 and 23 go to persistRows.
        switch (this.kind) {
            case 10:
                return this.deleteRows();
            case 11:
                return this.deleteRows();
            case 12:
                return this.insertRow();
            case 13:
                return this.deleteRows();
            case 14:
                return this.insertRow();
            case 15:
                return this.insertRow();
            case 16:
                return this.persistRows();
            case 17:
                return this.insertRow();
            case 18:
                return this.deleteRows();
            case 19:
                return this.persistRows();
            case 20:
                return this.persistRows();
            case 21:
                return this.insertRow();
            case 22:
                return this.persistRows();
            case 23:
                return this.persistRows();
            default:
                return this.deleteRows();
        }
    }

    /**
     * Serves kinds 16, 19, 20, 22 and 23. It always returns Unit.INSTANCE, so callers get neither
     * a row count nor an id.
     */
    public final Unit persistRows() {
        switch (this.kind) {
            case 16: {
                ClawAttachmentDao dao = (ClawAttachmentDao) this.target;
                ((RoomDatabase) dao.database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) dao.insertAdapter).insert((ClawAttachmentEntity) this.arg);
                    ((RoomDatabase) dao.database).setTransactionSuccessful();
                    // Returning inside try still runs the finally, so endTransaction commits after
                    // the success mark.
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) dao.database).endTransaction();
                }
            }
            case 19: {
                // target is cast to ClawDatabase, and its own database and insertAdapter fields
                // are used.
                ClawDatabase dao = (ClawDatabase) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.insertAdapter.insert((ClawPartEntity) this.arg);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 20: {
                ClawDatabase dao = (ClawDatabase) this.target;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // The whole list goes in within one transaction, so an exception on any row
                    // rolls back every row.
                    dao.insertAdapter.insert((List) this.arg);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 22: {
                MessageDao dao = (MessageDao) this.target;
                SharedSQLiteStatement sharedStatement = dao.singleKeyStatement;
                // Like kind 18, but against MessageDao, and the row count is dropped.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, (String) this.arg);
                Unit unit;
                try {
                    dao.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
                return unit;
            }
            default: {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Reached by kind 23. Deletes message rows by id, with the same placeholder
                // building as deleteRows, and the count is dropped.
                builder.append("DELETE FROM message WHERE id IN (");
                List ids = (List) this.arg;
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                MessageDao dao = (MessageDao) this.target;
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                int index = 1;
                for (Long id : (List<Long>) ids) {
                    statement.bindLong(index, id);
                    index++;
                }
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

}
