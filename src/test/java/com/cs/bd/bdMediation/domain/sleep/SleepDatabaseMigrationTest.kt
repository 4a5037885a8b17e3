/*
 * Writes a version-1 database file by hand with raw SQLite, then opens it through SleepDb so that
 * Room migrates it to version 2. The v1 tables are created and filled and the version is set to 1.
 * use closes that connection before Room opens the same file. The test then reads the migrated
 * event back through the event repository and closes the Room database.
 */
package com.cs.bd.bdMediation.domain.sleep

import android.database.sqlite.SQLiteDatabase
import com.cs.bd.bdMediation.data.database.MediationDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** A version-1 database (events without eventScore) opens as version 2 through the declared auto migration, its rows kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepDatabaseMigrationTest {
    @After
    fun tearDown() = releaseMediaStatics()

    @Test
    fun versionOneEventsGetAZeroScore() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The file must be MediationDatabase.DATABASE_NAME under the app's database path so that
        // Room opens it, and the parent directory may not exist yet.
        val file = app.getDatabasePath(MediationDatabase.DATABASE_NAME).apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE sleep_records (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, asleepTime INTEGER NOT NULL, awakeTime INTEGER NOT NULL, fallASleepDuration INTEGER NOT NULL, lightSleepDuration INTEGER NOT NULL, deepSleepDuration INTEGER NOT NULL, awakeDuration INTEGER NOT NULL, lightSleepRatio REAL NOT NULL, deepSleepRatio REAL NOT NULL, awakeRatio REAL NOT NULL, sleepRatio REAL NOT NULL, sleepEfficiency REAL NOT NULL, awakeCount INTEGER NOT NULL, sleepScore INTEGER NOT NULL, isGenerateReport INTEGER NOT NULL)")
            // Apart from the missing eventScore, these table definitions must match what the
            // version-2 entities expect, because Room checks the tables after migrating.
            v1.execSQL("CREATE TABLE sleep_event (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sleepId INTEGER NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, existEnd INTEGER NOT NULL, decibelList TEXT NOT NULL, eventCategory TEXT NOT NULL, audioPath TEXT NOT NULL, FOREIGN KEY(sleepId) REFERENCES sleep_records(id) ON DELETE CASCADE)")
            v1.execSQL("CREATE TABLE sleep_stage (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sleepId INTEGER NOT NULL, sleepState TEXT NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, FOREIGN KEY(sleepId) REFERENCES sleep_records(id) ON DELETE CASCADE)")
            v1.execSQL("INSERT INTO sleep_records VALUES (7, 1000, 2000, 1000, 1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)")
            // decibelList is stored as text, and '1000:42' must read back as the single pair
            // (1000, 42). The event belongs to record 7.
            v1.execSQL("INSERT INTO sleep_event VALUES (3, 7, 1000, 1500, 1, '1000:42', 'SNORING', '')")
            // Setting version writes the user_version that Room reads to choose the migration from
            // 1.
            v1.version = 1
        }

        val db = SleepDb()
        val event = db.events.querySleepEvents(7).single()
        assertEquals(3L, event.id)
        assertEquals(listOf(Pair(1000L, 42)), event.decibelList)
        assertEquals(0f, event.eventScore)
        db.database.close()
    }
}
