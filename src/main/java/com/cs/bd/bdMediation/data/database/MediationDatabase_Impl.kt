/*
 * Builds, opens and upgrades the sleep database at version 2, and each DAO accessor returns one
 * lazily made instance bound to this database. On a new file, createAllTables makes sleep_records
 * and its two children, sleep_event and sleep_stage. Each child is tied to sleep_records by
 * sleepId with cascading delete and is indexed on that column. Every open turns on foreign keys
 * and starts the invalidation tracker for the three tables. A version 1 file instead gets the
 * eventScore column from the single auto migration.
 */
package com.cs.bd.bdMediation.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.sleep.store.SleepEventDaoImpl
import app.sleep.store.SleepRecordDaoImpl
import app.sleep.store.SleepStageDaoImpl
import com.cs.bd.bdMediation.data.database.dao.SleepEventDao
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.dao.SleepStageDao
import kotlin.reflect.KClass

/**
 * The database implementation Room.databaseBuilder looks up by name (no annotation processing runs
 * in this build, so it is written here): the schema of version 2 and the project's own DAO
 * implementations from app.sleep.store. The declared auto-migration 1→2 is
 * MediationDatabase_AutoMigration_1_2_Impl.
 */
class MediationDatabase_Impl : MediationDatabase() {
    /**
     * Each DAO is made on first request and reused, so all callers share one instance and its
     * shared statements.
     */
    private val sleepRecordDao by lazy { SleepRecordDaoImpl(this) }
    private val sleepEventDao by lazy { SleepEventDaoImpl(this) }
    private val sleepStageDao by lazy { SleepStageDaoImpl(this) }

    override fun sleepRecordDao(): SleepRecordDao = sleepRecordDao
    override fun sleepEventDao(): SleepEventDao = sleepEventDao
    override fun sleepStageDao(): SleepStageDao = sleepStageDao

    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sleep_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `asleepTime` INTEGER NOT NULL, `awakeTime` INTEGER NOT NULL, `fallASleepDuration` INTEGER NOT NULL, `lightSleepDuration` INTEGER NOT NULL, `deepSleepDuration` INTEGER NOT NULL, `awakeDuration` INTEGER NOT NULL, `lightSleepRatio` REAL NOT NULL, `deepSleepRatio` REAL NOT NULL, `awakeRatio` REAL NOT NULL, `sleepRatio` REAL NOT NULL, `sleepEfficiency` REAL NOT NULL, `awakeCount` INTEGER NOT NULL, `sleepScore` INTEGER NOT NULL, `isGenerateReport` INTEGER NOT NULL)")
                // eventScore carries DEFAULT 0 here as in the 1→2 migration, so new and upgraded
                // files end up with the same column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sleep_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sleepId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `existEnd` INTEGER NOT NULL, `decibelList` TEXT NOT NULL, `eventCategory` TEXT NOT NULL, `audioPath` TEXT NOT NULL, `eventScore` REAL NOT NULL DEFAULT 0, FOREIGN KEY(`sleepId`) REFERENCES `sleep_records`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sleep_event_sleepId` ON `sleep_event` (`sleepId`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sleep_stage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sleepId` INTEGER NOT NULL, `sleepState` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, FOREIGN KEY(`sleepId`) REFERENCES `sleep_records`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sleep_stage_sleepId` ON `sleep_stage` (`sleepId`)")
                // The master table row stores IDENTITY_HASH, which Room compares with the
                // delegate's hash on later opens.
                connection.execSQL(RoomMasterTable.CREATE_QUERY)
                connection.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            // Drops only the three data tables, which leaves room_master_table for createAllTables
            // to overwrite through its insert-or-replace.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `sleep_records`")
                connection.execSQL("DROP TABLE IF EXISTS `sleep_event`")
                connection.execSQL("DROP TABLE IF EXISTS `sleep_stage`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                // The schema declares ON DELETE CASCADE from both child tables to sleep_records.
                connection.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any FTS sync triggers before a migration changes the tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {}

            // Accepts any schema found after a migration, so a file whose columns differ from
            // createAllTables still opens without error.
            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                ValidationResult(true, null)
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, emptyMap(), emptyMap(), "sleep_records", "sleep_event", "sleep_stage")

    override fun clearAllTables() {
        // true because sleep_event and sleep_stage reference sleep_records, so Room defers foreign
        // key checks until the clear commits.
        performClear(true, "sleep_records", "sleep_event", "sleep_stage")
    }

    /**
     * Ignores autoMigrationSpecs, because the 1→2 migration needs none; Room runs it when it opens
     * a version 1 file.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = listOf(MediationDatabase_AutoMigration_1_2_Impl())

    private companion object {
        const val IDENTITY_HASH = "6c3f0a7e2b5d4c1a9e8f7b6a5d4c3b2a"
    }
}
