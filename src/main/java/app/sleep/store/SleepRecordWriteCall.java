/*
 * Runs one sleep-record write for the DAO's coroutine calls. Mode 0 inserts the record through
 * insertAdapter and returns its row id; any other mode updates it through updateAdapter and
 * returns Unit. Each path opens its own transaction, marks it successful only after the adapter
 * returns, and ends it in finally, so an exception from the adapter rolls the write back.
 */
package app.sleep.store;

import androidx.room.RoomDatabase;

import com.cs.bd.bdMediation.data.database.entities.SleepRecord;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SleepRecordWriteCall implements Callable<Object> {

    // 0 inserts the record, any other mode updates it
    public final int mode;
    public final SleepRecordDaoImpl dao;
    public final SleepRecord record;

    public SleepRecordWriteCall(SleepRecordDaoImpl dao, SleepRecord record, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.record = record;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                return insert();
            case 1:
            default:
                return update();
        }
    }

    private Long insert() {
        final RoomDatabase rawDatabase = dao.database;
        rawDatabase.beginTransaction();
        try {
            final Long result = dao.insertAdapter.insertAndReturnId(record);
            rawDatabase.setTransactionSuccessful();
            return result;
        } finally {
            rawDatabase.endTransaction();
        }
    }

    private Object update() {
        final RoomDatabase rawDatabase = dao.database;
        rawDatabase.beginTransaction();
        try {
            dao.updateAdapter.handle(record);
            // Reached only if handle did not throw; endTransaction in finally then commits.
            rawDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            rawDatabase.endTransaction();
        }
    }
}
