package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of MoreRecommendedTopicsActivity in the activity-keyed injector map.
 */
@Module(subcomponents = MoreRecommendedTopicsActivityInjectorModule.Subcomponent.class)
public abstract class MoreRecommendedTopicsActivityInjectorModule {

    private MoreRecommendedTopicsActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(MoreRecommendedTopicsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<MoreRecommendedTopicsActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MoreRecommendedTopicsActivity> {
        }
    }
}
