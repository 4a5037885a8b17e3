/*
 * Writes a new asleepTime for one sleep record inside a transaction, using the statement the DAO
 * holds in deleteStatement. The only constructor fixes mode at 0 and stores the Date in value and
 * the record id in timestamp. call() converts the Date, binds it and the id, runs the update and
 * releases the statement.
 */
package app.sleep.store;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Date;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets asleepTime of one sleep record through the DAO's shared UPDATE statement.
 */
public final class UpdateAsleepTimeCallable implements Callable {
    public final int mode;
    public final Object owner;
    public final Object value;
    public final long timestamp;

    public UpdateAsleepTimeCallable(SleepRecordDaoImpl sleepRecordDaoImpl, Date date, long id) {
        this.mode = 0;
        this.owner = sleepRecordDaoImpl;
        this.value = date;
        this.timestamp = id;
    }

    @Override
    public final Object call() {
        Object value = this.value;
        int mode = this.mode;
        long timestamp = this.timestamp;
        Object owner = this.owner;
        switch (mode) {
            case 0:
            default:
                SleepRecordDaoImpl sleepRecordDaoImpl = (SleepRecordDaoImpl) owner;
                // Acquired before binding and released in the outer finally, after endTransaction,
                // so the statement returns to the DAO even when the update throws.
                SharedSQLiteStatement sharedSQLiteStatement = sleepRecordDaoImpl.deleteStatement;
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                Date date = (Date) value;
                Long dateToTimestamp = sleepRecordDaoImpl.converters.dateToTimestamp(date);
                // A null Date, or a null from the converter, binds NULL to parameter 1. Parameter
                // 2 always gets the id, so the SQL must take the time first and the id second.
                if (dateToTimestamp == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindLong(1, dateToTimestamp.longValue());
                }
                acquire.bindLong(2, timestamp);
                try {
                    ((SleepRecordDaoImpl) owner).database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        ((SleepRecordDaoImpl) owner).database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((SleepRecordDaoImpl) owner).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire);
                }
        }
    }
}
