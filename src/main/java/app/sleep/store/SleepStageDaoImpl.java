/*
 * Implements the sleep-stage DAO on Room. Insert, delete, update, delete by id and bulk insert run
 * as transactional callables, and two reads return stages for all records or for one sleepId.
 * SleepStageWriteCall and SleepStageReadCall pick their work by the mode passed here and reach
 * back into this instance for the database, adapters and converters, so those fields are shared by
 * every call.
 */
package app.sleep.store;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cs.bd.bdMediation.data.database.converters.Converters;
import com.cs.bd.bdMediation.data.database.converters.EnumConverter;
import com.cs.bd.bdMediation.data.database.dao.SleepStageDao;
import com.cs.bd.bdMediation.data.database.entities.SleepStage;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class SleepStageDaoImpl implements SleepStageDao {

    public final RoomDatabase database;
    /**
     * Maps SleepState values to and from the strings stored in the sleepState column;
     * SleepStageReadCall and SleepStageWriteAdapter both use it.
     */
    public final EnumConverter enumConverter = new EnumConverter();
    public final Converters converters = new Converters();
    public final SleepEventInsertAdapter insertAdapter;
    /**
     * Mode 0 of SleepStageWriteAdapter builds DELETE FROM sleep_stage WHERE id = ?, binding only
     * the stage id.
     */
    public final SleepStageWriteAdapter deleteAdapter;
    /**
     * Mode 1 builds the full-row UPDATE OR ABORT keyed by the stage's id.
     */
    public final SleepStageWriteAdapter updateAdapter;
    public final SleepDeleteStatement deleteByIdStatement;

    public SleepStageDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new SleepEventInsertAdapter(this, database, 2);
        this.deleteAdapter = new SleepStageWriteAdapter(this, database, 0);
        this.updateAdapter = new SleepStageWriteAdapter(this, database, 1);
        this.deleteByIdStatement = new SleepDeleteStatement(this, database, 1);
    }

    @Override
    public final Object insert(final SleepStage sleepStage, final Continuation $completion) {
        // Mode 0 inserts in a transaction and completes with the new row id.
        return CoroutinesRoom.execute(
                database,
                true,
                new SleepStageWriteCall(this, sleepStage, 0),
                $completion
        );
    }

    @Override
    public final Object delete(final SleepStage sleepStage, final Continuation $completion) {
        // Mode 1 makes SleepStageWriteCall run deleteAdapter, so only the stage's id decides which
        // row is removed.
        return CoroutinesRoom.execute(
                database,
                true,
                new SleepStageWriteCall(this, sleepStage, 1),
                $completion
        );
    }

    @Override
    public final Object update(final SleepStage sleepStage, final Continuation $completion) {
        // Mode 2 falls to SleepStageWriteCall's default case and then to updateAdapter; any mode
        // other than 0 and 1 would do the same.
        return CoroutinesRoom.execute(
                database,
                true,
                new SleepStageWriteCall(this, sleepStage, 2),
                $completion
        );
    }

    @Override
    public final Object deleteById(final long id, final Continuation $completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new DeleteSleepRecordCallable(1, id, this),
                $completion
        );
    }

    @Override
    public final Object insertAll(final List stages, final Continuation $completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new DaoTaskCall(7, this, stages),
                $completion
        );
    }

    @Override
    public final Object getAllSleepStages(final Continuation $completion) {
        // Mode 0 maps every column of every stage row into SleepStage objects; the callable
        // releases the query when it is done.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_stage", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepStageReadCall(this, sql, 0),
                $completion
        );
    }

    @Override
    public final Object getSleepStagesBySleepId(final long sleepId, final Continuation $completion) {
        // Mode 1 maps rows exactly as mode 0 does; the filtering lives entirely in this WHERE
        // clause.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_stage WHERE sleepId = ?", 1);
        sql.bindLong(1, sleepId);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new SleepStageReadCall(this, sql, 1),
                $completion
        );
    }
}
