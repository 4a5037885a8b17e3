package com.cs.bd.bdMediation.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The auto migration 1→2 that Room's processor generates for the @Database declaration (written
 * here, as MediationDatabase_Impl is): SleepEvent's new eventScore column, with the default its
 * @ColumnInfo gives.
 */
internal class MediationDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `sleep_event` ADD COLUMN `eventScore` REAL NOT NULL DEFAULT 0")
    }
}
