/*
 * Builds ViewModel instances on demand for dependency injection. Each SwitchingProvider holds an
 * application component, a ViewModel-level component and an integer id, and get() switches on that
 * id to construct one ViewModel type. Dependencies are pulled from Provider fields on the
 * components and cast to the constructor's parameter types, while smaller use cases are built
 * inline with new, often wrapping other pulled dependencies. Any Context is read from a context
 * holder and passed through Preconditions.checkNotNull first, so a missing context fails before
 * the ViewModel exists. The ViewModel component also supplies the SavedStateHandle and several
 * factory helpers.
 */
package com.cs.bd.bdMediation.app;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.cs.bd.bdMediation.data.database.MediationDatabase;
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao;
import com.cs.bd.bdMediation.data.database.dao.SleepStageDao;
import com.cs.bd.bdMediation.data.database.di.DatabaseModule;
import com.cs.bd.bdMediation.data.repository.global.BatteryConnectionRepository;
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository;
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository;
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository;
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository;
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository;
import com.cs.bd.bdMediation.domain.debug.GenTestSleepReportUseCase;
import com.cs.bd.bdMediation.domain.home.FetchAudioCardDetailsUseCase;
import com.cs.bd.bdMediation.domain.home.FetchCardDetailsPageUseCase;
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase;
import com.cs.bd.bdMediation.domain.home.FetchWNoiseRecommendListUseCase;
import com.cs.bd.bdMediation.domain.player.GetMusicPlayerStateUseCase;
import com.cs.bd.bdMediation.domain.player.MusicPlayerUseCase;
import com.cs.bd.bdMediation.domain.player.PlayInfoUsaCase;
import com.cs.bd.bdMediation.domain.player.PlayTimerUseCase;
import com.cs.bd.bdMediation.domain.player.RingtonePlayerUseCase;
import com.cs.bd.bdMediation.domain.player.SetMusicPlaylistUseCase;
import com.cs.bd.bdMediation.domain.player.SoundScenePlayStopUseCase;
import com.cs.bd.bdMediation.domain.sleep.GetSleepDataUseCase;
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase;
import com.cs.bd.bdMediation.domain.sleep.SleepStageUseCase;
import com.cs.bd.bdMediation.domain.sleep.SleepTipsUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.AudioClassifierUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.BruxismReportUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.GenerateReportUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.SleepCycleReportUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.SleepDistributionReportUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.SleepScoreReportUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.SleepTimeReportUseCase;
import com.cs.bd.bdMediation.domain.sleepQualityReport.SnoreReportUseCase;
import com.cs.bd.bdMediation.domain.splash.WaitForTeldeVexUseCase;
import com.cs.bd.bdMediation.domain.subscribe.SetupRetainStyle1UseCase;
import com.cs.bd.bdMediation.domain.subscribe.SetupSubStyle1UseCase;
import com.cs.bd.bdMediation.domain.subscribe.SetupSubStyle3UseCase;
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseAlbumUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseChangeVolumeUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WNoiseReDownloadUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoiseOperateUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase;
import com.cs.bd.bdMediation.feature.debug.DebugViewModel;
import com.cs.bd.bdMediation.feature.home.HomeViewModel;
import com.cs.bd.bdMediation.feature.home.sleep.HomeSleepViewModel;
import com.cs.bd.bdMediation.feature.home.mediatation.MeditationHomeViewModel;
import com.cs.bd.bdMediation.feature.home.mediatation.music.MusicPageViewModel;
import com.cs.bd.bdMediation.feature.player.MusicPlayerViewModel;
import com.cs.bd.bdMediation.feature.sleep.alarm.AlarmSettingViewModel;
import com.cs.bd.bdMediation.feature.sleep.alarm.ReminderSheetViewModel;
import com.cs.bd.bdMediation.feature.sleep.alarm.RingtoneViewModel;
import com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorViewModel;
import com.cs.bd.bdMediation.feature.sleep.setting.SleepSettingViewModel;
import com.cs.bd.bdMediation.feature.sleepStatistics.day.DayStatViewModel;
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartViewModel;
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportViewModel;
import com.cs.bd.bdMediation.feature.sleepStatistics.week.MonthStatisticsViewModel;
import com.cs.bd.bdMediation.feature.sleepStatistics.week.WeekStatisticsViewModel;
import com.cs.bd.bdMediation.feature.splash.SplashViewModel;
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1ViewModel;
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2.RetainStyle2ViewModel;
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1ViewModel;
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.SubStyle2ViewModel;
import com.cs.bd.bdMediation.feature.subscribe.styles.style3.SubStyle3ViewModel;
import com.cs.bd.bdMediation.feature.whiteNoise.combination.WhiteNoiseChoiceViewModel;
import com.cs.bd.bdMediation.feature.whiteNoise.player.WhiteNoisePlayerViewModel;
import com.cs.bd.bdMediation.feature.whiteNoise.recommend.WNoiseRecommendViewModel;
import com.cs.bd.bdMediation.feature.whiteNoise.viewModel.WhiteNoiseViewModel;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * 根据 providerId 创建对应 ViewModel 实例的工厂实现。
 */
