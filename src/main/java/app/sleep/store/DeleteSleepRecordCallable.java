/*
 * Runs one single-parameter statement from a DAO inside a database transaction, with mode choosing
 * which DAO and which shared statement. The statement is acquired from the DAO's
 * SharedSQLiteStatement and bound to timestamp, then executed between beginTransaction and
 * endTransaction. It is handed back in the outer finally, so the pooled statement returns to the
 * DAO even when the update throws.
 */
package app.sleep.store;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * mode picks the owner type: 0 a SleepRecordDaoImpl, anything else a SleepStageDaoImpl; a
 * mismatch throws ClassCastException in call()
 */
public final class DeleteSleepRecordCallable implements Callable {
    public final int mode;
    public final Object owner;
    public final long timestamp;

    public DeleteSleepRecordCallable(int mode, long timestamp, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    /**
     * timestamp is the single bound parameter of either statement
     */
    public final Unit deleteInTransaction() {
        SupportSQLiteStatement acquire;
        Unit unit;
        int mode = this.mode;
        long timestamp = this.timestamp;
        Object owner = this.owner;
        // Case 0 leaves the switch through the break inside its try, after both finally blocks
        // run, so it never falls through into the default branch.
        switch (mode) {
            case 0:
                SleepRecordDaoImpl sleepRecordDaoImpl = (SleepRecordDaoImpl) owner;
                SharedSQLiteStatement countStatement = sleepRecordDaoImpl.countStatement;
                SharedSQLiteStatement countStatementToRelease = sleepRecordDaoImpl.countStatement;
                acquire = countStatement.acquire();
                acquire.bindLong(1, timestamp);
                try {
                    ((SleepRecordDaoImpl) owner).database.beginTransaction();
                    // setTransactionSuccessful is reached only if executeUpdateDelete returns. If
                    // it throws, endTransaction in the finally ends the transaction without
                    // marking it successful, so the change is rolled back.
                    try {
                        acquire.executeUpdateDelete();
                        ((SleepRecordDaoImpl) owner).database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                        break;
                    } finally {
                        ((SleepRecordDaoImpl) owner).database.endTransaction();
                    }
                } finally {
                    // This finally wraps the inner one, so release runs after endTransaction: the
                    // statement goes back to the DAO only once the transaction is closed.
                    countStatementToRelease.release(acquire);
                }
            default:
                SleepStageDaoImpl sleepStageDaoImpl = (SleepStageDaoImpl) owner;
                SharedSQLiteStatement deleteByIdStatement = sleepStageDaoImpl.deleteByIdStatement;
                SharedSQLiteStatement deleteByIdStatementToRelease = sleepStageDaoImpl.deleteByIdStatement;
                acquire = deleteByIdStatement.acquire();
                acquire.bindLong(1, timestamp);
                try {
                    ((SleepStageDaoImpl) owner).database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        ((SleepStageDaoImpl) owner).database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                        break;
                    } finally {
                        ((SleepStageDaoImpl) owner).database.endTransaction();
                    }
                } finally {
                    deleteByIdStatementToRelease.release(acquire);
                }
        }
        return unit;
    }

    @Override
    public final Object call() {
        // The row count from executeUpdateDelete is dropped, so callers get only Unit.INSTANCE and
        // cannot tell whether anything was deleted.
        return deleteInTransaction();
    }
}
