/*
 * Provider whose get switches on the index fixed at construction and builds one dependency for
 * ApplicationComponentImpl. The dependencies cover network parts, databases, repositories and use
 * cases. Anything one product needs is fetched through the component's provider fields, so a get
 * here can trigger gets on other providers first. Context and module results go through
 * Preconditions.checkNotNull, which throws NullPointerException on null. The switch itself keeps
 * no state, so whether a product is shared depends on how the component wraps each provider. An
 * index outside 0 to 26 raises AssertionError.
 */
package com.cs.bd.bdMediation.app;

import android.content.Context;

import dagger.internal.Preconditions;

import com.cs.bd.bdMediation.core.business.subscribe.database.SubscribeDatabase;
import com.cs.bd.bdMediation.core.business.subscribe.di.DatabaseModule;
import com.cs.bd.bdMediation.core.network.di.CommonNetworkModule;
import com.cs.bd.bdMediation.core.network.interceptor.CacheInterceptor;
import com.cs.bd.bdMediation.core.network.interceptor.logging.LoggingInterceptor;
import com.cs.bd.bdMediation.data.database.MediationDatabase;
import com.cs.bd.bdMediation.data.database.dao.SleepEventDao;
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao;
import com.cs.bd.bdMediation.data.database.dao.SleepStageDao;
import com.cs.bd.bdMediation.data.di.AppModule;
import com.cs.bd.bdMediation.data.network.api.SleepAudioApi;
import com.cs.bd.bdMediation.data.network.di.NetworkModule;
import com.cs.bd.bdMediation.data.network.payload.PHead;
import com.cs.bd.bdMediation.data.repository.global.BatteryConnectionRepository;
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository;
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepositoryImpl;
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepository;
import com.cs.bd.bdMediation.data.repository.ringtone.RingtoneRepositoryImpl;
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepositoryImpl;
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository;
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepositoryImpl;
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository;
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepositoryImpl;
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepositoryImpl;
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository;
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepositoryImpl;
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase;
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase;
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase;
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase;
import com.cs.bd.bdMediation.domain.player.PlayTimerUseCase;
import com.cs.bd.bdMediation.domain.player.RingtonePlayerUseCase;
import com.cs.bd.bdMediation.domain.player.SoundScenePlayStopUseCase;
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.AudioClassifierUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.MotionSensor;
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.ConfirmAsleepUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase;

