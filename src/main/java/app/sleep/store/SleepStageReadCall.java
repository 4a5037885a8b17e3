/*
 * Reads sleep_stage rows from a prepared query into a list of SleepStage objects for the DAO's
 * coroutine reads. Both modes share one mapping: look up column indexes by name once, walk the
 * cursor, convert the state string with the owner's EnumConverter and the millisecond columns with
 * Converters, and build one stage per row. The mode only tells which DAO query fed the callable.
 * The query must arrive already bound, and it is released here together with the cursor, so it
 * must not be reused after call returns.
 */
package app.sleep.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cs.bd.bdMediation.data.database.converters.Converters;
import com.cs.bd.bdMediation.data.database.entities.SleepStage;
import com.cs.bd.bdMediation.data.database.entities.SleepState;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public final class SleepStageReadCall implements Callable<Object> {

    public final int mode;
    public final SleepStageDaoImpl owner;
    public final RoomSQLiteQuery query;

    public SleepStageReadCall(SleepStageDaoImpl owner, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
            default:
                return readAll();
            case 1:
                return readBySleepId();
        }
    }

    private ArrayList<SleepStage> readAll() {
        final RoomDatabase rawDatabase = owner.database;
        final Converters converter = owner.converters;
        // false asks for the cursor as it is, without copying it, and null passes no cancellation
        // signal to this cursor.
        final Cursor cursor = DBUtil.query(rawDatabase, query, false, null);
        try {
            // Indexes are resolved by name once before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            final int columnIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int columnSleepIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sleepId");
            final int columnStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sleepState");
            final int columnStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            final int columnEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            // getCount only sizes the list up front; rows are still added one by one.
            final ArrayList<SleepStage> results = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(columnIdIndex);
                final long sleepId = cursor.getLong(columnSleepIdIndex);
                final String stateString = cursor.getString(columnStateIndex);
                final SleepState retrievedState = owner.enumConverter.toSleepState(stateString);
                // A NULL column is checked with isNull and becomes a null Long instead of being
                // read with getLong, so a missing time reaches the null check below.
                final Long startMs = cursor.isNull(columnStartIndex) ? null : Long.valueOf(cursor.getLong(columnStartIndex));
                final Date startTime = converter.fromTimestamp(startMs);
                // startTime and endTime are required by SleepStage, so a missing or unconvertible
                // timestamp aborts the whole read with IllegalStateException and no partial list
                // is returned.
                if (startTime == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                } else {
                    final Long endMs = cursor.isNull(columnEndIndex) ? null : Long.valueOf(cursor.getLong(columnEndIndex));
                    final Date endTime = converter.fromTimestamp(endMs);
                    if (endTime == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    } else {
                        results.add(new SleepStage(id, sleepId, retrievedState, startTime, endTime));
                    }
                }
            }
            return results;
        } finally {
            // Closing the cursor and returning the query to Room's pool happen in finally, so even
            // a row that throws leaks neither.
            cursor.close();
            query.release();
        }
    }

    /**
     * Same mapping as readAll, line for line; a change to the columns or to SleepStage must be
     * made in both.
     */
    private ArrayList<SleepStage> readBySleepId() {
        final RoomDatabase rawDatabase = owner.database;
        final Converters converter = owner.converters;
        final Cursor cursor = DBUtil.query(rawDatabase, query, false, null);
        try {
            final int columnIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int columnSleepIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sleepId");
            final int columnStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sleepState");
            final int columnStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            final int columnEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            final ArrayList<SleepStage> results = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(columnIdIndex);
                final long sleepId = cursor.getLong(columnSleepIdIndex);
                final String stateString = cursor.getString(columnStateIndex);
                final SleepState retrievedState = owner.enumConverter.toSleepState(stateString);
                final Long startMs = cursor.isNull(columnStartIndex) ? null : Long.valueOf(cursor.getLong(columnStartIndex));
                final Date startTime = converter.fromTimestamp(startMs);
                if (startTime == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                } else {
                    final Long endMs = cursor.isNull(columnEndIndex) ? null : Long.valueOf(cursor.getLong(columnEndIndex));
                    final Date endTime = converter.fromTimestamp(endMs);
                    if (endTime == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    } else {
                        results.add(new SleepStage(id, sleepId, retrievedState, startTime, endTime));
                    }
                }
            }
            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
