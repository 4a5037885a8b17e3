/*
 * Gives Hilt's ViewModel factory the set of ViewModel classes it may build, along with a builder
 * for the ViewModel component. It also implements several entry-point interfaces, holding the
 * application component and the owning AppComponent for them. viewModelClassNames lists fully
 * qualified names. getViewModelKeys loads each name by reflection and maps its class to TRUE, so a
 * single name that cannot be found makes the whole call fail.
 */
package com.cs.bd.bdMediation.app;

import android.util.ArrayMap;

import com.google.common.collect.ImmutableSet;

import java.util.Map;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

import com.cs.bd.bdMediation.feature.FeatureComponent;
import com.cs.bd.bdMediation.feature.subscribe.SubscribeListener;

import injection.ViewModelInjector;

import mvi.MviEntryPoint;

public final class ViewModelRegistry implements FeatureComponent, SubscribeListener, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, MviEntryPoint, ViewModelInjector {
    public final ApplicationComponentImpl component;
    public final AppComponent owner;

    public ViewModelRegistry(ApplicationComponentImpl component, AppComponent owner) {
        this.component = component;
        this.owner = owner;
    }

    public final ImmutableSet<String> viewModelClassNames() {
        // ImmutableSet.of takes six leading names plus an array of the rest. Across both parts,
        // entries stay sorted by simple class name in character order, which is why
        // WNoiseRecommendViewModel precedes WeekStatisticsViewModel.
        return ImmutableSet.of(
                "com.cs.bd.bdMediation.feature.sleep.alarm.AlarmSettingViewModel",
                "com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartViewModel",
                "com.cs.bd.bdMediation.feature.sleepStatistics.day.DayStatViewModel",
                "com.cs.bd.bdMediation.feature.debug.DebugViewModel",
                "com.cs.bd.bdMediation.feature.home.HomeViewModel",
                "com.cs.bd.bdMediation.feature.home.mediatation.MeditationHomeViewModel",
                new String[]{
                "com.cs.bd.bdMediation.feature.sleepStatistics.week.MonthStatisticsViewModel",
                "com.cs.bd.bdMediation.feature.home.mediatation.music.MusicPageViewModel",
                "com.cs.bd.bdMediation.feature.player.MusicPlayerViewModel",
                "com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportViewModel",
                "com.cs.bd.bdMediation.feature.sleep.alarm.ReminderSheetViewModel",
                "com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1ViewModel",
                "com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2.RetainStyle2ViewModel",
                "com.cs.bd.bdMediation.feature.sleep.alarm.RingtoneViewModel",
                "com.cs.bd.bdMediation.feature.sleep.monitor.SleepMonitorViewModel",
                "com.cs.bd.bdMediation.feature.sleep.setting.SleepSettingViewModel",
                "com.cs.bd.bdMediation.feature.splash.SplashViewModel",
                "com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1ViewModel",
                "com.cs.bd.bdMediation.feature.subscribe.styles.style2.SubStyle2ViewModel",
                "com.cs.bd.bdMediation.feature.subscribe.styles.style3.SubStyle3ViewModel",
                "com.cs.bd.bdMediation.feature.whiteNoise.recommend.WNoiseRecommendViewModel",
                "com.cs.bd.bdMediation.feature.sleepStatistics.week.WeekStatisticsViewModel",
                "com.cs.bd.bdMediation.feature.whiteNoise.combination.WhiteNoiseChoiceViewModel",
                "com.cs.bd.bdMediation.feature.whiteNoise.player.WhiteNoisePlayerViewModel",
                "com.cs.bd.bdMediation.feature.whiteNoise.viewModel.WhiteNoiseViewModel",
                // Added after the sorted names so the ids above keep their SwitchingProvider cases.
                "com.cs.bd.bdMediation.feature.home.sleep.HomeSleepViewModel"
        });
    }

    /**
     * The ViewModel classes Hilt's factory builds through the ViewModel component.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // Each call rebuilds the map and reloads every class, with nothing cached. ImmutableSet
        // already drops duplicate names, so each class is put once.
        Map<Class<?>, Boolean> keys = new ArrayMap<>();
        for (String name : viewModelClassNames()) {
            keys.put(viewModelClass(name), Boolean.TRUE);
        }
        return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // The builder receives both the application component and this registry.
        return new ChannelFrom.Builder(component, this);
    }

    /**
     * Class.forName uses the caller's class loader and runs static initializers. The checked
     * ClassNotFoundException is rethrown as IllegalStateException, so a listed class that is
     * absent surfaces from getViewModelKeys.
     */
    static Class<?> viewModelClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
