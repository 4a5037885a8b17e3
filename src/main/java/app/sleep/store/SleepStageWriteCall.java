/*
 * Runs one sleep-stage write for SleepStageDaoImpl: mode 0 inserts and returns the new row id,
 * mode 1 deletes, and any other mode updates, the last two returning Unit. Every path wraps the
 * adapter call in a transaction that is marked successful only after the call returns and is ended
 * in finally, so a thrown exception undoes that write.
 */
package app.sleep.store;

import androidx.room.RoomDatabase;

import com.cs.bd.bdMediation.data.database.entities.SleepStage;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SleepStageWriteCall implements Callable<Object> {

    // 0 inserts, 1 deletes, any other mode updates
    public final int mode;
    public final SleepStageDaoImpl owner;
    public final SleepStage stage;

    public SleepStageWriteCall(SleepStageDaoImpl owner, SleepStage stage, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public final Object call() {
        // Mode 1 and every other non-zero mode share executeWrite, which looks at mode again to
        // choose the delete or the update adapter.
        switch (mode) {
            case 0:
                return insertStage();
            case 1:
            default:
                return executeWrite();
        }
    }

    private Long insertStage() {
        final RoomDatabase rawDatabase = owner.database;
        final SleepStage stageEntity = stage;
        rawDatabase.beginTransaction();
        try {
            final Long result = owner.insertAdapter.insertAndReturnId(stageEntity);
            rawDatabase.setTransactionSuccessful();
            return result;
        } finally {
            rawDatabase.endTransaction();
        }
    }

    public final Unit executeWrite() {
        final RoomDatabase rawDatabase = owner.database;
        final SleepStage stageEntity = stage;
        rawDatabase.beginTransaction();
        try {
            switch (mode) {
                case 1:
                    owner.deleteAdapter.handle(stageEntity);
                    break;
                default:
                    owner.updateAdapter.handle(stageEntity);
                    break;
            }
            rawDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            rawDatabase.endTransaction();
        }
    }
}
