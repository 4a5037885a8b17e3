/*
 * Binds a SleepRecord to the 17 positional parameters of an insert into sleep_records for Room's
 * EntityInsertionAdapter. The kind value chooses the conflict rule: 0 gives INSERT OR ABORT and
 * any other value gives INSERT OR REPLACE. Room calls createQuery to prepare the statement and
 * bind for each entity. bind delegates to bindRecord, whose two branches bind the same values in
 * the same order, so kind changes only the SQL. The parameter positions in bindRecord must stay
 * aligned with the column list in createQuery.
 */
package app.sleep.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cs.bd.bdMediation.data.database.converters.Converters;
import com.cs.bd.bdMediation.data.database.entities.SleepRecord;

import java.util.Date;

public final class SleepRecordInsertionAdapter extends EntityInsertionAdapter {
    public final int kind;
    /**
     * Provides the converters that turn each Date into the long that is stored.
     */
    public final SleepRecordDaoImpl dao;

    public SleepRecordInsertionAdapter(SleepRecordDaoImpl dao, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * Dates go through dateToTimestamp and are bound as NULL when it returns null. Numeric fields
     * are bound directly, with floats widened to double and ints to long.
     */
    public final void bindRecord(SupportSQLiteStatement supportSQLiteStatement, SleepRecord sleepRecord) {
        int kind = this.kind;
        SleepRecordDaoImpl dao = this.dao;
        switch (kind) {
            case 0: {
                // Position 1 feeds nullif(?, 0) in the SQL, so an id of 0 is inserted as NULL
                // while an id of 42 is inserted as 42.
                supportSQLiteStatement.bindLong(1, sleepRecord.getId());
                Long startTimestamp = dao.converters.dateToTimestamp(sleepRecord.getStartTime());
                if (startTimestamp == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, startTimestamp.longValue());
                }
                Date endTime = sleepRecord.getEndTime();
                Converters converters = dao.converters;
                Long endTimestamp = converters.dateToTimestamp(endTime);
                if (endTimestamp == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, endTimestamp.longValue());
                }
                Long asleepTimestamp = converters.dateToTimestamp(sleepRecord.getAsleepTime());
                if (asleepTimestamp == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, asleepTimestamp.longValue());
                }
                Long awakeTimestamp = converters.dateToTimestamp(sleepRecord.getAwakeTime());
                if (awakeTimestamp == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, awakeTimestamp.longValue());
                }
                supportSQLiteStatement.bindLong(6, sleepRecord.getFallASleepDuration());
                supportSQLiteStatement.bindLong(7, sleepRecord.getLightSleepDuration());
                supportSQLiteStatement.bindLong(8, sleepRecord.getDeepSleepDuration());
                supportSQLiteStatement.bindLong(9, sleepRecord.getAwakeDuration());
                // Widening float to double keeps the value but can expose extra digits: 0.1f is
                // bound as about 0.10000000149.
                supportSQLiteStatement.bindDouble(10, (double) sleepRecord.getLightSleepRatio());
                supportSQLiteStatement.bindDouble(11, (double) sleepRecord.getDeepSleepRatio());
                supportSQLiteStatement.bindDouble(12, (double) sleepRecord.getAwakeRatio());
                supportSQLiteStatement.bindDouble(13, (double) sleepRecord.getSleepRatio());
                supportSQLiteStatement.bindDouble(14, (double) sleepRecord.getSleepEfficiency());
                supportSQLiteStatement.bindLong(15, (long) sleepRecord.getAwakeCount());
                supportSQLiteStatement.bindLong(16, (long) sleepRecord.getSleepScore());
                // Stored as 1 for true and 0 for false. This matches the read side in
                // SleepQueryCallable, which treats any non-zero value as true.
                supportSQLiteStatement.bindLong(17, sleepRecord.isGenerateReport() ? 1 : 0);
                return;
            }
            // Repeats case 0 step for step, so any change to the binding must be made in both
            // branches.
            default: {
                supportSQLiteStatement.bindLong(1, sleepRecord.getId());
                Long startTimestamp = dao.converters.dateToTimestamp(sleepRecord.getStartTime());
                if (startTimestamp == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, startTimestamp.longValue());
                }
                Date endTime = sleepRecord.getEndTime();
                Converters converters = dao.converters;
                Long endTimestamp = converters.dateToTimestamp(endTime);
                if (endTimestamp == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, endTimestamp.longValue());
                }
                Long asleepTimestamp = converters.dateToTimestamp(sleepRecord.getAsleepTime());
                if (asleepTimestamp == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, asleepTimestamp.longValue());
                }
                Long awakeTimestamp = converters.dateToTimestamp(sleepRecord.getAwakeTime());
                if (awakeTimestamp == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, awakeTimestamp.longValue());
                }
                supportSQLiteStatement.bindLong(6, sleepRecord.getFallASleepDuration());
                supportSQLiteStatement.bindLong(7, sleepRecord.getLightSleepDuration());
                supportSQLiteStatement.bindLong(8, sleepRecord.getDeepSleepDuration());
                supportSQLiteStatement.bindLong(9, sleepRecord.getAwakeDuration());
                supportSQLiteStatement.bindDouble(10, (double) sleepRecord.getLightSleepRatio());
                supportSQLiteStatement.bindDouble(11, (double) sleepRecord.getDeepSleepRatio());
                supportSQLiteStatement.bindDouble(12, (double) sleepRecord.getAwakeRatio());
                supportSQLiteStatement.bindDouble(13, (double) sleepRecord.getSleepRatio());
                supportSQLiteStatement.bindDouble(14, (double) sleepRecord.getSleepEfficiency());
                supportSQLiteStatement.bindLong(15, (long) sleepRecord.getAwakeCount());
                supportSQLiteStatement.bindLong(16, (long) sleepRecord.getSleepScore());
                supportSQLiteStatement.bindLong(17, sleepRecord.isGenerateReport() ? 1 : 0);
                return;
            }
        }
    }

    /**
     * obj must be a SleepRecord; any other type throws ClassCastException before anything is
     * bound.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindRecord(supportSQLiteStatement, (SleepRecord) obj);
                return;
            default:
                bindRecord(supportSQLiteStatement, (SleepRecord) obj);
                return;
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // OR ABORT makes a constraint clash, such as an existing id, fail this statement
                // with an exception and undo its changes. Earlier statements in the same
                // transaction are kept.
                return "INSERT OR ABORT INTO `sleep_records` (`id`,`startTime`,`endTime`,`asleepTime`,`awakeTime`,`fallASleepDuration`,`lightSleepDuration`,`deepSleepDuration`,`awakeDuration`,`lightSleepRatio`,`deepSleepRatio`,`awakeRatio`,`sleepRatio`,`sleepEfficiency`,`awakeCount`,`sleepScore`,`isGenerateReport`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // OR REPLACE deletes any existing row that clashes on a unique key before
                // inserting, so a record with an existing id overwrites the old row instead of
                // being rejected.
                return "INSERT OR REPLACE INTO `sleep_records` (`id`,`startTime`,`endTime`,`asleepTime`,`awakeTime`,`fallASleepDuration`,`lightSleepDuration`,`deepSleepDuration`,`awakeDuration`,`lightSleepRatio`,`deepSleepRatio`,`awakeRatio`,`sleepRatio`,`sleepEfficiency`,`awakeCount`,`sleepScore`,`isGenerateReport`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