public final class SwitchingProvider implements Provider {
  /**
   * Provider fields are matched to types by their cast, not by their names. sleepRecordCache gives
   * SleepDataRepository, pHead gives AudioInfoRepository, sleepRecordUseCase gives
   * AlarmRepository, alarmScheduler gives FetchHomeTabsUseCase, sleepRecordRepository gives
   * PlayInfoUsaCase, whiteNoisePlayer gives MusicPlayerUseCase, whiteNoiseStopUseCase gives
   * GetMusicPlayerStateUseCase, batteryMonitor gives PlayTimerUseCase, subinfoUpload gives
   * SleepEventRepository, sensorManager gives BatteryConnectionRepository, dbHelper gives
   * RingtonePlayerUseCase and whiteNoisePauseUseCase gives WNoiseAlbumUseCase.
   */
  public final ApplicationComponentImpl singletonComponent;

  // ViewModel 子组件
  public final ChannelFrom viewModelComponent;

  // 标记当前provider的标识id
  public final int providerId;

  // 创建SwitchingProvider，singletonComponent为全局单例组件，viewModelComponent为ViewModel子组件，providerId为标识id
  public SwitchingProvider(ApplicationComponentImpl singletonComponent, ChannelFrom viewModelComponent,
      int providerId) {
    // The two components are stored as given and read only inside get(), so every dependency is
    // resolved when a ViewModel is requested, not when this provider is created.
    this.singletonComponent = singletonComponent;
    this.viewModelComponent = viewModelComponent;
    this.providerId = providerId;
  }

