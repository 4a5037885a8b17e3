/*
 * Builds the Room database for subscriptions and hands out its DAO; callers get the database from
 * provideDatabase first, then pass it to provideSleepRecordDao.
 */
package com.cs.bd.bdMediation.core.business.subscribe.di

import android.content.Context
import androidx.room.Room
import com.cs.bd.bdMediation.core.business.subscribe.database.SubscribeDatabase
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao

/**
 * 订阅本体db模块
 */
object DatabaseModule {
    fun provideDatabase(
        context: Context
    ): SubscribeDatabase {
        // Each call builds a new database object over the file database_subscribe, so sharing one
        // instance avoids several open handles to the same file.
        return Room.databaseBuilder(
            context,
            SubscribeDatabase::class.java,
            "database_subscribe"
        ).build()
    }

    fun provideSleepRecordDao(
        db: SubscribeDatabase
    ): SubscribeDao = db.subscribeDao()
}
