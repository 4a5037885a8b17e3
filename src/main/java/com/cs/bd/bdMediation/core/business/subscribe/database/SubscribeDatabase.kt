/*
 * Room database holding the single SubscribeInfo table, reached through the SubscribeDao that Room
 * generates.
 */
package com.cs.bd.bdMediation.core.business.subscribe.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao
import com.cs.bd.bdMediation.core.business.subscribe.database.entities.SubscribeInfo

/**
 * Changing the SubscribeInfo schema requires raising this version and providing a Room migration.
 */
@Database(entities = [SubscribeInfo::class], version = 1, exportSchema = true)
abstract class SubscribeDatabase : RoomDatabase() {
    companion object {
        const val DATABASE_NAME = "database_subscribe"
    }

    abstract fun subscribeDao(): SubscribeDao
}
