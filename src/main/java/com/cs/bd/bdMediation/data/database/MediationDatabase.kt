/*
 * Defines the Room database that stores three entity tables: sleep records, sleep events and sleep
 * stages. It is at schema version 2, exports its schema, and declares an automatic migration from
 * version 1 to 2. Room generates the three DAO accessors below, and each one works on its own
 * table. The companion object holds the database name and a hand-written 1→2 migration.
 */
package com.cs.bd.bdMediation.data.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cs.bd.bdMediation.data.database.converters.Converters
import com.cs.bd.bdMediation.data.database.converters.EnumConverter
import com.cs.bd.bdMediation.data.database.dao.SleepEventDao
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.dao.SleepStageDao
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.SleepStage

/**
 * Room数据库
 */
@Database(
    entities = [
        SleepRecord::class, // 睡眠记录记录
        SleepEvent::class, // 睡眠记录事件
        SleepStage::class, // 睡眠阶段
    ],
    version = 2,
    exportSchema = true, // 是否输出schema json 文件
    autoMigrations = [
        AutoMigration(
            from = 1,
            to = 2,
        )
    ]
)
/**
 * These converters apply to every entity and DAO in this database. Date values are stored as epoch
 * milliseconds, and enum values are stored by name.
 */
@TypeConverters(Converters::class, EnumConverter::class)
abstract class MediationDatabase : RoomDatabase() {

    /**
     * 获取 SleepRecordDao 实例
     */
    abstract fun sleepRecordDao(): SleepRecordDao

    /**
     * 获取 SleepEventDao 实例
     */
    abstract fun sleepEventDao(): SleepEventDao

    /**
     * 获取 SleepStageDao 实例
     */
    abstract fun sleepStageDao(): SleepStageDao

    companion object {
        /**
         * 数据库名称
         */
        const val DATABASE_NAME = "database_mediation"

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE sleep_event ADD COLUMN eventScore REAL NOT NULL")
            }
        }

    }
}
