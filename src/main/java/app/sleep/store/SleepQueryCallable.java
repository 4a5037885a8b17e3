/*
 * Runs a prepared Room query against the DAO's database and turns the cursor into the result type
 * chosen by mode. Mode 0, or any value outside 1 to 4, gives the first column of the first row as
 * an Integer. Mode 1 gives at most one SleepRecord, 2 a list of SleepRecord, 3 a list of
 * DailySleepStats and 4 a list of Date. call() dispatches on mode, hands most modes to
 * queryFirstInt or queryRows, and decodes mode 1 itself. Every path closes the cursor and releases
 * the query in a finally block, so one instance serves one call.
 */
package app.sleep.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cs.bd.bdMediation.data.database.converters.Converters;
import com.cs.bd.bdMediation.data.database.entities.DailySleepStats;
import com.cs.bd.bdMediation.data.database.entities.SleepRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public final class SleepQueryCallable implements Callable {
    // selects which query call() runs and how its rows are read
    public final int mode;
    /**
     * Supplies both the RoomDatabase the query runs on and the converters that turn stored longs
     * into Date values.
     */
    public final SleepRecordDaoImpl dao;
    /**
     * Owned by this callable: every path releases it after reading, which returns it to Room's
     * shared query pool. The caller must not reuse it afterwards, and the same instance should not
     * be called twice.
     */
    public final RoomSQLiteQuery query;

    public SleepQueryCallable(SleepRecordDaoImpl dao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Reads column 0 of the first row as an int and falls back to 0 when the cursor has no rows,
     * so an empty result and a stored 0 give the same value. Both switch branches run identical
     * steps, so mode has no effect on the result here.
     */
    public final Integer queryFirstInt() {
        Cursor cursor;
        Integer num;
        int mode = this.mode;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        SleepRecordDaoImpl dao = this.dao;
        switch (mode) {
            case 0:
                // DBUtil.query is called with no cursor copy and no cancellation signal. The
                // cursor is read on the calling thread before the method returns.
                cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    // moveToFirst is false on an empty result. Rows after the first are never
                    // read.
                    if (cursor.moveToFirst()) {
                        num = Integer.valueOf(cursor.getInt(0));
                    } else {
                        num = 0;
                    }
                    return num;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            default:
                cursor = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        num = Integer.valueOf(cursor.getInt(0));
                    } else {
                        num = 0;
                    }
                    return num;
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
        }
    }

    /**
     * Builds one list entry per cursor row. Mode 2 maps full SleepRecord rows and mode 3 maps
     * (timestamp, int) pairs into DailySleepStats. Any other mode, which call() reaches only with
     * 4, collects the column 0 timestamps as Date values.
     */
    public final ArrayList queryRows() {
        boolean isGenerateReport;
        int mode = this.mode;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        SleepRecordDaoImpl dao = this.dao;
        switch (mode) {
            case 2: {
                RoomDatabase roomDatabase = dao.database;
                Converters converters = dao.converters;
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Columns are looked up by name once, before the loop. A result set missing
                    // any of these seventeen names fails in getColumnIndexOrThrow before any row
                    // is read, while the column order in the SELECT does not matter.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int startTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int endTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "endTime");
                    int asleepTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "asleepTime");
                    int awakeTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeTime");
                    int fallASleepDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "fallASleepDuration");
                    int lightSleepDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "lightSleepDuration");
                    int deepSleepDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "deepSleepDuration");
                    int awakeDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeDuration");
                    int lightSleepRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "lightSleepRatio");
                    int deepSleepRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "deepSleepRatio");
                    int awakeRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeRatio");
                    int sleepRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "sleepRatio");
                    int sleepEfficiencyIndex = CursorUtil.getColumnIndexOrThrow(query, "sleepEfficiency");
                    int awakeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeCount");
                    int sleepScoreIndex = CursorUtil.getColumnIndexOrThrow(query, "sleepScore");
                    int isGenerateReportIndex = CursorUtil.getColumnIndexOrThrow(query, "isGenerateReport");
                    // Presized to the cursor's row count, so it holds exactly one entry per row
                    // when the loop finishes without throwing.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        // The four time columns are converted in turn. A NULL column, or a
                        // converter that returns null, throws IllegalStateException and abandons
                        // the whole list, though the finally block still closes the cursor and
                        // releases the query.
                        Date startTime = converters.fromTimestamp(query.isNull(startTimeIndex) ? null : Long.valueOf(query.getLong(startTimeIndex)));
                        if (startTime != null) {
                            Date endTime = converters.fromTimestamp(query.isNull(endTimeIndex) ? null : Long.valueOf(query.getLong(endTimeIndex)));
                            if (endTime != null) {
                                Date asleepTime = converters.fromTimestamp(query.isNull(asleepTimeIndex) ? null : Long.valueOf(query.getLong(asleepTimeIndex)));
                                if (asleepTime != null) {
                                    Date awakeTime = converters.fromTimestamp(query.isNull(awakeTimeIndex) ? null : Long.valueOf(query.getLong(awakeTimeIndex)));
                                    if (awakeTime != null) {
                                        // Durations are read with getLong, and ratios and
                                        // efficiency with getFloat. The values come back in
                                        // whatever units the insert side stored.
                                        long fallASleepDuration = query.getLong(fallASleepDurationIndex);
                                        long lightSleepDuration = query.getLong(lightSleepDurationIndex);
                                        long deepSleepDuration = query.getLong(deepSleepDurationIndex);
                                        long awakeDuration = query.getLong(awakeDurationIndex);
                                        float lightSleepRatio = query.getFloat(lightSleepRatioIndex);
                                        float deepSleepRatio = query.getFloat(deepSleepRatioIndex);
                                        float awakeRatio = query.getFloat(awakeRatioIndex);
                                        float sleepRatio = query.getFloat(sleepRatioIndex);
                                        float sleepEfficiency = query.getFloat(sleepEfficiencyIndex);
                                        int awakeCount = query.getInt(awakeCountIndex);
                                        int sleepScore = query.getInt(sleepScoreIndex);
                                        // Any non-zero stored value counts as true: 1 and 2 both
                                        // give isGenerateReport true, and only 0 gives false.
                                        if (query.getInt(isGenerateReportIndex) != 0) {
                                            isGenerateReport = true;
                                        } else {
                                            isGenerateReport = false;
                                        }
                                        // Arguments go to the SleepRecord constructor in the same
                                        // order as the columns looked up above, id first and
                                        // isGenerateReport last.
                                        arrayList.add(new SleepRecord(id, startTime, endTime, asleepTime, awakeTime, fallASleepDuration, lightSleepDuration, deepSleepDuration, awakeDuration, lightSleepRatio, deepSleepRatio, awakeRatio, sleepRatio, sleepEfficiency, awakeCount, sleepScore, isGenerateReport));
                                    } else {
                                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                                    }
                                } else {
                                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                                }
                            } else {
                                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                            }
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return arrayList;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            }
            case 3: {
                Cursor query = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    // Mode 3 reads by position, not by name: column 0 must hold the timestamp and
                    // column 1 the int. For example, a row (t, 7) becomes DailySleepStats with the
                    // Date converted from t and the value 7.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        Date date = dao.converters.fromTimestamp(query.isNull(0) ? null : Long.valueOf(query.getLong(0)));
                        if (date != null) {
                            arrayList.add(new DailySleepStats(date, query.getInt(1)));
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return arrayList;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            }
            default: {
                Cursor query = DBUtil.query(dao.database, roomSQLiteQuery, false, null);
                try {
                    // Only column 0 is read, so any further selected columns are ignored. As in
                    // the other branches, a NULL there fails the whole query.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        Date date = dao.converters.fromTimestamp(query.isNull(0) ? null : Long.valueOf(query.getLong(0)));
                        if (date != null) {
                            arrayList.add(date);
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return arrayList;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            }
        }
    }

    @Override
    public final Object call() {
        boolean isGenerateReport;
        // Modes 2, 3 and 4 all go to queryRows, which switches on mode again to pick the row
        // mapping.
        switch (this.mode) {
            case 0:
                return queryFirstInt();
            case 1:
                RoomDatabase roomDatabase = this.dao.database;
                Converters converters = this.dao.converters;
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                // Mode 1 looks up the same seventeen named columns as mode 2 but decodes only the
                // first row.
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int startTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int endTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "endTime");
                    int asleepTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "asleepTime");
                    int awakeTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeTime");
                    int fallASleepDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "fallASleepDuration");
                    int lightSleepDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "lightSleepDuration");
                    int deepSleepDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "deepSleepDuration");
                    int awakeDurationIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeDuration");
                    int lightSleepRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "lightSleepRatio");
                    int deepSleepRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "deepSleepRatio");
                    int awakeRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeRatio");
                    int sleepRatioIndex = CursorUtil.getColumnIndexOrThrow(query, "sleepRatio");
                    int sleepEfficiencyIndex = CursorUtil.getColumnIndexOrThrow(query, "sleepEfficiency");
                    int awakeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "awakeCount");
                    int sleepScoreIndex = CursorUtil.getColumnIndexOrThrow(query, "sleepScore");
                    int isGenerateReportIndex = CursorUtil.getColumnIndexOrThrow(query, "isGenerateReport");
                    // Stays null when the cursor is empty, so mode 1 returns null for no match
                    // instead of throwing.
                    SleepRecord sleepRecord = null;
                    if (query.moveToFirst()) {
                        long id = query.getLong(idIndex);
                        Date startTime = converters.fromTimestamp(query.isNull(startTimeIndex) ? null : Long.valueOf(query.getLong(startTimeIndex)));
                        if (startTime != null) {
                            Date endTime = converters.fromTimestamp(query.isNull(endTimeIndex) ? null : Long.valueOf(query.getLong(endTimeIndex)));
                            if (endTime != null) {
                                Date asleepTime = converters.fromTimestamp(query.isNull(asleepTimeIndex) ? null : Long.valueOf(query.getLong(asleepTimeIndex)));
                                if (asleepTime != null) {
                                    Date awakeTime = converters.fromTimestamp(query.isNull(awakeTimeIndex) ? null : Long.valueOf(query.getLong(awakeTimeIndex)));
                                    if (awakeTime != null) {
                                        long fallASleepDuration = query.getLong(fallASleepDurationIndex);
                                        long lightSleepDuration = query.getLong(lightSleepDurationIndex);
                                        long deepSleepDuration = query.getLong(deepSleepDurationIndex);
                                        long awakeDuration = query.getLong(awakeDurationIndex);
                                        float lightSleepRatio = query.getFloat(lightSleepRatioIndex);
                                        float deepSleepRatio = query.getFloat(deepSleepRatioIndex);
                                        float awakeRatio = query.getFloat(awakeRatioIndex);
                                        float sleepRatio = query.getFloat(sleepRatioIndex);
                                        float sleepEfficiency = query.getFloat(sleepEfficiencyIndex);
                                        int awakeCount = query.getInt(awakeCountIndex);
                                        int sleepScore = query.getInt(sleepScoreIndex);
                                        if (query.getInt(isGenerateReportIndex) != 0) {
                                            isGenerateReport = true;
                                        } else {
                                            isGenerateReport = false;
                                        }
                                        sleepRecord = new SleepRecord(id, startTime, endTime, asleepTime, awakeTime, fallASleepDuration, lightSleepDuration, deepSleepDuration, awakeDuration, lightSleepRatio, deepSleepRatio, awakeRatio, sleepRatio, sleepEfficiency, awakeCount, sleepScore, isGenerateReport);
                                    } else {
                                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                                    }
                                } else {
                                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                                }
                            } else {
                                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                            }
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    // A row that exists but has a NULL time column throws instead of returning
                    // null, so null here means only that the result was empty.
                    return sleepRecord;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            case 2:
                return queryRows();
            case 3:
                return queryRows();
            case 4:
                return queryRows();
            default:
                // Any mode outside 0 to 4, negative values included, also lands here and returns
                // the first-row integer.
                return queryFirstInt();
        }
    }
}
