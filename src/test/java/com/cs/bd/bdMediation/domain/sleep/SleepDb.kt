package com.cs.bd.bdMediation.domain.sleep

import android.app.Application
import com.cs.bd.bdMediation.data.database.MediationDatabase
import com.cs.bd.bdMediation.data.database.di.DatabaseModule
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepositoryImpl
import org.robolectric.RuntimeEnvironment

/** The sleep database and repositories, built as app/RepositoryProvider cases 16 to 19 build them. */
class SleepDb {
    val app: Application = RuntimeEnvironment.getApplication()
    val database: MediationDatabase = DatabaseModule.provideDatabase(app)
    val records = SleepDataRepositoryImpl(DatabaseModule.provideSleepRecordDao(database))
    val events = SleepEventRepositoryImpl(DatabaseModule.provideSleepEventDao(database))
    val stages = SleepStageRepositoryImpl(DatabaseModule.provideSleepStageDao(database))

    /** Polls [check] until it holds or 10 s pass; the writers run on their own threads. */
    fun <T> await(what: String, read: () -> T, check: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        var value = read()
        while (!check(value)) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: $value")
            Thread.sleep(50)
            value = read()
        }
        return value
    }
}
