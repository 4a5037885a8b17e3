/*
 * Creates and opens subInfos_table at schema version 1 and hands out one SubscribeDao bound to
 * this database. Room uses the open delegate as a connection opens: createAllTables runs on a
 * fresh file, dropAllTables runs for a destructive migration, and onOpen then starts the
 * invalidation tracker. IDENTITY_HASH serves as both the identity and the legacy hash, and
 * createAllTables stores it in room_master_table, which Room compares on later opens.
 */
package com.cs.bd.bdMediation.core.business.subscribe.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao_Impl

/**
 * Written by hand where Room's annotation processor would generate it (no processing in this
 * build); Room.databaseBuilder finds it by this name.
 */
class SubscribeDatabase_Impl : SubscribeDatabase() {
    /**
     * lazy makes the DAO on the first subscribeDao call and keeps that single instance afterwards.
     */
    private val dao: SubscribeDao by lazy { SubscribeDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegateMarker =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL(CREATE_TABLE)
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 is the fixed row Room reads the stored hash from; the text is built from
                // IDENTITY_HASH, so the two cannot differ.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `subInfos_table`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {}

            override fun onPostMigrate(connection: SQLiteConnection) {}

            // Version 1 has no migrations to check.
            override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, emptyMap(), emptyMap(), "subInfos_table")

    override fun clearAllTables() {
        // false because subInfos_table has no foreign keys, so Room need not defer their checks
        // while it deletes.
        performClear(false, "subInfos_table")
    }

    override fun subscribeDao(): SubscribeDao = dao

    private companion object {
        const val IDENTITY_HASH = "5b1e0a3c9d7f4e2a8c6b0d1f3e5a7c9b"
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `subInfos_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`orderId` TEXT NOT NULL, `token` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL)"
    }
}
