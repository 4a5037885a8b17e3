package app.sleep.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cs.bd.bdMediation.data.database.entities.SleepRecord;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * One write of a DAO run in its own transaction. mode picks the owner and the write: 4 inserts a
 * list of events (SleepEventDaoImpl), 5 deletes the records of the local day of a date and 6
 * inserts or replaces a list of records (SleepRecordDaoImpl), 7 inserts a list of stages and
 * returns their row ids (SleepStageDaoImpl).
 */
public final class DaoTaskCall implements Callable<Object> {
    public final int mode;
    public final Object owner;
    public final Object value;

    public DaoTaskCall(int mode, Object owner, Object value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 4: {
                SleepEventDaoImpl dao = (SleepEventDaoImpl) owner;
                dao.database.beginTransaction();
                try {
                    dao.insertAdapter.insert((List) value);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 5: {
                SleepRecordDaoImpl dao = (SleepRecordDaoImpl) owner;
                // updateStatement holds the DELETE by local day (SleepRecordStatement kind 1).
                SupportSQLiteStatement statement = dao.updateStatement.acquire();
                Long timestamp = dao.converters.dateToTimestamp((Date) value);
                if (timestamp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, timestamp);
                }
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
                    dao.updateStatement.release(statement);
                }
            }
            case 6: {
                SleepRecordDaoImpl dao = (SleepRecordDaoImpl) owner;
                dao.database.beginTransaction();
                try {
                    // deleteAdapter is the OR REPLACE insert (SleepRecordInsertionAdapter kind 1).
                    dao.deleteAdapter.insert((List<SleepRecord>) value);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
            default: {
                SleepStageDaoImpl dao = (SleepStageDaoImpl) owner;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    List<Long> ids = dao.insertAdapter.insertAndReturnIdsList((List) value);
                    database.setTransactionSuccessful();
                    return ids;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
