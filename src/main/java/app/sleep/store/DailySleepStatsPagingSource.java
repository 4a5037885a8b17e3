/*
 * Maps each row of a Room limit/offset paged query into a DailySleepStats, reading a converted
 * timestamp from column 0 and an int from column 1. The query given to the constructor must select
 * those two columns in that order.
 */
package app.sleep.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;

import com.cs.bd.bdMediation.data.database.entities.DailySleepStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DailySleepStatsPagingSource extends LimitOffsetPagingSource {
    public final SleepRecordDaoImpl dao;

    public DailySleepStatsPagingSource(SleepRecordDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery, RoomDatabase roomDatabase, String... tables) {
        super(roomSQLiteQuery, roomDatabase, tables);
        this.dao = dao;
    }

    @Override // androidx.room.paging.LimitOffsetPagingSource
    public final List convertRows(Cursor cursor) {
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // A SQL NULL in column 0 is passed to the converter as null. If the converter then
            // returns null, the whole page load fails with IllegalStateException rather than
            // skipping the row.
            Date fromTimestamp = this.dao.converters.fromTimestamp(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            if (fromTimestamp != null) {
                arrayList.add(new DailySleepStats(fromTimestamp, cursor.getInt(1)));
            } else {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
        }
        return arrayList;
    }
}
