/*
 * Runs one bound sleep_event SELECT on a Room database and turns its rows into SleepEvent objects.
 * call dispatches on queryKind: kind 0 reads a single row and returns it or null, and every other
 * kind goes through readEvents, which switches on the same field and returns an ArrayList of all
 * rows. Each path opens a cursor with DBUtil.query and looks up the nine columns by name. It
 * decodes dates, the decibel list and the category through the converters held by the DAO, then
 * closes the cursor and releases the query in a finally block. Because the query is released after
 * one run, an instance serves a single call.
 */
package app.sleep.store;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.cs.bd.bdMediation.data.database.entities.EventCategory;
import com.cs.bd.bdMediation.data.database.entities.SleepEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Pair;

// ===== 查询实现 =====
public final class SleepEventQuery implements Callable<Object> {
   /**
    * The query must already have all its placeholders bound; this object takes over releasing it.
    */
   public SleepEventQuery(SleepEventDaoImpl dao, RoomSQLiteQuery query, int queryKind) {
      this.queryKind = queryKind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public Object call() {
      switch (this.queryKind) {
         case 0: {
            SleepEvent result = null;
            Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
            try {
               // Column indexes are looked up by name once before reading, so the SELECT column
               // order does not matter, and a missing column throws before any row is read.
               int idx_id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int idx_sleepId = CursorUtil.getColumnIndexOrThrow(cursor, "sleepId");
               int idx_start = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
               int idx_end = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
               int idx_exist = CursorUtil.getColumnIndexOrThrow(cursor, "existEnd");
               int idx_decibel = CursorUtil.getColumnIndexOrThrow(cursor, "decibelList");
               int idx_cat = CursorUtil.getColumnIndexOrThrow(cursor, "eventCategory");
               int idx_path = CursorUtil.getColumnIndexOrThrow(cursor, "audioPath");
               int idx_score = CursorUtil.getColumnIndexOrThrow(cursor, "eventScore");
               // Only the first row is used; if the query returns none, result stays null and the
               // method returns null.
               if (cursor.moveToFirst()) {
                  long eventId = cursor.getLong(idx_id);
                  long sleepId = cursor.getLong(idx_sleepId);
                  // A NULL startTime column reaches the converter as null; whenever the converter
                  // gives null, the whole call fails with IllegalStateException instead of
                  // building an event.
                  java.util.Date parsed = this.dao.converters
                          .fromTimestamp(cursor.isNull(idx_start) ? null : cursor.getLong(idx_start));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");

                  java.util.Date start = parsed;
                  // endTime follows the same rule, so a row must carry both timestamps to be read.
                  parsed = this.dao.converters
                          .fromTimestamp(cursor.isNull(idx_end) ? null : cursor.getLong(idx_end));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");

                  java.util.Date end = parsed;
                  // Any non-zero integer reads as true, so stored values 1 and 2 both give
                  // existEnd true.
                  boolean existEnd = cursor.getInt(idx_exist) != 0;
                  String dec_json = cursor.getString(idx_decibel);
                  // The decibel list is rebuilt from the column's text by the same converter
                  // object the update adapter uses to write it.
                  List<Pair<Long, Integer>> dec = this.dao.decibelConverter.toDecibelList(dec_json);

                  String cat_json = cursor.getString(idx_cat);
                  EventCategory cat = this.dao.enumConverter.toEventCategory(cat_json);
                  String path = cursor.getString(idx_path);
                  // The score is read at float precision, so a stored 0.1234567891 comes back
                  // rounded to about seven significant digits.
                  float score = cursor.getFloat(idx_score);
                  result = new SleepEvent(eventId, sleepId, start, end, existEnd, dec, cat, path, score);
               }
            } finally {
               // Closing and releasing in finally runs even when a column lookup or a null
               // timestamp throws, so the pooled query goes back to Room on every path.
               cursor.close();
               this.query.release();
            }
            return result;
         }
         // Kinds 1, 2, 3 and any other value all defer to readEvents, which switches on queryKind
         // again. The DAO uses 1 for all rows, 2 for a sleepId, 3 for a category and 4, which
         // reaches default, for a time range.
         case 1: {
            return readEvents();
         }
         case 2: {
            return readEvents();
         }
         case 3: {
            return readEvents();
         }
         default:{
            return readEvents();
         }
      }
   }
   /**
    * Returns the list for one of the multi-row kinds. Each branch runs the same mapping, and which
    * rows are read depends only on the query bound at construction.
    */
   public final ArrayList readEvents(){
      Cursor idxExist;
      switch (this.queryKind) {
         case 1: {
            idxExist = DBUtil.query(this.dao.database, this.query, false, null);
            try {
               int idxId = CursorUtil.getColumnIndexOrThrow(idxExist, "id");
               int idxSleepId = CursorUtil.getColumnIndexOrThrow(idxExist, "sleepId");
               int idxStart = CursorUtil.getColumnIndexOrThrow(idxExist, "startTime");
               int idxEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "endTime");
               int idxExistEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "existEnd");
               int idxDecibelList = CursorUtil.getColumnIndexOrThrow(idxExist, "decibelList");
               int idxCat = CursorUtil.getColumnIndexOrThrow(idxExist, "eventCategory");
               int idxPath = CursorUtil.getColumnIndexOrThrow(idxExist, "audioPath");
               int idxScore = CursorUtil.getColumnIndexOrThrow(idxExist, "eventScore");
               // getCount sizes the list to the row count up front, so it does not grow while
               // filling.
               ArrayList events = new ArrayList(idxExist.getCount());
               // The cursor starts before the first row, so moveToNext visits every row once and
               // an empty result skips the loop.
               while (idxExist.moveToNext()) {
                  long id = idxExist.getLong(idxId);
                  long sleepId = idxExist.getLong(idxSleepId);
                  java.util.Date parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxStart) ? null : idxExist.getLong(idxStart));
                  // One row with a null timestamp aborts the whole read; the partly filled list is
                  // discarded and nothing is returned.
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date startTime = parsed;
                  parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxEnd) ? null : idxExist.getLong(idxEnd));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date endTime = parsed;
                  boolean existEnd = idxExist.getInt(idxExistEnd) != 0;
                  String decibelListStr = idxExist.getString(idxDecibelList);
                  List<Pair<Long,Integer>> decibel_list = this.dao.decibelConverter.toDecibelList(decibelListStr);
                  String eventCategory = idxExist.getString(idxCat);
                  EventCategory category = this.dao.enumConverter.toEventCategory(eventCategory);
                  String audioPath = idxExist.getString(idxPath);
                  float eventScore = idxExist.getFloat(idxScore);
                  SleepEvent sleepEvent = new SleepEvent(id,sleepId,startTime,endTime,existEnd,decibel_list,category,audioPath,eventScore);
                  events.add(sleepEvent);
               }
               // An empty result gives an empty list rather than null, unlike the single-row kind.
               return events;
            } finally {
               // The finally block runs after the return value is computed, so the list is
               // complete before the cursor closes.
               idxExist.close();
               this.query.release();
            }
         }
         case 2: {
            // Rows for one sleepId, read exactly as in case 1.
            idxExist = DBUtil.query(this.dao.database, this.query, false, null);
            try {
               int idxId = CursorUtil.getColumnIndexOrThrow(idxExist, "id");
               int idxSleepId = CursorUtil.getColumnIndexOrThrow(idxExist, "sleepId");
               int idxStart = CursorUtil.getColumnIndexOrThrow(idxExist, "startTime");
               int idxEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "endTime");
               int idxExistEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "existEnd");
               int idxDecibelList = CursorUtil.getColumnIndexOrThrow(idxExist, "decibelList");
               int idxCat = CursorUtil.getColumnIndexOrThrow(idxExist, "eventCategory");
               int idxPath = CursorUtil.getColumnIndexOrThrow(idxExist, "audioPath");
               int idxScore = CursorUtil.getColumnIndexOrThrow(idxExist, "eventScore");
               ArrayList events = new ArrayList(idxExist.getCount());
               // A sleepId with no events leaves the loop unentered and returns an empty list.
               while (idxExist.moveToNext()) {
                  long id = idxExist.getLong(idxId);
                  long sleepId = idxExist.getLong(idxSleepId);
                  java.util.Date parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxStart) ? null : idxExist.getLong(idxStart));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date startTime = parsed;
                  parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxEnd) ? null : idxExist.getLong(idxEnd));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date endTime = parsed;
                  boolean existEnd = idxExist.getInt(idxExistEnd) != 0;
                  String decibelListStr = idxExist.getString(idxDecibelList);
                  List<Pair<Long,Integer>> decibel_list = this.dao.decibelConverter.toDecibelList(decibelListStr);
                  String eventCategory = idxExist.getString(idxCat);
                  EventCategory category = this.dao.enumConverter.toEventCategory(eventCategory);
                  String audioPath = idxExist.getString(idxPath);
                  float eventScore = idxExist.getFloat(idxScore);
                  SleepEvent sleepEvent = new SleepEvent(id,sleepId,startTime,endTime,existEnd,decibel_list,category,audioPath,eventScore);
                  events.add(sleepEvent);
               }
               return events;
            } finally {
               idxExist.close();
               this.query.release();
            }
         }
         case 3: {
            // Rows matching one category string, mapped the same way.
            idxExist = DBUtil.query(this.dao.database, this.query, false, null);
            try {
               int idxId = CursorUtil.getColumnIndexOrThrow(idxExist, "id");
               int idxSleepId = CursorUtil.getColumnIndexOrThrow(idxExist, "sleepId");
               int idxStart = CursorUtil.getColumnIndexOrThrow(idxExist, "startTime");
               int idxEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "endTime");
               int idxExistEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "existEnd");
               int idxDecibelList = CursorUtil.getColumnIndexOrThrow(idxExist, "decibelList");
               int idxCat = CursorUtil.getColumnIndexOrThrow(idxExist, "eventCategory");
               int idxPath = CursorUtil.getColumnIndexOrThrow(idxExist, "audioPath");
               int idxScore = CursorUtil.getColumnIndexOrThrow(idxExist, "eventScore");
               ArrayList events = new ArrayList(idxExist.getCount());
               // The category is compared with SQLite's = operator, so only exactly matching
               // stored text is returned.
               while (idxExist.moveToNext()) {
                  long id = idxExist.getLong(idxId);
                  long sleepId = idxExist.getLong(idxSleepId);
                  java.util.Date parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxStart) ? null : idxExist.getLong(idxStart));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date startTime = parsed;
                  parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxEnd) ? null : idxExist.getLong(idxEnd));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date endTime = parsed;
                  boolean existEnd = idxExist.getInt(idxExistEnd) != 0;
                  String decibelListStr = idxExist.getString(idxDecibelList);
                  List<Pair<Long,Integer>> decibel_list = this.dao.decibelConverter.toDecibelList(decibelListStr);
                  String eventCategory = idxExist.getString(idxCat);
                  EventCategory category = this.dao.enumConverter.toEventCategory(eventCategory);
                  String audioPath = idxExist.getString(idxPath);
                  float eventScore = idxExist.getFloat(idxScore);
                  SleepEvent sleepEvent = new SleepEvent(id,sleepId,startTime,endTime,existEnd,decibel_list,category,audioPath,eventScore);
                  events.add(sleepEvent);
               }
               return events;
            } finally {
               idxExist.close();
               this.query.release();
            }
         }
         default: {
            // Reached for kind 4 and any other unmatched value; for the time-range query the rows
            // come back in whatever order SQLite yields, since the SELECT has no ORDER BY.
            idxExist = DBUtil.query(this.dao.database, this.query, false, null);
            try {
               int idxId = CursorUtil.getColumnIndexOrThrow(idxExist, "id");
               int idxSleepId = CursorUtil.getColumnIndexOrThrow(idxExist, "sleepId");
               int idxStart = CursorUtil.getColumnIndexOrThrow(idxExist, "startTime");
               int idxEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "endTime");
               int idxExistEnd = CursorUtil.getColumnIndexOrThrow(idxExist, "existEnd");
               int idxDecibelList = CursorUtil.getColumnIndexOrThrow(idxExist, "decibelList");
               int idxCat = CursorUtil.getColumnIndexOrThrow(idxExist, "eventCategory");
               int idxPath = CursorUtil.getColumnIndexOrThrow(idxExist, "audioPath");
               int idxScore = CursorUtil.getColumnIndexOrThrow(idxExist, "eventScore");
               ArrayList events = new ArrayList(idxExist.getCount());
               // For a time range whose start is above its end, BETWEEN matches nothing, so the
               // loop does not run and the list is empty.
               while (idxExist.moveToNext()) {
                  long id = idxExist.getLong(idxId);
                  long sleepId = idxExist.getLong(idxSleepId);
                  java.util.Date parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxStart) ? null : idxExist.getLong(idxStart));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date startTime = parsed;
                  parsed = this.dao.converters.fromTimestamp(idxExist.isNull(idxEnd) ? null : idxExist.getLong(idxEnd));
                  if (parsed == null)
                     throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                  java.util.Date endTime = parsed;
                  boolean existEnd = idxExist.getInt(idxExistEnd) != 0;
                  String decibelListStr = idxExist.getString(idxDecibelList);
                  List<Pair<Long,Integer>> decibel_list = this.dao.decibelConverter.toDecibelList(decibelListStr);
                  String eventCategory = idxExist.getString(idxCat);
                  EventCategory category = this.dao.enumConverter.toEventCategory(eventCategory);
                  String audioPath = idxExist.getString(idxPath);
                  float eventScore = idxExist.getFloat(idxScore);
                  SleepEvent sleepEvent = new SleepEvent(id,sleepId,startTime,endTime,existEnd,decibel_list,category,audioPath,eventScore);
                  events.add(sleepEvent);
               }
               return events;
            } finally {
               idxExist.close();
               this.query.release();
            }
         }
      }

   }
   /**
    * Chooses both the branch in call and the branch in readEvents; values above 3 all take the
    * default paths.
    */
   public final int queryKind;
   /**
    * Supplies the database the query runs against and the converters used to decode columns.
    */
   public final SleepEventDaoImpl dao;

   /**
    * Pooled query released after the single run; it must not be used again afterwards.
    */
   public final RoomSQLiteQuery query;
}
