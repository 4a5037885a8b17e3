/*
 * Builds what one ViewModel needs. Hilt's factory makes one component per ViewModel through
 * Builder and then asks getHiltViewModelMap for the provider of the requested class. Repositories
 * come from appComponent's provider fields, while the use cases here are created anew on each
 * call. savedStateHandle belongs to this one ViewModel, and activityComponent supplies the ordered
 * class names that give each provider its id.
 */
package com.cs.bd.bdMediation.app;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository;
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository;
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepository;
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository;
import com.cs.bd.bdMediation.domain.sleep.GetSleepDataUseCase;
import com.cs.bd.bdMediation.domain.sleep.GetSleepEventAudioUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.GenerateSleepStageUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.SleepReportUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoiseOperateUseCase;
import com.cs.bd.bdMediation.domain.whiteNoise.WhiteNoisePlayerUseCase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import injection.ViewModelInjector;
import dagger.internal.Preconditions;

/**
 * The ViewModel component: made for each ViewModel with that ViewModel's SavedStateHandle. It
 * maps each ViewModel class to the SwitchingProvider that builds it (the id is the class's place
 * in ViewModelRegistry.viewModelClassNames) and builds the per-ViewModel use cases.
 */
public final class ChannelFrom implements ViewModelComponent, ViewModelInjector,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    public final ApplicationComponentImpl appComponent;
    public final ViewModelRegistry activityComponent;
    public final SavedStateHandle savedStateHandle;

    public ChannelFrom(ApplicationComponentImpl appComponent, ViewModelRegistry activityComponent,
            SavedStateHandle savedStateHandle) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.savedStateHandle = savedStateHandle;
    }

    /**
     * Static, so it takes the component as an argument. The three repositories are provider values
     * of the app component cast to the types GetSleepDataUseCase takes, and a value of another
     * type fails here with ClassCastException.
     */
    public static GetSleepDataUseCase createGetSleepDataUseCase(ChannelFrom component) {
        ApplicationComponentImpl app = component.appComponent;
        return new GetSleepDataUseCase(
                (SleepDataRepository) app.sleepRecordCache.get(),
                (SleepEventRepository) app.subinfoUpload.get(),
                (SleepStageRepository) app.wakeUpTimeProvider.get(),
                component.createSleepReportUseCase(),
                new GetSleepEventAudioUseCase());
    }

    public static WhiteNoiseOperateUseCase createWhiteNoiseOperateUseCase(ChannelFrom component) {
        ApplicationComponentImpl app = component.appComponent;
        Context context = app.contextHolder.context;
        // Fails with NullPointerException when the holder carries no context, before any use case
        // is made.
        Preconditions.checkNotNull(context);
        return new WhiteNoiseOperateUseCase(
                context,
                (WhiteNoiseRepository) app.whiteNoiseRepository.get(),
                (WhiteNoisePlayerUseCase) app.whiteNoisePlayerUseCase.get(),
                ApplicationComponentImpl.createPauseOrStopUseCase(app));
    }

    /**
     * Also called by createSleepReportUseCase, so each report use case gets its own stage
     * generator built from the same three repositories.
     */
    public GenerateSleepStageUseCase createGenerateSleepStageUseCase() {
        return new GenerateSleepStageUseCase(
                (SleepStageRepository) appComponent.wakeUpTimeProvider.get(),
                (SleepEventRepository) appComponent.subinfoUpload.get(),
                (SleepDataRepository) appComponent.sleepRecordCache.get());
    }

    public SleepReportUseCase createSleepReportUseCase() {
        return new SleepReportUseCase(
                createGenerateSleepStageUseCase(),
                (SleepStageRepository) appComponent.wakeUpTimeProvider.get(),
                (SleepDataRepository) appComponent.sleepRecordCache.get(),
                (SleepEventRepository) appComponent.subinfoUpload.get());
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // A new LinkedHashMap on each call keeps the names' order, and ids count from 0: for names
        // A then B, A maps to id 0 and B to id 1. A repeated name keeps its first place in the map
        // but ends up with the later id.
        Map<Class<?>, Provider<ViewModel>> map = new LinkedHashMap<>();
        int id = 0;
        for (String name : activityComponent.viewModelClassNames()) {
            map.put(ViewModelRegistry.viewModelClass(name),
                    (Provider) new SwitchingProvider(appComponent, this, id++));
        }
        return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Returns an empty map, so no ViewModel is built through an assisted factory here.
        return Collections.emptyMap();
    }

    /**
     * Hilt's ViewModel factory builds one component for each ViewModel it creates.
     */
    public static final class Builder implements ViewModelComponentBuilder {
        private final ApplicationComponentImpl appComponent;
        private final ViewModelRegistry activityComponent;
        /**
         * Not final, because savedStateHandle sets it, and that call must come before build.
         */
        private SavedStateHandle savedStateHandle;

        public Builder(ApplicationComponentImpl appComponent, ViewModelRegistry activityComponent) {
            this.appComponent = appComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // The lifecycle is only checked for null; neither the builder nor the component keeps
            // it.
            Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Throws NullPointerException when savedStateHandle was never set. Each build makes a
            // new component that shares the same appComponent and activityComponent.
            Preconditions.checkNotNull(savedStateHandle);
            return new ChannelFrom(appComponent, activityComponent, savedStateHandle);
        }
    }
}
