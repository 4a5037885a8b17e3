/*
 * Runs each statement on a Room connection through performBlocking, which blocks the caller until
 * it finishes. The two writes run in a transaction and the query runs read-only. Each statement is
 * prepared per call and closed by use.
 */
package com.cs.bd.bdMediation.core.business.subscribe.database.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performBlocking
import com.cs.bd.bdMediation.core.business.subscribe.database.entities.SubscribeInfo

/**
 * Written by hand where Room's annotation processor would generate it (no processing in this
 * build): SubscribeDao's three statements on subInfos_table.
 */
class SubscribeDao_Impl(private val db: RoomDatabase) : SubscribeDao {

    /**
     * This is a plain INSERT: id 0 becomes NULL through nullif, so SQLite assigns the next id,
     * while a nonzero id already in the table fails with a constraint error.
     */
    override fun insert(subInfo: SubscribeInfo): Long = performBlocking(db, false, true) { connection ->
        connection.prepare(
            "INSERT INTO `subInfos_table` (`id`,`orderId`,`token`,`packageName`,`productId`) VALUES (nullif(?, 0),?,?,?,?)"
        ).use {
            it.bindLong(1, subInfo.id)
            it.bindText(2, subInfo.orderId)
            it.bindText(3, subInfo.token)
            it.bindText(4, subInfo.packageName)
            it.bindText(5, subInfo.productId)
            it.step()
        }
        // Read on the same connection right after step, so it returns this insert's row id, for
        // example 5 when the last id issued was 4.
        getLastInsertedRowId(connection)
    }

    override fun delete(subInfo: SubscribeInfo) = performBlocking(db, false, true) { connection ->
        connection.prepare("DELETE FROM `subInfos_table` WHERE `id` = ?").use {
            it.bindLong(1, subInfo.id)
            it.step()
        }
        Unit
    }

    override fun queryAll(): MutableList<SubscribeInfo> = performBlocking(db, true, false) { connection ->
        connection.prepare("SELECT * FROM subInfos_table").use {
            // Columns are found by name, so their order in the table does not matter, and a
            // missing column throws.
            val id = getColumnIndexOrThrow(it, "id")
            val orderId = getColumnIndexOrThrow(it, "orderId")
            val token = getColumnIndexOrThrow(it, "token")
            val packageName = getColumnIndexOrThrow(it, "packageName")
            val productId = getColumnIndexOrThrow(it, "productId")
            val list = mutableListOf<SubscribeInfo>()
            while (it.step()) {
                list.add(
                    SubscribeInfo(
                        it.getLong(id), it.getText(orderId), it.getText(token),
                        it.getText(packageName), it.getText(productId)
                    )
                )
            }
            list
        }
    }
}
