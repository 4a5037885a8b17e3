/*
 * Performs one write on a sleep event inside an explicit transaction. Kind 0 inserts and returns
 * the value from insertAndReturnId, kind 1 deletes, and any other kind updates, the last two
 * returning Unit.
 */
package app.sleep.store;

import androidx.room.RoomDatabase;

import com.cs.bd.bdMediation.data.database.entities.SleepEvent;

import java.util.concurrent.Callable;

import kotlin.Unit;

// ===== 写操作 =====
public final class SleepEventWriter implements Callable<Object> {

   public SleepEventWriter(SleepEventDaoImpl dao, SleepEvent event, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.event = event;
   }

   @Override
   public Object call() {
      switch (this.kind) {
         case 0: {
            RoomDatabase db = this.dao.database;
            // endTransaction in finally always closes the transaction; if the adapter throws,
            // setTransactionSuccessful is skipped and the insert is rolled back.
            db.beginTransaction();
            Object ret;
            try {
               ret = this.dao.insertAdapter.insertAndReturnId(this.event);
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            return ret;
         }
         case 1: {
            return runInTransaction();
         }
         default: {
            return runInTransaction();
         }

      }
   }
   /**
    * Delete and update share this method because both return Unit; it switches on kind again to
    * pick the adapter.
    */
   public final Unit runInTransaction() {
      switch (this.kind){
         case 1: {
            RoomDatabase db = this.dao.database;
            db.beginTransaction();
            try {
               this.dao.deleteAdapter.handle(this.event);
               db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               db.endTransaction();
            }

         }
         default: {
            RoomDatabase db = this.dao.database;
            db.beginTransaction();
            try {
               // The row count from handle is dropped, so an update whose id matches no row still
               // completes with Unit.
               this.dao.updateAdapter.handle(this.event);
               db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               db.endTransaction();
            }
         }
      }
   }
   public final int kind;
   public final SleepEvent event;
   public final SleepEventDaoImpl dao;
}
