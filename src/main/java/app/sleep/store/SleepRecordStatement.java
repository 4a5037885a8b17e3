/*
 * Supplies the SQL for the DAO's shared sleep_records statements, chosen by kind. Kind 0 updates
 * asleepTime by id, 1 deletes every record whose endTime falls on the given local calendar day,
 * and any other value deletes by id.
 */
package app.sleep.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SleepRecordStatement extends SharedSQLiteStatement {
    public final int kind;

    public SleepRecordStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE sleep_records SET asleepTime = ? WHERE id = ?";
            case 1:
                return "DELETE FROM sleep_records WHERE DATE(endTime / 1000, 'unixepoch','localtime') = DATE(? / 1000, 'unixepoch','localtime')";
            default:
                return "DELETE FROM sleep_records WHERE id = ?";
        }
    }
}
