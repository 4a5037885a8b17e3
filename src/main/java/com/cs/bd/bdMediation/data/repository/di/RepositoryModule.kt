/*
 * Hilt module that binds each repository interface to the class implementing it, so any injection
 * point asking for the interface receives that class, which Hilt builds through its injectable
 * constructor. The module is installed in SingletonComponent and each binding is marked
 * @Singleton, so each repository is created once and shared for the application's lifetime. Adding
 * a repository means adding one more abstract @Binds method whose parameter type implements its
 * return type.
 */
package com.cs.bd.bdMediation.data.repository.di

import com.cs.bd.bdMediation.data.repository.global.GlobalDataStore
import com.cs.bd.bdMediation.data.repository.global.GlobalPreferences
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepository
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepositoryImpl
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepositoryImpl
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
abstract class RepositoryModule {
    @Singleton
    @Binds
    abstract fun bindSleepAudioInfoRepository(audioInfoRepositoryImpl: AudioInfoRepositoryImpl) : AudioInfoRepository

    @Singleton
    @Binds
    abstract fun bindRingtoneRepository(ringtoneRepositoryImpl: RingtoneRepositoryImpl) : RingtoneRepository

    @Singleton
    @Binds
    abstract fun bindSleepDataRepository(sleepDataRepositoryImpl: SleepDataRepositoryImpl) : SleepDataRepository

    @Singleton
    @Binds
    abstract fun bindSleepEventRepository(sleepEventRepositoryImpl: SleepEventRepositoryImpl) : SleepEventRepository

    @Singleton
    @Binds
    abstract fun bindAlarmRepository(alarmRepositoryImpl: AlarmRepositoryImpl) : AlarmRepository

    @Singleton
    @Binds
    abstract fun bindSleepStageRepository(sleepStageRepositoryImpl: SleepStageRepositoryImpl) : SleepStageRepository

    /**
     * GlobalPreferences is served by GlobalDataStore, the one binding whose implementation lacks
     * the Impl suffix.
     */
    @Singleton
    @Binds
    abstract fun bindGlobalPreference(globalPreferences: GlobalDataStore) : GlobalPreferences

    /**
     * internal only narrows who can call this method in Kotlin; the binding itself still reaches
     * every injection site in the component.
     */
    @Singleton
    @Binds
    internal abstract fun bindWhiteNoiseRepository(whiteNoiseRepositoryImpl: WhiteNoiseRepositoryImpl) : WhiteNoiseRepository
}
