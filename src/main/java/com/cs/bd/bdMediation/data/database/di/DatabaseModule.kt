/*
 * Builds the Room database file "database_mediation" and hands out its three DAOs. provideDatabase
 * returns a new database object on every call, so each DAO provider takes an instance and returns
 * the DAO bound to whichever instance the caller passes.
 */
package com.cs.bd.bdMediation.data.database.di

import android.content.Context
import androidx.room.Room
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.data.database.MediationDatabase
import com.cs.bd.bdMediation.data.database.dao.SleepEventDao
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.dao.SleepStageDao

object DatabaseModule {
    /**
     * 提供数据库实例
     */
    fun provideDatabase(context: Context): MediationDatabase {
        // Room uses the third argument as the database file name, so changing it opens a separate,
        // empty database.
        return Room.databaseBuilder(
            context,
            MediationDatabase::class.java,
            "database_mediation"
        ).apply {
            AppConfig.isDebug()
        }.build()
    }

    /**
     * 提供SleepRecord DAO
     */
    fun provideSleepRecordDao(db: MediationDatabase): SleepRecordDao {
        return db.sleepRecordDao()
    }

    /**
     * 提供SleepStage DAO
     */
    fun provideSleepStageDao(db: MediationDatabase): SleepStageDao {
        return db.sleepStageDao()
    }

    fun provideSleepEventDao(db: MediationDatabase): SleepEventDao {
        return db.sleepEventDao()
    }
}
