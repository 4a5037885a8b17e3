/*
 * Builds and holds the application's object graph for Dagger/Hilt, starting from a single
 * ContextHolder. The constructor wraps numbered RepositoryProvider instances in DoubleCheck so
 * that each dependency is created on its first get() and then reused. The static helpers and
 * getSubInfoUploader read those cached providers and combine them with module factory methods to
 * assemble the DAOs, use cases and the subscription uploader. Callers obtain the uploader through
 * the SubInfoUploaderEntryPoint interface.
 */
package com.cs.bd.bdMediation.app;

import android.content.Context;

import appcontext.ContextHolder;
import dagger.internal.Preconditions;
import retrofit2.converter.moshi.MoshiConverterFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import com.cs.bd.bdMediation.core.business.subscribe.database.SubscribeDatabase;
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao;
import com.cs.bd.bdMediation.core.business.subscribe.network.api.GPSubUploadApi;
import com.cs.bd.bdMediation.core.business.subscribe.network.di.SubNetworkModule;
import com.cs.bd.bdMediation.core.business.subscribe.network.payload.PHead;
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploader;
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploaderEntryPoint;
import com.cs.bd.bdMediation.core.network.interceptor.logging.LoggingInterceptor;
import com.cs.bd.bdMediation.data.database.MediationDatabase;
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao;
import com.cs.bd.bdMediation.data.database.di.DatabaseModule;
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository;
import com.cs.bd.bdMediation.domain.whiteNoise.WNoisePauseOrStopUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase;

public final class ApplicationComponentImpl implements SubInfoUploaderEntryPoint, GeneratedComponent {
  /**
   * Source of the Android Context read by getSubInfoUploader; it is set once in the constructor.
   */
  public final ContextHolder contextHolder;
  /**
   * Unlike the other providers, this one is not wrapped in DoubleCheck, so this class adds no
   * caching to its results.
   */
  public final RepositoryProvider factory;
  public final ApplicationComponentImpl self = this;
  public final Provider analyticsLogger;
  public final Provider alarmScheduler;
  public final Provider batteryMonitor;
  public final Provider clock;
  public final Provider dbHelper;
  public final Provider gpSubUploadApi;
  public final Provider httpClient;
  public final Provider loggingInterceptor;
  public final Provider mediationDatabase;
  public final Provider notificationManager;
  public final Provider pHead;
  public final Provider sensorManager;
  public final Provider sleepDataCollector;
  public final Provider sleepRecordCache;
  public final Provider sleepRecordRepository;
  public final Provider sleepRecordUseCase;
  public final Provider subUploadRepository;
  public final Provider subinfoUpload;
  public final Provider subscribeDao;
  public final Provider subscribeDatabase;
  public final Provider wakeUpTimeProvider;
  public final Provider whiteNoisePauseUseCase;
  public final Provider whiteNoisePlayer;
  public final Provider whiteNoisePlayerUseCase;
  public final Provider whiteNoiseRepository;
  public final Provider whiteNoiseStopUseCase;

