/*
 * Room's EntityDeletionOrUpdateAdapter prepares createQuery once and calls bind for each record.
 * The update branch borrows the insert adapter's bindRecord for parameters 1 to 17, so the SET
 * column order here must stay in step with that adapter.
 */
package app.sleep.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cs.bd.bdMediation.data.database.entities.SleepRecord;

/**
 * Single-row write on sleep_records: kind 0 deletes by id, any other kind updates the whole row
 * (parameters 1 to 17 as in SleepRecordInsertionAdapter, 18 the WHERE id).
 */
public final class SleepRecordUpsertAdapter extends EntityDeletionOrUpdateAdapter {
    public final int kind;
    public final SleepRecordDaoImpl dao;

    public SleepRecordUpsertAdapter(SleepRecordDaoImpl dao, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `sleep_records` WHERE `id` = ?";
            default:
                // A record whose id matches no row changes nothing, and OR ABORT undoes just this
                // statement if a constraint fails.
                return "UPDATE OR ABORT `sleep_records` SET `id` = ?,`startTime` = ?,`endTime` = ?,`asleepTime` = ?,`awakeTime` = ?,`fallASleepDuration` = ?,`lightSleepDuration` = ?,`deepSleepDuration` = ?,`awakeDuration` = ?,`lightSleepRatio` = ?,`deepSleepRatio` = ?,`awakeRatio` = ?,`sleepRatio` = ?,`sleepEfficiency` = ?,`awakeCount` = ?,`sleepScore` = ?,`isGenerateReport` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        SleepRecord record = (SleepRecord) entity;
        if (kind == 0) {
            statement.bindLong(1, record.getId());
            return;
        }
        dao.insertAdapter.bindRecord(statement, record);
        // Parameter 18 is the WHERE id; because SET also writes id, the row keeps its key: for
        // example, id 7 sets id = 7 where id = 7.
        statement.bindLong(18, record.getId());
    }
}