  /**
   * Every call runs the branch for providerId again and returns a newly constructed ViewModel,
   * since each case ends in a new expression. The return type is Object, so callers must cast to
   * the type that matches their id. Ids 0 to 24 follow the ASCII order of the simple class names,
   * capitals before lowercase, which puts WNoiseRecommendViewModel at 20 ahead of
   * WeekStatisticsViewModel at 21.
   */
  @Override
  public final Object get() {
    // 根据providerId返回不同的依赖实例
    switch (providerId) {
      // Both arguments are direct lookups on singletonComponent, so this branch reads no Context
      // and has no null check that could throw.
      case 0:
        return new AlarmSettingViewModel(
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (AlarmRepository) singletonComponent.sleepRecordUseCase.get());

      case 1: {
        // The SavedStateHandle comes from the ViewModel component, not the application one,
        // because an AndroidX SavedStateHandle belongs to the single ViewModel being created.
        SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
        Context context = singletonComponent.contextHolder.context;
        // checkNotNull throws a NullPointerException if the holder has no context yet, so the
        // failure happens here rather than inside DayChartViewModel.
        Preconditions.checkNotNull(context);
        SleepDataRepository sleepDataRepository =
            (SleepDataRepository) singletonComponent.sleepRecordCache.get();
        // GetSleepDataUseCase comes from a static helper on ChannelFrom that takes the ViewModel
        // component, so its own dependencies are resolved through that component.
        GetSleepDataUseCase getSleepDataUseCase = ChannelFrom.createGetSleepDataUseCase(
            viewModelComponent);
        // SoundScenePlayStopUseCase is built inline from three player-related lookups, so each
        // get() makes a new instance that no other ViewModel holds.
        SoundScenePlayStopUseCase soundScenePlayStopUseCase = new SoundScenePlayStopUseCase(
            (PlayInfoUsaCase) singletonComponent.sleepRecordRepository.get(),
            (MusicPlayerUseCase) singletonComponent.whiteNoisePlayer.get(),
            (WhiteNoisePlayerUseCase) singletonComponent.whiteNoisePlayerUseCase.get());
        // The DAO and the second Context are read through viewModelComponent.appComponent, while
        // the first Context came from singletonComponent. Each context read gets its own null
        // check before SleepTipsUseCase is built.
        ApplicationComponentImpl appComponent = viewModelComponent.appComponent;
        SleepRecordDao sleepRecordDao = ApplicationComponentImpl.provideSleepRecordDao(appComponent);
        Context appContext = appComponent.contextHolder.context;
        Preconditions.checkNotNull(appContext);
        return new DayChartViewModel(
            savedStateHandle,
            context,
            sleepDataRepository,
            getSleepDataUseCase,
            soundScenePlayStopUseCase,
            new SleepTipsUseCase(sleepRecordDao, appContext));
      }

      // The repository is the only dependency, and it comes from the sleepRecordCache provider.
      case 2:
        return new DayStatViewModel(
            (SleepDataRepository) singletonComponent.sleepRecordCache.get());

      // The debug branch assembles the most arguments of any case, thirteen in all. It mixes
      // lookups on singletonComponent with lookups on viewModelComponent.appComponent and builds
      // several use cases inline.
      case 3: {
        FetchHomeTabsUseCase fetchHomeTabsUseCase =
            (FetchHomeTabsUseCase) singletonComponent.alarmScheduler.get();
        // FetchAudioCardDetailsUseCase wraps its own FetchCardDetailsPageUseCase. That object is
        // distinct from the one created just below, which DebugViewModel receives as a separate
        // argument.
        FetchAudioCardDetailsUseCase fetchAudioCardDetailsUseCase = new FetchAudioCardDetailsUseCase(
            new FetchCardDetailsPageUseCase(
                (AudioInfoRepository) viewModelComponent.appComponent.pHead.get()));
        ApplicationComponentImpl appComponent = viewModelComponent.appComponent;
        FetchCardDetailsPageUseCase fetchCardDetailsPageUseCase = new FetchCardDetailsPageUseCase(
            (AudioInfoRepository) appComponent.pHead.get());
        // FetchWNoiseRecommendListUseCase is given a third, separate FetchCardDetailsPageUseCase
        // plus an AudioInfoRepository from yet another pHead.get() call.
        FetchWNoiseRecommendListUseCase fetchWNoiseRecommendListUseCase =
            new FetchWNoiseRecommendListUseCase(
                new FetchCardDetailsPageUseCase(
                    (AudioInfoRepository) appComponent.pHead.get()),
                (AudioInfoRepository) appComponent.pHead.get());
        RecordSleepUseCase recordSleepUseCase =
            (RecordSleepUseCase) singletonComponent.sleepDataCollector.get();
        SleepRecordDao sleepRecordDao = ApplicationComponentImpl.provideSleepRecordDao(singletonComponent);
        AudioClassifierUseCase audioClassifierUseCase =
            (AudioClassifierUseCase) singletonComponent.notificationManager.get();
        SleepEventRepository sleepEventRepository =
            (SleepEventRepository) singletonComponent.subinfoUpload.get();
        // The stage DAO is obtained from DatabaseModule.INSTANCE using the database from the
        // mediationDatabase provider. checkNotNull rejects a null DAO before SleepStageUseCase
        // wraps it.
        SleepStageDao sleepStageDao = DatabaseModule.INSTANCE.provideSleepStageDao(
            (MediationDatabase) appComponent.mediationDatabase.get());
        Preconditions.checkNotNull(sleepStageDao);
        // Two arguments come from instance factory methods on viewModelComponent.
        // GenTestSleepReportUseCase gets its DAO from a further provideSleepRecordDao call,
        // separate from the sleepRecordDao local.
        return new DebugViewModel(
            fetchHomeTabsUseCase,
            fetchAudioCardDetailsUseCase,
            fetchCardDetailsPageUseCase,
            fetchWNoiseRecommendListUseCase,
            recordSleepUseCase,
            sleepRecordDao,
            audioClassifierUseCase,
            sleepEventRepository,
            new SleepStageUseCase(sleepStageDao),
            viewModelComponent.createGenerateSleepStageUseCase(),
            viewModelComponent.createSleepReportUseCase(),
            (SleepDataRepository) singletonComponent.sleepRecordCache.get(),
            new GenTestSleepReportUseCase(
                (SleepEventRepository) appComponent.subinfoUpload.get(),
                ApplicationComponentImpl.provideSleepRecordDao(appComponent)));
      }

      // Pairs the per-ViewModel SavedStateHandle with the SleepDataRepository from
      // sleepRecordCache; no Context is needed.
      case 4:
        return new HomeViewModel(
            viewModelComponent.savedStateHandle,
            (SleepDataRepository) singletonComponent.sleepRecordCache.get());

      // The first argument is built by a static helper on ApplicationComponentImpl.
      // SetMusicPlaylistUseCase is built inline from three lookups on
      // viewModelComponent.appComponent, while the remaining arguments come from
      // singletonComponent.
      case 5:
        return new MeditationHomeViewModel(
            ApplicationComponentImpl.createPauseOrStopUseCase(singletonComponent),
            (PlayInfoUsaCase) singletonComponent.sleepRecordRepository.get(),
            (MusicPlayerUseCase) singletonComponent.whiteNoisePlayer.get(),
            new SetMusicPlaylistUseCase(
                (MusicPlayerUseCase) viewModelComponent.appComponent.whiteNoisePlayer.get(),
                (AudioInfoRepository) viewModelComponent.appComponent.pHead.get(),
                (GetMusicPlayerStateUseCase) viewModelComponent.appComponent.whiteNoiseStopUseCase.get()),
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (FetchHomeTabsUseCase) singletonComponent.alarmScheduler.get());

      // Takes the same two dependencies as WeekStatisticsViewModel at id 21: the repository and a
      // GetSleepDataUseCase from the ChannelFrom helper.
      case 6:
        return new MonthStatisticsViewModel(
            (SleepDataRepository) singletonComponent.sleepRecordCache.get(),
            ChannelFrom.createGetSleepDataUseCase(
                viewModelComponent));

      // All three arguments are plain provider lookups on singletonComponent, with no inline
      // construction.
      case 7:
        return new MusicPageViewModel(
            (FetchHomeTabsUseCase) singletonComponent.alarmScheduler.get(),
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (GetMusicPlayerStateUseCase) singletonComponent.whiteNoiseStopUseCase.get());

      case 8: {
        SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
        // The context is checked before the constructor call, so a null context throws here. The
        // other four arguments are provider lookups on singletonComponent.
        Context context = singletonComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new MusicPlayerViewModel(
            savedStateHandle,
            context,
            (PlayTimerUseCase) singletonComponent.batteryMonitor.get(),
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (GetMusicPlayerStateUseCase) singletonComponent.whiteNoiseStopUseCase.get(),
            (MusicPlayerUseCase) singletonComponent.whiteNoisePlayer.get());
      }

      // Builds a report pipeline. Six report use cases are created inline and passed to
      // GenerateReportUseCase, which is the only report dependency QualityReportViewModel receives
      // besides its SavedStateHandle.
      case 9: {
        SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
        ApplicationComponentImpl appComponent = viewModelComponent.appComponent;
        Context timeContext = appComponent.contextHolder.context;
        Preconditions.checkNotNull(timeContext);
        // The time report and the score report each read and null-check the context again before
        // using it.
        SleepTimeReportUseCase sleepTimeReportUseCase = new SleepTimeReportUseCase(
            timeContext,
            (SleepDataRepository) appComponent.sleepRecordCache.get());
        Context scoreContext = appComponent.contextHolder.context;
        Preconditions.checkNotNull(scoreContext);
        SleepScoreReportUseCase sleepScoreReportUseCase = new SleepScoreReportUseCase(
            scoreContext,
            (SleepDataRepository) appComponent.sleepRecordCache.get());
        // 其余报告共用同一个 Context，只校验一次
        Context context = appComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        // SleepDataRepository and SleepEventRepository are requested with a separate get() call
        // for each report, so each report receives whatever instance its own call returns.
        return new QualityReportViewModel(
            savedStateHandle,
            new GenerateReportUseCase(
                sleepTimeReportUseCase,
                sleepScoreReportUseCase,
                new SleepCycleReportUseCase(
                    context,
                    (SleepDataRepository) appComponent.sleepRecordCache.get()),
                new SleepDistributionReportUseCase(
                    context,
                    (SleepDataRepository) appComponent.sleepRecordCache.get(),
                    (SleepEventRepository) appComponent.subinfoUpload.get()),
                new SnoreReportUseCase(
                    context,
                    (SleepEventRepository) appComponent.subinfoUpload.get()),
                new BruxismReportUseCase(
                    context,
                    (SleepEventRepository) appComponent.subinfoUpload.get())));
      }

      // AlarmRepository, looked up on singletonComponent, is the only dependency.
      case 10:
        return new ReminderSheetViewModel(
            (AlarmRepository) singletonComponent.sleepRecordUseCase.get());

      // Subscription and retain branches share one pattern: a new SubUIControlUseCase plus a setup
      // use case built from the checked application context read through viewModelComponent.
      case 11: {
        SubUIControlUseCase subUIControlUseCase = new SubUIControlUseCase();
        Context context = viewModelComponent.appComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new RetainStyle1ViewModel(
            subUIControlUseCase, new SetupRetainStyle1UseCase(context));
      }

      case 12: {
        SubUIControlUseCase subUIControlUseCase = new SubUIControlUseCase();
        Context context = viewModelComponent.appComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new RetainStyle2ViewModel(
            subUIControlUseCase, new SetupRetainStyle1UseCase(context));
      }

      // Three lookups on singletonComponent; the player use case comes from the dbHelper provider.
      case 13:
        return new RingtoneViewModel(
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (AlarmRepository) singletonComponent.sleepRecordUseCase.get(),
            (RingtonePlayerUseCase) singletonComponent.dbHelper.get());

      // SleepMonitorViewModel takes seven arguments: the checked context plus six provider lookups
      // on singletonComponent.
      case 14: {
        Context context = singletonComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new SleepMonitorViewModel(
            context,
            (GetMusicPlayerStateUseCase) singletonComponent.whiteNoiseStopUseCase.get(),
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (BatteryConnectionRepository) singletonComponent.sensorManager.get(),
            (AlarmRepository) singletonComponent.sleepRecordUseCase.get(),
            (PlayInfoUsaCase) singletonComponent.sleepRecordRepository.get(),
            (RecordSleepUseCase) singletonComponent.sleepDataCollector.get());
      }

      // The context is checked first, and then two lookups supply the alarm and play-info
      // dependencies.
      case 15: {
        Context context = singletonComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new SleepSettingViewModel(
            context,
            (AlarmRepository) singletonComponent.sleepRecordUseCase.get(),
            (PlayInfoUsaCase) singletonComponent.sleepRecordRepository.get());
      }

      // FetchHomeTabsUseCase comes from singletonComponent, but the context for
      // WaitForTeldeVexUseCase comes from viewModelComponent.appComponent.
      case 16: {
        FetchHomeTabsUseCase fetchHomeTabsUseCase =
            (FetchHomeTabsUseCase) singletonComponent.alarmScheduler.get();
        Context context = viewModelComponent.appComponent.contextHolder.context;
        // A null context throws before WaitForTeldeVexUseCase is built, so SplashViewModel is
        // never constructed without one.
        Preconditions.checkNotNull(context);
        return new SplashViewModel(
            fetchHomeTabsUseCase,
            new WaitForTeldeVexUseCase(context));
      }

      case 17: {
        SubUIControlUseCase subUIControlUseCase = new SubUIControlUseCase();
        Context context = viewModelComponent.appComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new SubStyle1ViewModel(
            subUIControlUseCase, new SetupSubStyle1UseCase(context));
      }

      // SubStyle2ViewModel is the only subscription style built without a setup use case, so this
      // branch reads no Context and does no null check.
      case 18:
        return new SubStyle2ViewModel(
            new SubUIControlUseCase());

      case 19: {
        SubUIControlUseCase subUIControlUseCase = new SubUIControlUseCase();
        Context context = viewModelComponent.appComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new SubStyle3ViewModel(
            subUIControlUseCase, new SetupSubStyle3UseCase(context));
      }

      // Both arguments are lookups on singletonComponent; the album use case comes from
      // whiteNoisePauseUseCase.
      case 20:
        return new WNoiseRecommendViewModel(
            (AudioInfoRepository) singletonComponent.pHead.get(),
            (WNoiseAlbumUseCase) singletonComponent.whiteNoisePauseUseCase.get());

      // Takes the same two dependencies as MonthStatisticsViewModel at id 6.
      case 21:
        return new WeekStatisticsViewModel(
            (SleepDataRepository) singletonComponent.sleepRecordCache.get(),
            ChannelFrom.createGetSleepDataUseCase(
                viewModelComponent));

      // WhiteNoiseOperateUseCase comes from the ChannelFrom static helper, the same one used by
      // the white-noise player branch at id 23.
      case 22:
        return new WhiteNoiseChoiceViewModel(
            (AudioInfoRepository) singletonComponent.pHead.get(),
            ChannelFrom.createWhiteNoiseOperateUseCase(
                viewModelComponent),
            (WhiteNoiseRepository) singletonComponent.whiteNoiseRepository.get());

      // The player ViewModel gets two inline use cases, for volume change and re-download. Each
      // one gets its own whiteNoiseRepository and whiteNoisePlayerUseCase lookups through
      // viewModelComponent.appComponent.
      case 23: {
        WhiteNoiseRepository whiteNoiseRepository =
            (WhiteNoiseRepository) singletonComponent.whiteNoiseRepository.get();
        WhiteNoiseOperateUseCase whiteNoiseOperateUseCase = ChannelFrom.createWhiteNoiseOperateUseCase(
            viewModelComponent);
        PlayTimerUseCase playTimerUseCase = (PlayTimerUseCase) singletonComponent.batteryMonitor.get();
        ApplicationComponentImpl appComponent = viewModelComponent.appComponent;
        WNoiseChangeVolumeUseCase changeVolumeUseCase = new WNoiseChangeVolumeUseCase(
            (WhiteNoiseRepository) appComponent.whiteNoiseRepository.get(),
            (WhiteNoisePlayerUseCase) appComponent.whiteNoisePlayerUseCase.get());
        // Only WNoiseReDownloadUseCase needs the Context, and the context is checked just before
        // that use case is built.
        Context context = appComponent.contextHolder.context;
        Preconditions.checkNotNull(context);
        return new WhiteNoisePlayerViewModel(
            whiteNoiseRepository,
            whiteNoiseOperateUseCase,
            playTimerUseCase,
            changeVolumeUseCase,
            new WNoiseReDownloadUseCase(
                context,
                (WhiteNoiseRepository) appComponent.whiteNoiseRepository.get(),
                (WhiteNoisePlayerUseCase) appComponent.whiteNoisePlayerUseCase.get()));
      }

      // Two lookups on singletonComponent, one for the home tabs use case and one for the
      // white-noise repository.
      case 24:
        return new WhiteNoiseViewModel(
            (FetchHomeTabsUseCase) singletonComponent.alarmScheduler.get(),
            (WhiteNoiseRepository) singletonComponent.whiteNoiseRepository.get());

      // Added after the sorted ids, as HomeSleepViewModel is last in ViewModelRegistry.
      case 25:
        // HomeSleepViewModel has a no-argument constructor, so this branch reads neither
        // component.
        return new HomeSleepViewModel();

      // Any id outside 0 to 25 ends here. The constructor accepts any int, so a bad id fails only
      // on the first get(), and the id becomes the error message.
      default: throw new AssertionError(providerId);
    }
  }
}