import retrofit2.converter.moshi.MoshiConverterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class RepositoryProvider implements Provider {
    public final ApplicationComponentImpl component;
    public final int index;

    /**
     * index alone decides which product get builds, so whoever constructs this provider must pass
     * the case number of the product it wants.
     */
    public RepositoryProvider(ApplicationComponentImpl component, int index) {
        this.component = component;
        this.index = index;
    }

    @Override
    public final Object get() {
        ApplicationComponentImpl component = this.component;
        int index = this.index;
        switch (index) {
            case 0: {
                // Cases 0, 1, 5 and 6 produce a converter, a logging interceptor, a Cache and a
                // CacheInterceptor, which are the same types that case 4 reads back through
                // component fields.
                MoshiConverterFactory converter = CommonNetworkModule.INSTANCE.provideMoshiConverter();
                Preconditions.checkNotNull(converter);
                return converter;
            }
            case 1: {
                LoggingInterceptor interceptor = CommonNetworkModule.INSTANCE.provideLogInterceptor();
                Preconditions.checkNotNull(interceptor);
                return interceptor;
            }
            case 2: {
                // Every case that needs a Context reads it from component.contextHolder and
                // null-checks it before passing it on.
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                // This is the subscribe DatabaseModule, which is distinct from the DatabaseModule
                // used by cases 17 to 19, written there with its full package.
                SubscribeDatabase database = DatabaseModule.INSTANCE.provideDatabase(context);
                Preconditions.checkNotNull(database);
                return database;
            }
            case 3:
                // Uses component.factory directly rather than going through a provider field.
                return new AudioInfoRepositoryImpl(component.factory);
            case 4: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                // Case 4 assembles the SleepAudioApi from a PHead built from the context, a base
                // OkHttp builder around the cache, the converter and both interceptors, all passed
                // to NetworkModule.
                PHead pHead = AppModule.INSTANCE.providesPHead(context);
                Preconditions.checkNotNull(pHead);
                // The casts show what each field supplies: subscribeDao yields the Cache,
                // httpClient the Moshi converter, loggingInterceptor the logging interceptor and
                // gpSubUploadApi the CacheInterceptor.
                Cache cache = (Cache) component.subscribeDao.get();
                OkHttpClient.Builder base = CommonNetworkModule.INSTANCE.provideBaseHttpClientBuilder(cache);
                Preconditions.checkNotNull(base);
                MoshiConverterFactory converter = (MoshiConverterFactory) component.httpClient.get();
                LoggingInterceptor loggingInterceptor = (LoggingInterceptor) component.loggingInterceptor.get();
                CacheInterceptor cacheInterceptor = (CacheInterceptor) component.gpSubUploadApi.get();
                SleepAudioApi api = NetworkModule.INSTANCE.providerSleepAudioApi(pHead, base, converter,
                        loggingInterceptor, cacheInterceptor);
                Preconditions.checkNotNull(api);
                return api;
            }
            case 5: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                Cache cache = CommonNetworkModule.INSTANCE.provideHttpCache(context);
                Preconditions.checkNotNull(cache);
                return cache;
            }
            case 6: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                CacheInterceptor interceptor = CommonNetworkModule.INSTANCE.provideCacheInterceptor(context);
                Preconditions.checkNotNull(interceptor);
                return interceptor;
            }
            case 7: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                // Per the casts, dbHelper yields the RingtonePlayerUseCase and pHead yields the
                // AudioInfoRepository, and the same pHead field serves cases 9, 10, 14 and 20.
                RingtonePlayerUseCase ringtonePlayerUseCase = (RingtonePlayerUseCase) component.dbHelper.get();
                AudioInfoRepository audioInfoRepository = (AudioInfoRepository) component.pHead.get();
                return new AlarmRepositoryImpl(context, ringtonePlayerUseCase, audioInfoRepository);
            }
            case 8: {
                RingtoneRepository ringtoneRepository = (RingtoneRepository) component.subUploadRepository.get();
                PlayInfoUsaCase playInfoUsaCase = (PlayInfoUsaCase) component.sleepRecordRepository.get();
                MusicPlayerUseCase musicPlayerUseCase = (MusicPlayerUseCase) component.whiteNoisePlayer.get();
                WhiteNoisePlayerUseCase whiteNoisePlayerUseCase = (WhiteNoisePlayerUseCase) component.whiteNoisePlayerUseCase.get();
                // SoundScenePlayStopUseCase is built inline rather than fetched, so each call gets
                // its own instance, combining the play-info, music-player and white-noise-player
                // use cases.
                SoundScenePlayStopUseCase soundScenePlayStopUseCase = new SoundScenePlayStopUseCase(playInfoUsaCase, musicPlayerUseCase, whiteNoisePlayerUseCase);
                return new RingtonePlayerUseCase(ringtoneRepository, soundScenePlayStopUseCase);
            }
            case 9: {
                AudioInfoRepository audioInfoRepository = (AudioInfoRepository) component.pHead.get();
                return new RingtoneRepositoryImpl(audioInfoRepository);
            }
            case 10:
                // createPauseOrStopUseCase is called twice, once for the second argument and once
                // for the last, so the constructor receives two separately obtained values.
                // whiteNoisePlayer yields the MusicPlayerUseCase, whiteNoiseStopUseCase the
                // player-state use case and whiteNoisePauseUseCase the album use case.
                return new PlayInfoUsaCase((WhiteNoiseRepository) component.whiteNoiseRepository.get(), ApplicationComponentImpl.createPauseOrStopUseCase(component), (MusicPlayerUseCase) component.whiteNoisePlayer.get(), (GetMusicPlayerStateUseCase) component.whiteNoiseStopUseCase.get(), (AudioInfoRepository) component.pHead.get(), (WNoiseAlbumUseCase) component.whiteNoisePauseUseCase.get(), ApplicationComponentImpl.createPauseOrStopUseCase(component));
            case 11: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                return new WhiteNoiseRepositoryImpl(context);
            }
            case 12: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                return new WhiteNoisePlayerUseCase(context);
            }
            case 13: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                return new MusicPlayerUseCase(context);
            }
            case 14: {
                AudioInfoRepository audioInfoRepository = (AudioInfoRepository) component.pHead.get();
                return new GetMusicPlayerStateUseCase(audioInfoRepository);
            }
            case 15: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                WhiteNoiseRepository whiteNoiseRepository = (WhiteNoiseRepository) component.whiteNoiseRepository.get();
                WhiteNoisePlayerUseCase whiteNoisePlayerUseCase = (WhiteNoisePlayerUseCase) component.whiteNoisePlayerUseCase.get();
                // Case 15 combines the context with the white-noise repository and player fetched
                // through their fields, the same fields case 10 and case 23 read.
                return new WNoiseAlbumUseCase(context, whiteNoiseRepository, whiteNoisePlayerUseCase);
            }
            case 16: {
                // The DAO comes from a static helper on the component rather than from a provider
                // field.
                SleepRecordDao sleepRecordDao = ApplicationComponentImpl.provideSleepRecordDao(component);
                return new SleepDataRepositoryImpl(sleepRecordDao);
            }
            case 17: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                // Written with its full package because the simple name DatabaseModule is already
                // imported for the subscribe database in case 2.
                MediationDatabase mediationDatabase = com.cs.bd.bdMediation.data.database.di.DatabaseModule.INSTANCE.provideDatabase(context);
                Preconditions.checkNotNull(mediationDatabase);
                return mediationDatabase;
            }
            case 18: {
                // Cases 18 and 19 both read the MediationDatabase through
                // component.mediationDatabase and wrap one DAO each. A null DAO throws before the
                // repository is created.
                MediationDatabase mediationDatabase = (MediationDatabase) component.mediationDatabase.get();
                SleepEventDao sleepEventDao = com.cs.bd.bdMediation.data.database.di.DatabaseModule.INSTANCE.provideSleepEventDao(mediationDatabase);
                Preconditions.checkNotNull(sleepEventDao);
                return new SleepEventRepositoryImpl(sleepEventDao);
            }
            case 19: {
                MediationDatabase mediationDatabase = (MediationDatabase) component.mediationDatabase.get();
                SleepStageDao sleepStageDao = com.cs.bd.bdMediation.data.database.di.DatabaseModule.INSTANCE.provideSleepStageDao(mediationDatabase);
                Preconditions.checkNotNull(sleepStageDao);
                return new SleepStageRepositoryImpl(sleepStageDao);
            }
            case 20: {
                AudioInfoRepository audioInfoRepository = (AudioInfoRepository) component.pHead.get();
                return new FetchHomeTabsUseCase(audioInfoRepository);
            }
            case 21: {
                // Per the casts, sleepRecordCache yields the SleepDataRepository and subinfoUpload
                // the SleepEventRepository.
                SleepDataRepository sleepDataRepository = (SleepDataRepository) component.sleepRecordCache.get();
                SleepEventRepository sleepEventRepository = (SleepEventRepository) component.subinfoUpload.get();
                return new RecordSleepUseCase(sleepDataRepository, sleepEventRepository);
            }
            case 22: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                return new AudioClassifierUseCase(context);
            }
            case 23: {
                PlayInfoUsaCase playInfoUsaCase = (PlayInfoUsaCase) component.sleepRecordRepository.get();
                WhiteNoisePlayerUseCase whiteNoisePlayerUseCase = (WhiteNoisePlayerUseCase) component.whiteNoisePlayerUseCase.get();
                MusicPlayerUseCase musicPlayerUseCase = (MusicPlayerUseCase) component.whiteNoisePlayer.get();
                return new PlayTimerUseCase(playInfoUsaCase, whiteNoisePlayerUseCase, musicPlayerUseCase);
            }
            case 24: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                return new BatteryConnectionRepository(context);
            }
            case 25: {
                // sleepDataCollector yields the RecordSleepUseCase, which case 26 reads again
                // alongside the ConfirmAsleepUseCase from component.clock.
                RecordSleepUseCase recordSleepUseCase = (RecordSleepUseCase) component.sleepDataCollector.get();
                return new ConfirmAsleepUseCase(recordSleepUseCase);
            }
            case 26: {
                Context context = component.contextHolder.context;
                Preconditions.checkNotNull(context);
                ConfirmAsleepUseCase confirmAsleepUseCase = (ConfirmAsleepUseCase) component.clock.get();
                RecordSleepUseCase recordSleepUseCase = (RecordSleepUseCase) component.sleepDataCollector.get();
                return new MotionSensor(context, confirmAsleepUseCase, recordSleepUseCase);
            }
            default:
                // The boxed index becomes the message, so index 27 throws AssertionError with
                // message "27".
                throw new AssertionError(index);
        }
    }
}
