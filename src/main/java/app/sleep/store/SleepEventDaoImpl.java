/*
 * Implements the sleep-event DAO on Room. Each write is wrapped in a callable that CoroutinesRoom
 * runs in a transaction. Each read acquires a pooled RoomSQLiteQuery, binds its arguments and
 * hands it to a SleepEventQuery, which runs outside one. The helpers are built once and reach the
 * database and the three converters back through this instance. The integer codes passed to the
 * helpers must match the codes those helpers switch on.
 */
package app.sleep.store;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.cs.bd.bdMediation.data.database.converters.Converters;
import com.cs.bd.bdMediation.data.database.converters.DecibelListConverter;
import com.cs.bd.bdMediation.data.database.converters.EnumConverter;
import com.cs.bd.bdMediation.data.database.dao.SleepEventDao;
import com.cs.bd.bdMediation.data.database.entities.SleepEvent;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class SleepEventDaoImpl implements SleepEventDao {
   /**
    * The update adapter uses these converters to bind columns and SleepEventQuery uses them to
    * rebuild entities, so a change here affects both writing and reading.
    */
   public final Converters converters = new Converters();
   public final DecibelListConverter decibelConverter = new DecibelListConverter();
   public final EnumConverter enumConverter = new EnumConverter();
   public final RoomDatabase database;
   public final SleepEventDeleteOrUpdateAdapter updateAdapter;
   public final SleepEventInsertAdapter insertAdapter;
   public final SleepEventDeleteOrUpdateAdapter deleteAdapter;
   public final SleepDeleteStatement deleteAllStatement;

   // ===== 构造 & 语句对象 =====
   public SleepEventDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new SleepEventInsertAdapter(this, database, 1);
      this.deleteAdapter = new SleepEventDeleteOrUpdateAdapter(this, database,0);
      this.updateAdapter = new SleepEventDeleteOrUpdateAdapter(this, database,1);
      this.deleteAllStatement = new SleepDeleteStatement(this, database,0);
   }

   @Override
   public Object insert(SleepEvent event, Continuation continuation) {
      // Writer kind 0 inserts through insertAdapter; the argument true asks Room to run the
      // callable in a transaction.
      return CoroutinesRoom.execute(this.database, true, new SleepEventWriter(this, event,0), continuation);
   }

   @Override
   public Object delete(SleepEvent event, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new SleepEventWriter(this, event,1), continuation);
   }

   @Override
   public Object update(SleepEvent event, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new SleepEventWriter(this, event,2), continuation);
   }

   @Override
   public Object insertAll(List list, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new DaoTaskCall(4,this,list), continuation);
   }

   @Override
   public Object deleteAll(Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new SleepEventDeleteAllTask(this,1), continuation);
   }

   @Override
   public Object getSleepEventById(long id, Continuation continuation) {
      // The count 1 passed to acquire matches the single placeholder; bind indexes start at 1.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_event WHERE id = ?", 1);
      sql.bindLong(1, id);
      // Query kind 0 reads at most one row and resolves to the entity or null.
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SleepEventQuery(this,sql,0), continuation);
   }

   @Override
   public Object getSleepEventsBySleepId(long sleepId, Continuation continuation) {
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_event WHERE sleepId = ?", 1);
      sql.bindLong(1, sleepId);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SleepEventQuery(this,sql,2), continuation);
   }

   @Override
   public Object getSleepEventsByTimeRange(long start, long end, Continuation continuation) {
      // BETWEEN is inclusive at both ends and only startTime is tested: with start 100 and end
      // 200, events starting at 100 or at 200 match even if they end later. Kind 4 is handled by
      // the callable's default branch.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_event WHERE startTime BETWEEN ? AND ?", 2);
      sql.bindLong(1, start);
      sql.bindLong(2, end);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SleepEventQuery(this,sql,4), continuation);
   }

   @Override
   public Object getSleepEventsByCategory(String category, Continuation continuation) {
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_event WHERE eventCategory = ?", 1);
      sql.bindString(1, category);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SleepEventQuery(this,sql,3), continuation);
   }

   @Override
   public Object getAllSleepEvents(Continuation continuation) {
      // With no placeholders the argument count is 0; kind 1 yields every row as a list, which is
      // empty when the table is.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM sleep_event", 0);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SleepEventQuery(this,sql,1), continuation);
   }
}
