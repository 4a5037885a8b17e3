/*
 * Supplies Room one reusable delete statement whose SQL createQuery picks from the kind fixed at
 * construction.
 */
package app.sleep.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

// kind 0 clears sleep_event; any other kind deletes one sleep_stage row by id
public final class SleepDeleteStatement extends SharedSQLiteStatement {
   public SleepDeleteStatement(Object dao, RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public String createQuery() {
      // Any non-zero kind, negatives included, yields the sleep_stage text, whose one placeholder
      // the caller must bind.
      switch (kind) {
         case 0: {
            return "DELETE FROM sleep_event";
         }
         default: {
            return "DELETE FROM sleep_stage WHERE id = ?";
         }
      }

   }
   public final int kind;
   public final Object dao;
}
