/*
 * Binds a SleepEvent into one of two prepared statements run by Room's deletion-or-update adapter:
 * kind 0 deletes the row by id, and any other kind rewrites every column of the row with that id.
 * createQuery and bindValues switch on the same kind, so the SQL text and the bound indexes must
 * be changed together.
 */
package app.sleep.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cs.bd.bdMediation.data.database.entities.EventCategory;
import com.cs.bd.bdMediation.data.database.entities.SleepEvent;

import java.util.Date;
import java.util.List;

import kotlin.Pair;

// ===== 预编译语句（删除/更新） =====
// SleepEvent 的 DELETE/UPDATE 适配器
public final class SleepEventDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {

   public SleepEventDeleteOrUpdateAdapter(SleepEventDaoImpl dao, RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Object value) {
      switch (this.kind) {
         case 0: {
            this.bindValues(statement, (SleepEvent) value);
            break;

         }
         default: {
            this.bindValues(statement, (SleepEvent) value);
            break;
         }
      }
   }
   public final void bindValues(SupportSQLiteStatement r, SleepEvent event){
      switch (this.kind) {
         case 0: {
            SleepEvent entity = event;
            // The delete text has one placeholder, so only the id is bound.
            r.bindLong(1, entity.getId());
            break;
         }
         default:
            Date endValue;
            Long endSec;
            Long startSec;
            String categoryStr;
            SleepEvent entity = event;
            // The id goes to index 1 for the SET clause and again to index 10 for WHERE: an event
            // with id 7 sets id to 7 on the row whose id is 7.
            r.bindLong(1, entity.getId());
            // sleepId → index 2
            r.bindLong(2, entity.getSleepId());
            // startTime → index 3
            startSec = this.dao.converters.dateToTimestamp(entity.getStartTime());
            // A null converted timestamp binds SQL NULL instead of a number.
            if (startSec == null) r.bindNull(3); else r.bindLong(3, startSec);
            // endTime → index 4
            endValue = entity.getEndTime();
            endSec = this.dao.converters.dateToTimestamp(endValue);
            if (endSec == null) r.bindNull(4); else r.bindLong(4, endSec);
            // existEnd → index 5
            r.bindLong(5, entity.getExistEnd() ? 1L : 0L);
            // decibelList → index 6
            List<Pair<Long, Integer>>dec = entity.getDecibelList();
            r.bindString(6, this.dao.decibelConverter.fromDecibelList(dec ));
            // eventCategory → index 7
            EventCategory evCat = entity.getEventCategory();
            categoryStr = this.dao.enumConverter.fromEventCategory(evCat);
            r.bindString(7, categoryStr);
            // audioPath → index 8
            r.bindString(8, entity.getAudioPath());
            // eventScore → index 9
            r.bindDouble(9, entity.getEventScore());
            // WHERE id = ? → index 10
            r.bindLong(10, entity.getId());
            break;
      }

   }
   @Override
   public String createQuery() {
      switch (this.kind) {
         case 0: {
            return "DELETE FROM `sleep_event` WHERE `id` = ?";
         }
         default:{
            // OR ABORT makes a constraint violation stop this statement and undo its change,
            // raising an error; the column order here fixes bind indexes 1 to 9.
            return "UPDATE OR ABORT `sleep_event` SET `id` = ?,`sleepId` = ?,`startTime` = ?,`endTime` = ?,`existEnd` = ?,`decibelList` = ?,`eventCategory` = ?,`audioPath` = ?,`eventScore` = ? WHERE `id` = ?";
         }
      }

   }
   public final int kind;
   public final SleepEventDaoImpl dao;
}
