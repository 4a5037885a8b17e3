/*
 * Implements the sleep-record DAO on Room by pairing each interface method with a callable or
 * paging source and handing it to Room. Writes go through CoroutinesRoom.execute with the
 * transaction flag set and a callable picked by a small integer mode. Reads first acquire a
 * RoomSQLiteQuery, bind its parameters, then run a callable with a cancellation signal. Every date
 * query turns the millisecond endTime into a local calendar day with SQLite's DATE(endTime / 1000,
 * 'unixepoch', 'localtime'), so records group and match by the device's local day. The adapters
 * and statements built in the constructor are state that the callables reach through this
 * instance.
 */
package app.sleep.store;

import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cs.bd.bdMediation.data.database.converters.Converters;
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao;
import com.cs.bd.bdMediation.data.database.entities.SleepRecord;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class SleepRecordDaoImpl implements SleepRecordDao {

    public final RoomDatabase database;
    /**
     * Turns Date parameters into millisecond Long values before binding; a null result is bound as
     * SQL NULL.
     */
    public final Converters converters = new Converters();
    public final SleepRecordInsertionAdapter insertAdapter;
    public final SleepRecordInsertionAdapter deleteAdapter;
    public final SleepRecordUpsertAdapter updateAdapter;
    public final SleepRecordStatement deleteStatement;
    public final SleepRecordStatement updateStatement;
    public final SleepRecordStatement countStatement;

    /**
     * Adapters get both this DAO and the database, statements only the database; the trailing
     * number picks each object's behaviour, so two objects of one class here differ only by that
     * number. SleepRecordWriteCall reads database, insertAdapter and updateAdapter from this
     * instance.
     */
    public SleepRecordDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new SleepRecordInsertionAdapter(this, database, 0);
        this.deleteAdapter = new SleepRecordInsertionAdapter(this, database, 1);
        this.updateAdapter = new SleepRecordUpsertAdapter(this, database, 1);
        this.deleteStatement = new SleepRecordStatement(database, 0);
        this.updateStatement = new SleepRecordStatement(database, 1);
        this.countStatement = new SleepRecordStatement(database, 2);
    }

    @Override
    public final Object insertSleepRecord(final SleepRecord record, final Continuation $completion) {
        // The true flag tells Room this is a write; SleepRecordWriteCall in mode 0 inserts inside
        // its own transaction and completes with the new row id.
        return CoroutinesRoom.execute(
                database,
                true,
                new SleepRecordWriteCall(this, record, 0),
                $completion
        );
    }

    @Override
    public final Object updateSleepRecord(final SleepRecord record, final Continuation $completion) {
        // Mode 1 sends the record to updateAdapter inside a transaction and completes with Unit.
        return CoroutinesRoom.execute(
                database,
                true,
                new SleepRecordWriteCall(this, record, 1),
                $completion
        );
    }

    @Override
    public final Object deleteSleepRecordById(final long sleepRecordId, final Continuation $completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new DeleteSleepRecordCallable(0, sleepRecordId, this),
                $completion
        );
    }

    @Override
    public final Object deleteSleepRecordsByDate(final Date date, final Continuation $completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new DaoTaskCall(5, this, date),
                $completion
        );
    }

    @Override
    public final Object insertSleepRecords(final List records, final Continuation $completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new DaoTaskCall(6, this, records),
                $completion
        );
    }

    @Override
    public final Object updateASleepTime(final long endTime, final Date date, final Continuation $completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new UpdateAsleepTimeCallable(this, date, endTime),
                $completion
        );
    }

    @Override
    public final PagingSource getDailySleepStatsPagingSource() {
        // For each local day that has records, date is that day's midnight read as UTC seconds by
        // strftime('%s'), times 1000. With the device on UTC, endTime 90,000,000 ms becomes 90,000
        // s, lands on the second day after the epoch and yields 86,400,000. Days come newest
        // first; the 0 is the number of bound parameters.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("\n        SELECT strftime('%s', DATE(endTime / 1000, 'unixepoch','localtime')) * 1000 AS date, COUNT(*) AS recordCount\n        FROM sleep_records\n        GROUP BY DATE(endTime / 1000, 'unixepoch','localtime')\n        ORDER BY date DESC\n    ", 0);
        return new DailySleepStatsPagingSource(this, sql, database, new String[]{"sleep_records"});
    }

    @Override
    public final Object getAudioRecordCountsInRange(final Date startDate, final Date endDate, final Continuation $completion) {
        // Both ends are cut to local days before BETWEEN, so the range takes in every record on
        // the start and end days whatever their time of day; days come oldest first. The 2 must
        // equal the number of placeholders.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("\n        SELECT strftime('%s', DATE(endTime / 1000, 'unixepoch','localtime')) * 1000 AS date, COUNT(*) AS recordCount\n        FROM sleep_records\n        WHERE DATE(endTime / 1000, 'unixepoch','localtime') BETWEEN DATE(? / 1000, 'unixepoch','localtime') \n        AND DATE(? / 1000, 'unixepoch','localtime')\n        GROUP BY DATE(endTime / 1000, 'unixepoch','localtime')\n        ORDER BY date ASC\n        ", 2);
        final Long start = converters.dateToTimestamp(startDate);
        // When the converter gives null, NULL is bound; DATE(NULL) is NULL, so BETWEEN is never
        // true and the query returns no rows.
        if (start == null) {
            sql.bindNull(1);
        } else {
            sql.bindLong(1, start);
        }
        final Long end = converters.dateToTimestamp(endDate);
        if (end == null) {
            sql.bindNull(2);
        } else {
            sql.bindLong(2, end);
        }
        // The signal lets Room cancel the running SQLite query when the calling coroutine is
        // cancelled; the false flag runs this read outside a transaction.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepQueryCallable(this, sql, 3),
                $completion
        );
    }

    @Override
    public final Object getHasRecordsDates(final Continuation $completion) {
        // DISTINCT collapses all records of one local day into a single midnight value in
        // milliseconds, computed as in the daily stats query; with no ORDER BY the order of days
        // is not fixed.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("\n        SELECT DISTINCT strftime('%s', DATE(endTime / 1000, 'unixepoch','localtime')) * 1000\n        FROM sleep_records\n    ", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepQueryCallable(this, sql, 4),
                $completion
        );
    }

    @Override
    public final Object getRecordCount(final Continuation $completion) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("\n        SELECT COUNT(*)\n        FROM sleep_records\n    ", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepQueryCallable(this, sql, 5),
                $completion
        );
    }

    @Override
    public final Object querySleepRecordById(final long sleepId, final Continuation $completion) {
        // The id is a primitive long, so unlike the date queries there is no null branch.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_records WHERE id = ?", 1);
        sql.bindLong(1, sleepId);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepQueryCallable(this, sql, 1),
                $completion
        );
    }

    @Override
    public final Object querySleepRecordCountByDate(final Date date, final Continuation $completion) {
        // Compares local days, not instants: every record ending on the same local day as date is
        // counted. A null date binds NULL, the equality is never true, and the count is 0.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM sleep_records WHERE DATE(endTime / 1000, 'unixepoch','localtime') = DATE(? / 1000, 'unixepoch','localtime')", 1);
        final Long timestamp = converters.dateToTimestamp(date);
        if (timestamp == null) {
            sql.bindNull(1);
        } else {
            sql.bindLong(1, timestamp);
        }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepQueryCallable(this, sql, 0),
                $completion
        );
    }

    @Override
    public final Object querySleepRecordsByDate(final Date date, final Continuation $completion) {
        // Same day matching as querySleepRecordCountByDate but returning full rows; a null date
        // gives no rows.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("\n        SELECT * \n        FROM sleep_records\n        WHERE DATE(endTime / 1000, 'unixepoch','localtime') = DATE(? / 1000, 'unixepoch','localtime')\n    ", 1);
        final Long timestamp = converters.dateToTimestamp(date);
        if (timestamp == null) {
            sql.bindNull(1);
        } else {
            sql.bindLong(1, timestamp);
        }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepQueryCallable(this, sql, 2),
                $completion
        );
    }
}