  /**
   * DoubleCheck.provider is lazy, so nothing here builds a dependency. Each integer only tags
   * which RepositoryProvider is made, and every final field is assigned before any get() can run.
   */
  public ApplicationComponentImpl(ContextHolder contextHolderParam
      ) {
    this.contextHolder = contextHolderParam;
    this.httpClient = DoubleCheck.provider(new RepositoryProvider(this, 0));
    this.loggingInterceptor = DoubleCheck.provider(new RepositoryProvider(this, 1));
    this.subscribeDatabase = DoubleCheck.provider(new RepositoryProvider(this, 2));
    this.subscribeDao = DoubleCheck.provider(new RepositoryProvider(this, 5));
    this.gpSubUploadApi = DoubleCheck.provider(new RepositoryProvider(this, 6));
    this.factory = new RepositoryProvider(this, 4);
    this.pHead = DoubleCheck.provider(new RepositoryProvider(this, 3));
    this.subUploadRepository = DoubleCheck.provider(new RepositoryProvider(this, 9));
    this.whiteNoiseRepository = DoubleCheck.provider(new RepositoryProvider(this, 11));
    this.whiteNoisePlayerUseCase = DoubleCheck.provider(new RepositoryProvider(this, 12));
    this.whiteNoisePlayer = DoubleCheck.provider(new RepositoryProvider(this, 13));
    this.whiteNoiseStopUseCase = DoubleCheck.provider(new RepositoryProvider(this, 14));
    this.whiteNoisePauseUseCase = DoubleCheck.provider(new RepositoryProvider(this, 15));
    this.sleepRecordRepository = DoubleCheck.provider(new RepositoryProvider(this, 10));
    this.dbHelper = DoubleCheck.provider(new RepositoryProvider(this, 8));
    this.sleepRecordUseCase = DoubleCheck.provider(new RepositoryProvider(this, 7));
    this.mediationDatabase = DoubleCheck.provider(new RepositoryProvider(this, 17));
    this.sleepRecordCache = DoubleCheck.provider(new RepositoryProvider(this, 16));
    this.subinfoUpload = DoubleCheck.provider(new RepositoryProvider(this, 18));
    this.wakeUpTimeProvider = DoubleCheck.provider(new RepositoryProvider(this, 19));
    this.alarmScheduler = DoubleCheck.provider(new RepositoryProvider(this, 20));
    this.sleepDataCollector = DoubleCheck.provider(new RepositoryProvider(this, 21));
    this.notificationManager = DoubleCheck.provider(new RepositoryProvider(this, 22));
    this.batteryMonitor = DoubleCheck.provider(new RepositoryProvider(this, 23));
    this.sensorManager = DoubleCheck.provider(new RepositoryProvider(this, 24));
    this.clock = DoubleCheck.provider(new RepositoryProvider(this, 25));
    this.analyticsLogger = DoubleCheck.provider(new RepositoryProvider(this, 26));
  }

  public static SleepRecordDao provideSleepRecordDao(
      ApplicationComponentImpl applicationComponentImpl) {
    // The database comes from the DoubleCheck-wrapped provider, so every DAO built here shares the
    // same MediationDatabase instance.
    MediationDatabase database = (MediationDatabase) applicationComponentImpl.mediationDatabase.get();
    SleepRecordDao dao = DatabaseModule.INSTANCE.provideSleepRecordDao(database);
    // This throws NullPointerException if the module returns null, rather than passing a null DAO
    // on to callers.
    Preconditions.checkNotNull(dao);
    return dao;
  }

  /**
   * This creates a new use case on every call. Its repository and player use case come from cached
   * providers, so every instance shares the same two collaborators.
   */
  public static WNoisePauseOrStopUseCase createPauseOrStopUseCase(
      ApplicationComponentImpl applicationComponentImpl) {
    return new WNoisePauseOrStopUseCase((WhiteNoiseRepository) applicationComponentImpl.whiteNoiseRepository.get(), (WhiteNoisePlayerUseCase) applicationComponentImpl.whiteNoisePlayerUseCase.get());
  }

  @Override
  public final SubInfoUploader getSubInfoUploader() {
    ContextHolder holder = this.contextHolder;
    // The context is checked for null before any module call, so a holder without a context fails
    // here with NullPointerException.
    Context context = holder.context;
    Preconditions.checkNotNull(context);
    Context headContext = holder.context;
    Preconditions.checkNotNull(headContext);
    // PHead and the upload API are built by calling the module directly rather than through the
    // pHead and gpSubUploadApi fields, so no DoubleCheck caching applies to them here.
    SubNetworkModule module = SubNetworkModule.INSTANCE;
    PHead head = module.providePHead(headContext);
    Preconditions.checkNotNull(head);
    // The converter factory and logging interceptor come from cached providers and are shared with
    // any other users of those fields.
    GPSubUploadApi api = module.provideGPSubUploadApi(head, (MoshiConverterFactory) this.httpClient.get(), (LoggingInterceptor) this.loggingInterceptor.get());
    Preconditions.checkNotNull(api);
    SubscribeDatabase database = (SubscribeDatabase) this.subscribeDatabase.get();
    // This DatabaseModule is the subscribe-package one, fully qualified to keep it apart from the
    // imported data-layer DatabaseModule.
    SubscribeDao dao = com.cs.bd.bdMediation.core.business.subscribe.di.DatabaseModule.INSTANCE.provideSleepRecordDao(database);
    Preconditions.checkNotNull(dao);
    // Each call returns a new SubInfoUploader. Only its database-backed DAO source and the network
    // helpers read from providers are shared.
    return new SubInfoUploader(context, api, dao);
  }
}
