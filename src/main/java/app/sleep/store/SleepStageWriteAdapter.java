/*
 * Builds and binds the delete and update statements that Room's EntityDeletionOrUpdateAdapter runs
 * for a SleepStage. createQuery supplies the SQL for the mode, and bind passes each entity to
 * bindStage, which fills the placeholders to match. Mode 0 binds only the id; any other mode binds
 * all five columns plus the id again for the WHERE clause.
 */
package app.sleep.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cs.bd.bdMediation.data.database.entities.SleepStage;

public final class SleepStageWriteAdapter extends EntityDeletionOrUpdateAdapter {

    // 0 deletes by id, any other mode updates the whole row
    public final int mode;
    public final SleepStageDaoImpl owner;

    public SleepStageWriteAdapter(final SleepStageDaoImpl owner, final RoomDatabase roomDatabase, final int mode) {
        super(roomDatabase);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        switch (mode) {
            case 0:
                return "DELETE FROM `sleep_stage` WHERE `id` = ?";
            default:
                // OR ABORT makes a constraint failure undo this statement and raise an error; the
                // id appears twice, once as the new value and once as the key, so the row is found
                // by its current id.
                return "UPDATE OR ABORT `sleep_stage` SET `id` = ?,`sleepId` = ?,`sleepState` = ?,`startTime` = ?,`endTime` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        switch (mode) {
            case 0:
                bindStage(statement, (SleepStage) entity);
                break;
            default:
                bindStage(statement, (SleepStage) entity);
                break;
        }
    }

    /**
     * Placeholder numbers must follow the order in createQuery: 1 id, 2 sleepId, 3 state string, 4
     * start ms, 5 end ms, 6 id again for WHERE; in mode 0 only placeholder 1 exists.
     */
    public final void bindStage(final SupportSQLiteStatement statement, final SleepStage stage) {
        switch (mode) {
            case 0:
                statement.bindLong(1, stage.getId());
                break;
            default:
                statement.bindLong(1, stage.getId());
                statement.bindLong(2, stage.getSleepId());
                // The state is stored as the string EnumConverter produces, the same form
                // SleepStageReadCall turns back into a SleepState.
                final String stateString = owner.enumConverter.fromSleepState(stage.getSleepState());
                statement.bindString(3, stateString);
                final Long startMs = owner.converters.dateToTimestamp(stage.getStartTime());
                if (startMs == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, startMs);
                }
                final Long endMs = owner.converters.dateToTimestamp(stage.getEndTime());
                if (endMs == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, endMs);
                }
                statement.bindLong(6, stage.getId());
                break;
        }
    }
}
