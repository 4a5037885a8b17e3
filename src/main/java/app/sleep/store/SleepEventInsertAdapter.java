/*
 * Room's EntityInsertionAdapter prepares the statement from createQuery and calls bind once per
 * entity, so the parameter numbers in bind must follow the column list of the query that kind
 * picks. The owner supplies the converters for dates, decibel lists and enums. Its runtime type
 * must match kind, or bind fails with a ClassCastException.
 */
package app.sleep.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cs.bd.bdMediation.data.database.entities.SleepEvent;
import com.cs.bd.bdMediation.data.database.entities.SleepStage;

/**
 * INSERT OR REPLACE of one row: kind 1 into sleep_event (owner a SleepEventDaoImpl), any other
 * kind into sleep_stage (owner a SleepStageDaoImpl). An id of 0 becomes NULL, so a new row id is
 * generated.
 */
public final class SleepEventInsertAdapter extends EntityInsertionAdapter {
    public final int kind;
    public final Object owner;

    public SleepEventInsertAdapter(Object owner, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 1:
                // With OR REPLACE, a nonzero id that already exists removes the old row and writes
                // the new one, while id 0 always yields a fresh row.
                return "INSERT OR REPLACE INTO `sleep_event` (`id`,`sleepId`,`startTime`,`endTime`,`existEnd`,`decibelList`,`eventCategory`,`audioPath`,`eventScore`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `sleep_stage` (`id`,`sleepId`,`sleepState`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 1: {
                SleepEventDaoImpl dao = (SleepEventDaoImpl) owner;
                SleepEvent event = (SleepEvent) entity;
                statement.bindLong(1, event.getId());
                statement.bindLong(2, event.getSleepId());
                // Dates go through the DAO's converter; a null timestamp binds NULL, which the NOT
                // NULL startTime and endTime columns of sleep_event reject.
                bindDate(statement, 3, dao.converters.dateToTimestamp(event.getStartTime()));
                bindDate(statement, 4, dao.converters.dateToTimestamp(event.getEndTime()));
                // SQLite has no boolean type, so existEnd is stored as 1 for true and 0 for false.
                statement.bindLong(5, event.getExistEnd() ? 1L : 0L);
                statement.bindString(6, dao.decibelConverter.fromDecibelList(event.getDecibelList()));
                statement.bindString(7, dao.enumConverter.fromEventCategory(event.getEventCategory()));
                statement.bindString(8, event.getAudioPath());
                statement.bindDouble(9, event.getEventScore());
                return;
            }
            default: {
                SleepStageDaoImpl dao = (SleepStageDaoImpl) owner;
                SleepStage stage = (SleepStage) entity;
                statement.bindLong(1, stage.getId());
                statement.bindLong(2, stage.getSleepId());
                // sleepState is stored as the text the DAO's enum converter returns, so rows read
                // back only as well as that mapping stays stable.
                statement.bindString(3, dao.enumConverter.fromSleepState(stage.getSleepState()));
                bindDate(statement, 4, dao.converters.dateToTimestamp(stage.getStartTime()));
                bindDate(statement, 5, dao.converters.dateToTimestamp(stage.getEndTime()));
            }
        }
    }

    /**
     * Shared by both kinds: binds NULL when the converter returned no timestamp, otherwise the
     * value it produced.
     */
    private static void bindDate(SupportSQLiteStatement statement, int index, Long timestamp) {
        if (timestamp == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, timestamp);
        }
    }
}
