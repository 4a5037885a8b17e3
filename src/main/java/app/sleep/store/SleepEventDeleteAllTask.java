/*
 * Empties sleep_event: the statement is borrowed from the DAO's shared pool, run inside a
 * transaction, and handed back whatever happens.
 */
package app.sleep.store;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Clears sleep_event through the DAO's shared DELETE statement in one transaction.
 */
public final class SleepEventDeleteAllTask implements Callable<Object> {
    public final SleepEventDaoImpl dao;
    public final int kind;

    public SleepEventDeleteAllTask(SleepEventDaoImpl dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // The release sits in the outer finally, so the statement returns to the DAO even when
        // beginTransaction or the delete throws, and later acquires can reuse it.
        SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
        try {
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            dao.deleteAllStatement.release(statement);
        }
    }
}
